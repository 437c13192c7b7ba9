package com.valtevik.terminology.checker.highlight;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Optional dependency injected in order to obtain more styling information about a node.
 *
 */
public interface NodeStylesProvider {
  /**
   * Get styling information about a node.
   * 
   * @param nodeToGetStylesFor The node for which you want to retrieve styling information.
   * @return Styling information.
   */
  public Styles getStyles(AuthorNode nodeToGetStylesFor);
}
