package com.valtevik.terminology.checker.headless.action.validator;

import com.valtevik.terminology.checker.controller.TermCheckerManager;
import com.valtevik.terminology.checker.headless.action.DpiTermCollector;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderType;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;

import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.log4j.Logger;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Implementation of a validator engine info wrapper.
 */
public class ValidatorEngineInfoWrapperImpl implements ValidatorEngineInfoWrapper {
  /**
   * Logger used to log messages in this class.
   */
  private static final Logger logger = Logger.getLogger(ValidatorEngineInfoWrapperImpl.class.getName());

  /**
   * Terms loader type.
   */
  private IncorrectTermsLoaderType loaderType;
  
  /**
   * Oxygen's extension implemented class.
   */
  private Class<?> oxygenExtensionClass;
  
  /**
   * Constructor.
   * 
   * @param oxygenExtensionPointClass Oxygen's extension implemented class.
   * @param loaderType Terms loader type.
   */
  public ValidatorEngineInfoWrapperImpl(Class<?> oxygenExtensionPointClass, IncorrectTermsLoaderType loaderType) {
    this.oxygenExtensionClass = oxygenExtensionPointClass;
    this.loaderType = loaderType;
  }
  
  @Override
  public Class<?> getImplementedClass() {
    return oxygenExtensionClass;
  }
  
  /**
   * @return the name of the validation engine.
   */
  @Override
  public String getEngineName() {
    return MessageBundle.getInstance().getTranslation("Terminology_Checker");
  }

  /**
   * Return <code>true</code> if validation on request with this type works.
   * <p>
   * For validation of files of type <code>null</code> (custom files) 
   * return <code>true</code>.
   * 
   * @param contentType type of file, can be <code>null</code>
   */
  @Override
  public boolean isValidationAllowed(String contentType) {
    // A null content type allows validation. Any other type is allowed only if it is exactly
    // "text/xml", so "text/html" gives false.
    return Optional.ofNullable(contentType)
        .map(ct -> "text/xml".equals(contentType))
        .orElse(true);
  }

  /**
   * @return Get true if automatic validation is allowed.
   */
  @Override
  public boolean isAutomaticValidationAllowed() {
    return true;
  }

  /**
   * Collect terms from the given document.
   * 
   * @param systemID Document system ID.
   * @param documentReader Reader over the document content.
   * 
   * @return The list of positioned info.
   */
  @Override
  public List<DocumentPositionedInfo> collectTerms(String systemID, Reader documentReader) {
    PluginWorkspace pluginWSAccess = PluginWorkspaceProvider.getPluginWorkspace();
    
    TermCheckerManager termCheckerManager = TermCheckerManager.getInstance();
    // The loader of this wrapper's type is initialized on every call before it is fetched, so each
    // validation uses terms of that type.
    termCheckerManager.initializeTermsLoader(loaderType, false);
    IncorrectTermsSupplier termsSupplier = termCheckerManager.getTermsLoader();
    URL url = null;
    // If the corrected system ID is not a valid URL, the warning is logged and the collector
    // receives a null URL.
    try {
      url = new URL(pluginWSAccess.getUtilAccess().correctURL(systemID));
    } catch (MalformedURLException e) {
      logger.warn(e, e);
    }
    return DpiTermCollector.collectTermsFromCurrentURL(pluginWSAccess, termsSupplier, url, documentReader);
  }
  
  @Override
  public int hashCode() {
    // Uses the same fields as equals: loader type and translated engine name. The extension class
    // plays no part in identity.
    return Objects.hash(loaderType, getEngineName()); 
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ValidatorEngineInfoWrapperImpl other = (ValidatorEngineInfoWrapperImpl) obj;
    // Two distinct instances are equal only when their loader types are the same and the engine
    // name is non-null and equal.
    return loaderType == other.loaderType 
        && getEngineName() != null 
        && getEngineName().equals(other.getEngineName());
  }
}
