/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.common;

import java.util.List;

import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.host.SimplePath;

/**
 * Common helpers over the Author model.
 */
public class CommonAccess {

  /**
   * Checks simple path expressions (element names with "/", "//", "*" and at most one
   * <code>[@attr='value']</code> or <code>[@attr]</code> predicate per step) against a node.
   *
   * @param node The node.
   * @param expressions The expressions.
   * @return <code>true</code> when the node or one of its ancestors matches one of the expressions.
   */
  public static boolean isNodeCoveredBySimplePathExpression(AuthorNode node, List<String> expressions) {
    return SimplePath.isCovered(node, expressions);
  }
}
