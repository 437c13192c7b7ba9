package com.valtevik.terminology.checker.processor.xpath;

import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Applies a set of xpath expressions on a node.
 */
public interface SimplifiedXPathEffector {
  /**
   * Checks if a node is covered by at least one of the xpath expressions.
   *  
   * @param contextNode A node context.
   * @param xpathSet    the xpath set
   * @return true if the node is covered by at least one of the expressions.
   */
  boolean isCoveredByXPathExpression(AuthorNode contextNode, String xpathSet);
}
