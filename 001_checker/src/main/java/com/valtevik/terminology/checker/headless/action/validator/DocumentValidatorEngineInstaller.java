package com.valtevik.terminology.checker.headless.action.validator;

import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderType;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;

import ro.sync.exml.plugin.PluginExtension;
import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;

/**
 * Document Terminology validator installer.
 */
public class DocumentValidatorEngineInstaller {
  /**
   * Logger used to log messages.
   */
  private static final Logger logger = Logger.getLogger(DocumentValidatorEngineInstaller.class.getName());

  /**
   * Engine id used for registration.
   */
  private static final String DOCUMENT_VALIDATOR = "DocumentValidator";

  /**
   * An extension point used to implement document validation engines.
   */
  private static final String VALIDATOR_PLUGIN_EXTENSION = "ro.sync.exml.plugin.validator.ValidatorPluginExtension";

  /**
   * Plugin's {@link ClassLoader}
   */
  private final ClassLoader originalClassLoader;

  /**
   * Constructor.
   * 
   * @param originalClassLoader Plugin's {@link ClassLoader}.
   */
  public DocumentValidatorEngineInstaller(ClassLoader originalClassLoader) {
    this.originalClassLoader = originalClassLoader;
  }

  /**
   * Install the validator implementation using the given workspace access.
   * 
   * @param pluginWSAccess Workspace used to register the validator implementation.
   * @param incorrectTermsLoaderType The type of the terms loader used by the validator.
   */
  public void install(StandalonePluginWorkspace pluginWSAccess, IncorrectTermsLoaderType incorrectTermsLoaderType) {
    try {
      // The extension interface is loaded by name at run time, so this class has no compile-time
      // dependency on it.
      Class<?> validatorPluginExtensionClass = Class.forName(VALIDATOR_PLUGIN_EXTENSION);
      // The proxy is defined in the plugin's class loader and implements only the extension
      // interface. Every call on it goes to the invocation handler, which answers through the
      // wrapper.
      Object documentValidatorImpl = Proxy.newProxyInstance(originalClassLoader, new Class[] {validatorPluginExtensionClass},
          new ValidatorPluginExtensionInvocationHandler(
              new ValidatorEngineInfoWrapperImpl(validatorPluginExtensionClass, incorrectTermsLoaderType)));
      
      Class<? extends StandalonePluginWorkspace> wsAccessClass = pluginWSAccess.getClass();
      // The registration method is looked up on the workspace's runtime class, with exact
      // parameter types String and PluginExtension, and then invoked reflectively.
      Method addDocumentValidator = wsAccessClass.getMethod("addPluginExtension", String.class, PluginExtension.class);
      addDocumentValidator.invoke(pluginWSAccess, DOCUMENT_VALIDATOR, documentValidatorImpl);
    } catch (Throwable e) {
      // Any failure, including errors from class loading, is only logged. The method returns
      // normally, and no validator is registered.
      logger.error(e, e);
    }
  }
}
