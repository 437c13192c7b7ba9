/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.validator;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.plugin.PluginExtension;

public interface ValidatorPluginExtension extends PluginExtension {
  String getEngineName();
  boolean allowsValidation(String contentType);
  boolean allowsAutomaticValidation();
  List<DocumentPositionedInfo> validate(String systemID, Reader documentReader, ValidationType validationType, ValidationMode mode);
}
