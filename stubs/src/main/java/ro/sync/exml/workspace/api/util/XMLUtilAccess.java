/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.util;

/**
 * XML helpers of the host.
 */
public interface XMLUtilAccess {
  String escapeAttributeValue(String s);
  String escapeTextValue(String s);
  String unescapeAttributeValue(String s);
}
