/*
 * Connects the terminology check to the editor's validation. validate turns the system ID into a
 * URL and passes it, together with the live document reader and the stored terms supplier, to
 * DpiTermCollector at the VALIDATION phase, then returns the problems that come back. Instances
 * are compared only by their translated engine name.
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
import ro.sync.exml.plugin.validator.ValidationMode;
import ro.sync.exml.plugin.validator.ValidationType;
import ro.sync.exml.plugin.validator.ValidatorPluginExtension;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Extension for XML validation used internally in look for terminology errors.
 */
public class ValidatorPluginExtensionImpl implements ValidatorPluginExtension {
  
  /**
   * The logger.
   */
  private static final Logger logger = LoggerFactory.getLogger(ValidatorPluginExtensionImpl.class.getName());

  /**
   * Provides access to getting all incorrect terms used in term checking.
   */
  private IncorrectTermsSupplier termsLoader;

  /**
   * Constructor.
   * 
   * @param termsLoader
   *          Provides access to getting all incorrect terms used in term
   *          checking.
   */
  public ValidatorPluginExtensionImpl(IncorrectTermsSupplier termsLoader) {
    this.termsLoader = termsLoader;
  }
  

  /**
   * @see ValidatorPluginExtension#getEngineName()
   */
  @Override
  public String getEngineName() {
      return MessageBundle.getInstance().getTranslation("Terminology_Checker");
  }

  /**
	 * @see ValidatorPluginExtension#allowsValidation(String)
	 */
  @Override
  public boolean allowsValidation(String contentType) {
	
      // A null content type allows validation. Otherwise only the exact value "text/xml" is
      // accepted, so a type with parameters such as a charset is refused.
      return Optional.ofNullable(contentType)
          .map(ct -> "text/xml".equals(contentType))
          .orElse(true);
  }

  /**
   * @see ValidatorPluginExtension#allowsAutomaticValidation()
   */
  @Override
  public boolean allowsAutomaticValidation() {
    return true;
  }

  /**
   * @see ValidatorPluginExtension#validate(String, Reader, ValidationType, ValidationMode)
   */
  @Override
  public List<DocumentPositionedInfo> validate(String systemID, Reader documentReader,
      ValidationType validationType, ValidationMode mode) {
	  
    URL url = null;
    
    // Get access to workspace.
    PluginWorkspace pluginWSAccess = PluginWorkspaceProvider.getPluginWorkspace();
    
    // correctURL normalises the system ID before it is parsed, for example by escaping characters
    // that would make new URL fail.
    try {
      // Compute the URL to check.
      url = new URL(pluginWSAccess.getUtilAccess().correctURL(systemID));
    } catch (MalformedURLException e) {
      // When the URL is malformed, url stays null and the collector is still called. Any failure
      // there is reported as a fatal problem with a null system ID.
      logger.warn(String.valueOf(e), e);
    }
    
    // Unlike the menu action, which forces Phase.ALWAYS, this passes VALIDATION so only terms
    // meant to run during validation are applied.
    return DpiTermCollector.collectTermsFromCurrentURL(
            pluginWSAccess,
            termsLoader,
            url,
            documentReader,
            Phase.VALIDATION);
  }

	@Override
	public int hashCode() {
		// Hashes only the engine name, which keeps it consistent with equals.
		return Objects.hash(this.getEngineName());
	}
	
	@Override
	public boolean equals(Object obj) {
		
	    if (this == obj)
	      return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    ValidatorPluginExtensionImpl other = (ValidatorPluginExtensionImpl) obj;
	   
		// termsLoader is ignored here, so two instances built with different suppliers are still
		// equal.
		return getEngineName() != null && getEngineName().equals(other.getEngineName());
	}

}
