/*
 * Checked exception signalling a Vale rule value that this checker does not support; it carries
 * only a message.
 */
package com.valtevik.terminology.checker.termsloader.vale;

public class UnsupportedValePropertyException extends Exception {
  
  private static final long serialVersionUID = 1L;
  
  public UnsupportedValePropertyException(String errorMsg) {
    super(errorMsg);
  }
}
