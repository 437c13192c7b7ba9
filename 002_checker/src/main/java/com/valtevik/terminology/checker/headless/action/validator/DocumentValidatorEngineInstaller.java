package com.valtevik.terminology.checker.headless.action.validator;

import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.exml.plugin.PluginExtension;
import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * Install an implementation for document validator engine by using reflection.
 * This code is compatible with older Oxygen.
 */
public class DocumentValidatorEngineInstaller {
  private static final Logger logger = LoggerFactory.getLogger(DocumentValidatorEngineInstaller.class.getName());

  /**
   * The document validator extension name.
   */
  private static final String DOCUMENT_VALIDATOR = "DocumentValidator";
  
  /**
   * Name of the validator plugin extension interface.
   */
  private final static String VALIDATOR_PLUGIN_EXTENSION = "ro.sync.exml.plugin.validator.ValidatorPluginExtension";
  
  /**
   * The original class loader.
   */
  private final ClassLoader originalClassLoader;  
  
  /**
   * Constructor.
   * 
   * @param originalClassLoader Original class loader.
   */
  public DocumentValidatorEngineInstaller(ClassLoader originalClassLoader) {
    this.originalClassLoader = originalClassLoader;
  }

  /**
   * Create and install an implementation for DocumentValidator engine.
   * 
   * @param pluginWSAccess The standalone access.
   * @param termsSupplier Supplier for terms.
   *
   */
  public void install(
      final StandalonePluginWorkspace pluginWSAccess,
      final IncorrectTermsSupplier termsSupplier) {
    // Every failure, including linkage errors, is only logged and install returns normally.
    try {
      // The interface is looked up by name so this class still loads on Oxygen versions that lack
      // it. If it is absent, the ClassNotFoundException is caught below and nothing is installed.
      final Class<?> validatorPluginExtensionClass = Class.forName(VALIDATOR_PLUGIN_EXTENSION);
      ValidatorEngineInfoWrapper engineInfoWrapper = new ValidatorEngineInfoWrapperImpl(validatorPluginExtensionClass, termsSupplier);
      // The proxy class is defined in the original class loader, which must be able to see the
      // validator interface for the proxy to be created.
      Object documentValidatorImpl = Proxy.newProxyInstance(
          originalClassLoader, 
          new Class[]{validatorPluginExtensionClass},
          new ValidatorPluginExtensionInvocationHandler(engineInfoWrapper));

      // Register the proxy as a document validator plugin extension on the workspace.
      Class<? extends StandalonePluginWorkspace> wsAccessClass = pluginWSAccess.getClass();
      // addPluginExtension is found on the runtime workspace class, so only the public method is
      // reachable.
      Method addDocumentValidator = wsAccessClass.getMethod("addPluginExtension", String.class, PluginExtension.class);
      addDocumentValidator.invoke(pluginWSAccess, DOCUMENT_VALIDATOR, documentValidatorImpl);
    } catch (Throwable e) {
      // Eat all exceptions.
      logger.error(String.valueOf(e), e);
    }
  }
}
