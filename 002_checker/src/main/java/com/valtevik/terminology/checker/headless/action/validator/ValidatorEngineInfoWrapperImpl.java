/*
 * Describes a terminology validation engine to the editor's validator extension point: which
 * extension class it stands for, its translated display name, which content types it accepts, and
 * how a document becomes positioned term findings. collectTerms resolves the system ID to a URL
 * through the workspace's URL correction, then passes that URL, the reader and the terms supplier
 * to DpiTermCollector in the validation phase. Equality and hashing both rest only on the
 * translated engine name.
 */
package com.valtevik.terminology.checker.headless.action.validator;

import com.valtevik.terminology.checker.headless.action.DpiTermCollector;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.Phase;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;

import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Implementation for ValidatorEngineInfoWrapper.
 *
 */
public class ValidatorEngineInfoWrapperImpl implements ValidatorEngineInfoWrapper {
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(ValidatorEngineInfoWrapperImpl.class.getName());
  
  /**
   * The Oxygen extension point class being implemented.
   */
  private Class<?> oxygenExtensionClass;
  
  /**
   * Supplier for incorrect terms.
   */
  private IncorrectTermsSupplier termsSupplier = null;

  /**
   * Constructor.
   * @param oxygenExtensionPointClass Class to implement
   * @param termsSupplier supplier 
   */
  public ValidatorEngineInfoWrapperImpl(
      Class<?> oxygenExtensionPointClass,
      IncorrectTermsSupplier  termsSupplier) {
    this.oxygenExtensionClass = oxygenExtensionPointClass;
    this.termsSupplier = termsSupplier;
  }

  @Override
  public Class<?> getImplementedClass() {
    return oxygenExtensionClass;
  }

  @Override
  public String getEngineName() {
    return MessageBundle.getInstance().getTranslation("Terminology_Checker");
  }

  @Override
  public boolean isValidationAllowed(String contentType) {
    // A null content type allows validation; otherwise only the exact string "text/xml" does, so
    // "application/xml" gives false.
    return Optional.ofNullable(contentType) //
        .map(ct -> "text/xml".equals(contentType))//
        .orElse(true);
  }

  @Override
  public boolean isAutomaticValidationAllowed() {
    return true;
  }

  @Override
  public List<DocumentPositionedInfo> collectTerms(String systemID, Reader documentReader) {
    URL url = null;
    PluginWorkspace pluginWSAccess = PluginWorkspaceProvider.getPluginWorkspace();
    try {
      // If the corrected system ID is not a valid URL, the warning is logged and url stays null,
      // and the collector is still called with that null.
      url = new URL(pluginWSAccess.getUtilAccess().correctURL(systemID));
    } catch (MalformedURLException e) {
      logger.warn(String.valueOf(e), e);
    }

    return DpiTermCollector.collectTermsFromCurrentURL(pluginWSAccess, termsSupplier, url, documentReader, Phase.VALIDATION);
  }

  @Override
  public int hashCode() {
    // Hashing the engine name alone keeps hashCode consistent with equals.
    return Objects.hash(getEngineName());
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
    // Two instances with the same translated name are equal; if the name is null, an instance
    // equals only itself.
    return getEngineName() != null && getEngineName().equals(other.getEngineName());
  }
}
