/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.plugin.ai;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public interface ExternalAIFunction {
  String getName();
  String getDescription();
  String getUIDecription();
  String getParameterDescriptions();
  String executeFunction(String parameters, Map<String, Object> extraContext) throws IllegalArgumentException, ExternalServiceException;
}
