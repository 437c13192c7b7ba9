/*
 * Checks whether an Oxygen author node is matched by any simple path expression in a
 * comma-separated set, testing each expression through CommonAccess and stopping at the first
 * match.
 */
package com.valtevik.terminology.checker.processor.xpath;

import java.util.Arrays;
import java.util.StringTokenizer;

import ro.sync.ecss.common.CommonAccess;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * {@link SimplifiedXPathEffector} over Oxygen API.
 */
public class SimplifiedXPathEffectorOverOxygenAPIImpl implements SimplifiedXPathEffector {
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isCoveredByXPathExpression(AuthorNode contextNode, String xpathSet) {
    // A null node or a null or empty set gives false without calling the API.
    if (contextNode != null && xpathSet != null && !xpathSet.isEmpty()) {
      if(xpathSet.contains(",")) {
        // StringTokenizer skips empty tokens, so "a,,b" tests only "a" and "b".
        StringTokenizer st = new StringTokenizer(xpathSet, ",");
        while (st.hasMoreTokens()) {
          String expr = st.nextToken().trim();
          if (CommonAccess.isNodeCoveredBySimplePathExpression(contextNode, Arrays.asList(expr))) {
            return true;
          }
        }
        return false;
      } else {
        // Without a comma, the set is passed as a single expression and is not trimmed.
        return CommonAccess.isNodeCoveredBySimplePathExpression(contextNode, Arrays.asList(xpathSet));
      }
    }
    return false;
  }
}
