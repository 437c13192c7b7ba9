package com.valtevik.terminology.checker.terms.vale;

/**
 * Types of vale extensions.
 */
public interface ValeTermTypes {

  /**
   * Token extension.
   */
  String TOKEN = "token";

  /**
   * Tokens extension.
   */
  String TOKENS = "tokens";


  /**
   * Swap extension.
   */
  String SWAP = "swap";

}
