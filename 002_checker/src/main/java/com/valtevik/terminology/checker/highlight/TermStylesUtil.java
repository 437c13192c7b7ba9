package com.valtevik.terminology.checker.highlight;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.Match;
import com.valtevik.terminology.checker.terms.vale.ValeIncorrectTerm;
import com.valtevik.terminology.checker.terms.vale.ValeScopeType;

import java.util.Optional;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.view.graphics.Font;

/**
 * Utility class for styles around terms scope usage.
 *
 */
public class TermStylesUtil {

  /**
   * Block value in CSS
   */
  private static final String BLOCK = "block";

  /**
   * Utility class constructor
   */
  private TermStylesUtil() {
    // Throwing here also stops instantiation through reflection.
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Check if the term should be highlighted depending on current node's styles.
   * 
   * @param term          The term to check for a particular scope and values
   * @param shouldHighlightInCodeBlock Peek strategy for code scope.
   * @param highlightTermsFromRules Strategy to adjust words if they follow old scope rules or not
   * @return {@code true} when should be highlighted.
   */
  public static boolean isValidMatchAndShouldBePainted(IIncorrectTerm term, boolean shouldHighlightInCodeBlock, boolean highlightTermsFromRules) {
    boolean isValid = false;
    // A term with no scope always passes this gate. A scoped term passes only when one of the two
    // style strategies accepts it. In every case, the match value must also be non-empty.
    if (highlightTermsFromRules || shouldHighlightInCodeBlock || getScope(term) == null) {
      Match match = term.getMatch();
      if (match != null) {
        String value = match.getValue();
        isValid = value != null && !value.isEmpty();
      }
    }

    return isValid;
  }

  /**
  * Check if the term should be highlighted, following the "code" scope rule.
  * @param nodeWhitespace The current node white space.
  * @param term The term to verify
  * @return {@code true} when should be highlighted.
  */
  public static boolean shouldHighlightInCodeBlock(String nodeWhitespace, IIncorrectTerm term) {
    if(term.getType() == IncorrectTermType.YAML){
      ValeIncorrectTerm valeTerm = (ValeIncorrectTerm) term;
      // A "pre" prefix also covers pre-wrap and pre-line. For YAML terms, nodeWhitespace must not
      // be null here.
      return getScope(valeTerm) == ValeScopeType.CODE && nodeWhitespace.startsWith("pre");
    }
    return false;
  }

  /**
   * Verify cursor to node to highlight relies on "white-space:pre"
   *
   * @param nodeWhitespace The desired node
   * @return {@code true} if current node determine whitespace to be "pre"
   */
  public static boolean isSpacePreserve(String nodeWhitespace){
    // A null white-space value counts as not preserved.
    return Optional.ofNullable(nodeWhitespace).map(t -> t.startsWith("pre")).orElse(false);
  }

  /**
   * Styles of current node comply with word should be inside pharagraph element.
   *
   * @param stylesForCurrentNode   Current node styles
   * @param term The term to verify
   *
   * @return true value if current node complies with pharagraph scope
   */
  private static boolean shouldHighlightInParagraph(Styles stylesForCurrentNode, ValeIncorrectTerm term) {
    // A paragraph is a block node whose white-space does not start with "pre", so code blocks are
    // excluded.
    return stylesForCurrentNode != null && !stylesForCurrentNode.getWhitespace().startsWith("pre")
        && BLOCK.equals(stylesForCurrentNode.getDisplay()) && getScope(term) == ValeScopeType.PARAGRAPH;
  }

  /**
   * Styles of current node comply with word should be inside heading element.
   *
   * @param stylesForCurrentNode Current node styles
   * @param rootStyles           Root node styles
   * @param term The term to verify
   *
   * @return true value if current node complies with heading scope
   */
  private static boolean shouldHighlightInHeading(Styles stylesForCurrentNode, Styles rootStyles, ValeIncorrectTerm term) {
    // Both style sets are needed for the comparison; if either is missing, the term is not treated
    // as a heading match.
    boolean inHeadingScope = getScope(term) == ValeScopeType.HEADING;
    if(inHeadingScope && stylesForCurrentNode != null && rootStyles != null) {
      Font currentNodeFont = stylesForCurrentNode.getFont();

      // The cast avoids integer division: with sizes 18 and 12 it gives 1.5 and counts as a
      // heading, while integer division would give 1 and fail. A font the same size as the root
      // gives 1 and is not a heading.
      double fontProportion = currentNodeFont.getSize() / (double)rootStyles.getFont().getSize();
      return fontProportion > 1;
    }
    
    return false;
  }

  /**
   * Styles of current node comply with word should be inside strong element.
   *
   * @param stylesForCurrentNode Current node styles
   * @param term The term to verify
   *
   * @return true value if current node complies with strong scope
   */
  private static boolean shouldHighlightInBold(Styles stylesForCurrentNode, ValeIncorrectTerm term){
    return stylesForCurrentNode != null &&
            getScope(term) == ValeScopeType.STRONG && stylesForCurrentNode.getFont().isBold();
  }

  /**
   * Styles of current node comply with word should be inside emphasis element.
   *
   * @param stylesForCurrentNode Current node styles
   * @param term The term to verify
   *
   * @return true value if current node complies with emphasis scope
   */
  private static boolean shouldHighlightEmphasis(Styles stylesForCurrentNode, ValeIncorrectTerm term){
    return stylesForCurrentNode != null &&
            getScope(term) == ValeScopeType.EMPHASIS && stylesForCurrentNode.getFont().isItalic();
  }

  /**
   * Styles of current node comply with word should be inside table cell element.
   *
   * @param stylesForCurrentNode Current node styles
   * @param term The term to verify
   *
   * @return true value if current node complies with table cell scope
   */
  private static boolean shouldHighlightInTableCell(Styles stylesForCurrentNode, ValeIncorrectTerm term){
    return stylesForCurrentNode != null &&
            getScope(term) == ValeScopeType.TABLE_CELL && stylesForCurrentNode.isTableCell();
  }

  /**
   * Styles of current node comply with word should be inside list element.
   *
   * @param stylesForCurrentNode Current node styles
   * @param term The term to verify
   *
   * @return true value if current node complies with list scope
   */
  private static boolean shouldHighlightInList(Styles stylesForCurrentNode, ValeIncorrectTerm term){
    return stylesForCurrentNode != null &&
            getScope(term) == ValeScopeType.LIST && stylesForCurrentNode.isListItem();
  }

  /**
   * Styles of current node comply with word should be inside table header element.
   *
   * @param currentNode Current node
   * @param term The term to verify
   * @param nodeStylesProvider The node styles provider
   *
   * @return true value if current node complies with table header scope
   */
  private static boolean shouldHighlightInTableHeader(AuthorNode currentNode, ValeIncorrectTerm term, NodeStylesProvider nodeStylesProvider){
    // A header cell is recognised by its structure: cell, then row, then header group.
    boolean inTableHeaderScope = getScope(term) == ValeScopeType.TABLE_HEADER;
    if(inTableHeaderScope && nodeStylesProvider != null){
      Styles styles = nodeStylesProvider.getStyles(currentNode);
      if(styles != null && styles.isTableCell()) {
        AuthorNode parent = currentNode.getParent();
        // The parent of a table cell is dereferenced without a null check.
        AuthorNode grandParent = parent.getParent();
        if(grandParent != null){
          Styles stylesParent = nodeStylesProvider.getStyles(parent);
          Styles stylesGrandParent = nodeStylesProvider.getStyles(parent.getParent());
          if( stylesParent!= null && stylesGrandParent != null) {
            return stylesParent.isTableRow() && stylesGrandParent.isTableHeaderGroup();
          }

        }
      }
    }

    return false;
  }

  /**
   * Retrieve the scope if possible from input YAML term.
   * @param term The term to analyze.
   * @return The scope if it matches a {@link ValeScopeType} or null.
   */
  private static ValeScopeType getScope(IIncorrectTerm term) {
    // Only YAML terms carry a scope. Any value that is not a ValeScopeType is treated as having no
    // scope.
    if(term.getType() == IncorrectTermType.YAML){
      Object property = ((ValeIncorrectTerm) term).getProperty("scope");
      if(property instanceof ValeScopeType) {
        return (ValeScopeType) property;
      }
    }

    return null;
  }

  /**
   * Highlight and suggestion from parent elements/root are allowed, when the scope
   * property is specifically added for that word.
   *
   * @param rootStyles         styles for root element.
   * @param nodeAtOffset       node at current selection
   * @param nodeStylesProvider The node styles provider
   * @param stylesAtOffset     styles for current node
   * @param term The term to verify
   *
   * @return true if term complied the conditions of element's styles.
   */
  public static boolean highlightTermsFromRules(Styles rootStyles,
      AuthorNode nodeAtOffset, NodeStylesProvider nodeStylesProvider, Styles stylesAtOffset, IIncorrectTerm term) {
    if(term.getType() == IncorrectTermType.YAML){
      ValeIncorrectTerm valeTerm = (ValeIncorrectTerm) term;
      // One matching scope is enough, and the checks stop at the first one that matches.
      return shouldHighlightInHeading(stylesAtOffset, rootStyles, valeTerm) ||
                      shouldHighlightInBold(stylesAtOffset, valeTerm) ||
                      shouldHighlightEmphasis(stylesAtOffset, valeTerm) ||
                      shouldHighlightInParagraph(stylesAtOffset, valeTerm) ||
                      shouldHighlightInTableCell(stylesAtOffset, valeTerm)  ||
                      shouldHighlightInList(stylesAtOffset, valeTerm) ||
                      shouldHighlightInTableHeader(nodeAtOffset, valeTerm, nodeStylesProvider);
    }
    
    // Terms that are not YAML are not restricted by scope, so they always pass.
    return true;
  }

}
