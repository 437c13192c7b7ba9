package com.valtevik.terminology.checker.util;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.highlight.TermStylesUtil;

import java.util.Optional;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Utility methods related to element style.
 */
public class StylesUtil {

  /**
   * Private constructor to forbid instantiation of this utility class.
   */
  private StylesUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Get the styles of the specified node.
   * 
   * @param nodeAtOffset The node given by caret offset.
   * @param nodeStylesProvider The node styles provider.
   * 
   * @return The computed styles.
   */
  public static Styles getStylesForNode(AuthorNode nodeAtOffset, NodeStylesProvider nodeStylesProvider) {
    // A null provider, or a provider returning null, yields null styles.
    return Optional.ofNullable(nodeStylesProvider)
        .map(sp -> sp.getStyles(nodeAtOffset))
        .orElse(null);
  }
  
  /**
   * Get the whitespace property for the styles of a node.
   * 
   * @param stylesAtOffset The computed node styles.
   * 
   * @return The whitespace for those styles.
   */
  public static String getNodeWhitespace(Styles stylesAtOffset) {
    // With no styles, the CSS default "normal" is assumed.
    return Optional.ofNullable(stylesAtOffset)
        .map(Styles::getWhitespace)
        .orElse("normal");
  }

  /**
   * @param textContent The text context whose node is checked.
   * @param nodeStylesProvider The node styles provider.
   * @return true if the text content is space preserve
   */
  public static boolean inSpacePreserveContext(TextContext textContent, NodeStylesProvider nodeStylesProvider) {
    // textContent must not be null.
    Styles styles = StylesUtil.getStylesForNode(textContent.getNode(), nodeStylesProvider);
    String nodeWhitespace = StylesUtil.getNodeWhitespace(styles);
    return TermStylesUtil.isSpacePreserve(nodeWhitespace);
  }
  
}
