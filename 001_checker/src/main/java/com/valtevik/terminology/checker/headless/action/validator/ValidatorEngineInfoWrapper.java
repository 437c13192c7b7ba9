package com.valtevik.terminology.checker.headless.action.validator;

import java.io.Reader;
import java.util.List;

import ro.sync.document.DocumentPositionedInfo;

/**
 * Wrapper for an {@link ValidatorPluginExtension} implementation object.
 */
public interface ValidatorEngineInfoWrapper {
  /**
   * Get the {@link ValidatorPluginExtension} implemented class.
   * 
   * <b>Note that <code>Object::getClass</code> should not be used because it will be the class
   * generated for the dynamic proxy of the actual extension implementation object.</b>
   * 
   * @return the {@link ValidatorPluginExtension} implemented class.
   */
  Class<?> getImplementedClass();
  
  /**
   * @return the name of the validation engine.
   */
  String getEngineName();
  
  /**
   * Return <code>true</code> if validation on request with this type works.
   * <p>
   * For validation of files of type <code>null</code> (custom files) 
   * return <code>true</code>.
   * 
   * @param contentType type of file, can be <code>null</code>
   */
  boolean isValidationAllowed(String contentType);
  
  /**
   * Get true if automatic validation is allowed.
   */
  boolean isAutomaticValidationAllowed();
  
  /**
   * Collect terms from the given document.
   * 
   * @param systemID Document system ID.
   * @param documentReader Reader over the document content.
   * 
   * @return The list of positioned info.
   */
  List<DocumentPositionedInfo> collectTerms(String systemID, Reader documentReader);
}
