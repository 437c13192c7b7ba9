/*
 * Answers calls made on the validator extension proxy that the installer creates, choosing the
 * reply by the called method's name and forwarding to the ValidatorEngineInfoWrapper. The engine
 * name, the validation checks and validate all route to the wrapper, and validate returns its
 * collected positioned infos. Object methods are answered by name in the same way.
 */
package com.valtevik.terminology.checker.headless.action.validator;

import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Optional;

/**
 * {@link InvocationHandler} logic for document validation.
 */
public class ValidatorPluginExtensionInvocationHandler implements InvocationHandler {
  /**
   * Engine details.
   */
  private ValidatorEngineInfoWrapper validatorInfo;

  /**
   * Constructor.
   * 
   * @param validatorInfo Engine information. 
   */
  public ValidatorPluginExtensionInvocationHandler(ValidatorEngineInfoWrapper validatorInfo) {
    this.validatorInfo = validatorInfo;
  }
  
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if ("getEngineName".equals(method.getName())) {
      return validatorInfo.getEngineName();
    } else if ("allowsAutomaticValidation".equals(method.getName())) {
      return validatorInfo.isAutomaticValidationAllowed();
    } else if ("allowsValidation".equals(method.getName())) {
      // The content type is used only when exactly one argument is given; otherwise null is
      // passed, which the wrapper accepts.
      String contentType = Optional.ofNullable(args)
          .filter(t -> t.length == 1)
          .map(t -> t[0])
          .map(String::valueOf)
          .orElse(null);
      return validatorInfo.isValidationAllowed(contentType);
    } else if ("validate".equals(method.getName()) && args != null && args.length > 2) {
      // The first argument is read as the system ID and the second is cast to Reader; further
      // arguments are ignored.
      String systemID = Optional.ofNullable(args[0]).map(String::valueOf).orElse(null);
      Reader documentReader = Optional.ofNullable(args[1]).map(Reader.class::cast).orElse(null);
      return validatorInfo.collectTerms(systemID, documentReader);
    } else if (method.getName().equals("getClass")) {
      return validatorInfo.getImplementedClass();
    } else if (method.getName().equals("toString")) {
      return getClass().getName() + "@" + Integer.toHexString(hashCode());
    } else if (method.getName().equals("hashCode")) {
      // Objects.hash on one value gives 31 plus that value, so a wrapper hash of 10 yields 41.
      return Objects.hash(validatorInfo.hashCode());
    } else if (method.getName().equals("equals")) {
      // The raw argument is compared, or null when the argument count is not one.
      Object other = Optional.ofNullable(args).filter(t -> t.length == 1).map(t -> t[0]).orElse(null);
      return validatorInfo.equals(other);
    } 
    // Any other method name gets null.
    return null;
  }

}
