/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.validator;

import java.io.Reader;
import java.util.List;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.plugin.PluginExtension;

/**
 * A validation engine contributed by a plug-in (extension type "DocumentValidator").
 */
public interface ValidatorPluginExtension extends PluginExtension {
  String getEngineName();
  /**
   * @param contentType The content type of the document, for example "text/xml".
   */
  boolean allowsValidation(String contentType);
  boolean allowsAutomaticValidation();
  /**
   * @return The problems found, may be null.
   */
  List<DocumentPositionedInfo> validate(String systemID, Reader documentReader, ValidationType validationType, ValidationMode mode);
}
