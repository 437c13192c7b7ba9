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
 * Utiliy class for conditions regarding the styles of a term used in the document.
 *
 */
public class TermStylesUtil {
  /**
   * Display value that a node must have for the paragraph scope to apply.
   */
  private static final String BLOCK = "block";

  /**
   * Throwing here means even a reflective call cannot create an instance.
   */
  private TermStylesUtil() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Gather the conditions that must be met in order for the term to be valid to be painted.
   * 
   * @param term                    The term found in the current editor.
   * @param shouldHighlightInBlock  Whether the term should be highlighted in a block.
   * @param highlightTermsFromRules Whether the term should be highlighted according to its rule scope.
   * @return True if the match should be considered; false otherwise.
   */
  public static boolean isValidMatchAndShouldBePainted(
      IIncorrectTerm term, boolean shouldHighlightInBlock, boolean highlightTermsFromRules) {
    boolean isValid = false;

    // A term passes this gate when either scope check accepted it, or when it has no recognized
    // Vale scope. That covers non-YAML terms and YAML terms whose "scope" property is missing or
    // is not a ValeScopeType. In every case the match must still have a non-empty value.
    if (highlightTermsFromRules
        || shouldHighlightInBlock
        || getScope(term) == null) {
      final Match match = term.getMatch();
      if (match != null) {
        String value = match.getValue();
        if (value != null && !value.isEmpty()) {
          isValid = true;
        }
      }
    }
    return isValid;
  }

  /**
   * Should the term be highlighted if it is contained in a block test only term?
   * 
   * @param nodeWhitespace The whitespace style of the node.
   * @param term           The incorrect term.
   * @return {@code True} if the term has a code scope and the node keeps its whitespace.
   */
  public static boolean shouldHighlightInBlock(String nodeWhitespace, IIncorrectTerm term) {
    // Only YAML terms are cast to ValeIncorrectTerm. Any other term type never qualifies for block
    // highlighting.
    if (term.getType() == IncorrectTermType.YAML) {
      // Check if we run Vale with a block test only or a keep styling one. 
      ValeIncorrectTerm valeTerm = (ValeIncorrectTerm) term;
      // Check if the scope of the test is a `Code` block test.
      return getScope(valeTerm) == ValeScopeType.CODE
          // Check if it is marked explicitly as a block test.
          && nodeWhitespace.startsWith("pre");
    }
    return false;
  }

  /**
   * Check if a style of a current node has its whitespace as "pre" or its display property set to "none".
   * 
   * @param nodeWhitespace The whitespace style of the node.
   * @param display        The display style of the node.
   * @return TRUE if the current style satisfies the conditions.
   */
  public static boolean isWhitespacePresOrDisplayNone(String nodeWhitespace, String display) {
    // A null whitespace counts as not preformatted, so the display value alone decides. Any value
    // starting with "pre" matches, such as "pre", "pre-wrap" or "pre-line".
    return "none".equals(display) || Optional.ofNullable(nodeWhitespace)
        .map(t -> t.startsWith("pre"))
        .orElse(false);
  }
  
  /**
   * Determines if a term should be highlighted/painted when its parent block is a paragraph.
   * 
   * @param stylesForCurrentNode Styles for the current node.
   * @param term The incorrect term.
   * 
   * @return {@code True} if shoul paint in paragraph.
   */
  private static boolean shouldHighlightInParagraph(
      Styles stylesForCurrentNode, ValeIncorrectTerm term) {
    // Paragraph scope excludes preformatted blocks. Those are left to the code scope check in
    // shouldHighlightInBlock.
    return stylesForCurrentNode != null && !stylesForCurrentNode.getWhitespace().startsWith("pre")
        && BLOCK.equals(stylesForCurrentNode.getDisplay()) && getScope(term) == ValeScopeType.PARAGRAPH;
  }
  
  /**
   * Determines if a term should be highlighted/painted when its parent block is a heading.
   * 
   * @param stylesForCurrentNode Styles for the current node.
   * @param rootStyles Styles of the root node.
   * @param term The incorrect term.
   * 
   * @return {@code True} if the term should be painted.
   */
  private static boolean shouldHighlightInHeading(Styles stylesForCurrentNode, Styles rootStyles,
      ValeIncorrectTerm term) {
    boolean inHeadingScope = getScope(term) == ValeScopeType.HEADING;
    
    if (inHeadingScope && stylesForCurrentNode != null && rootStyles != null) {
      Font currentNodeFont = stylesForCurrentNode.getFont();
      // A heading is inferred from font size: text larger than the root font counts. For example,
      // 18 over a root size of 12 gives 1.5 and paints. An equal size gives 1.0 and does not
      // paint.
      double fontProportion = (double) currentNodeFont.getSize() / rootStyles.getFont().getSize();
      return fontProportion > 1.0;
    } 
    
    return false;
  }
  
  /**
   * Determines if a term should be highlighted/painted when its parent block is a piece of bolded content.
   * 
   * @param stylesForCurrentNode Styles for the current node.
   * @param term The incorrect term.
   * 
   * @return {@code True} if the term should be painted.
   */
  private static boolean shouldHighlightInBold(
      Styles stylesForCurrentNode, ValeIncorrectTerm term) {
    return stylesForCurrentNode != null
        && getScope(term) == ValeScopeType.STRONG
        && stylesForCurrentNode.getFont().isBold();
  }

  /**
   * Determines if a term should be highlighted/painted when its parent block is a piece
   * of emphasized content.
   * 
   * @param stylesForCurrentNode Styles for the current node.
   * @param term The incorrect term.
   * 
   * @return {@code True} if the term should be painted.
   */
  private static boolean shouldHighlightEmphasis(
      Styles stylesForCurrentNode, ValeIncorrectTerm term) {
    return stylesForCurrentNode != null
        && getScope(term) == ValeScopeType.EMPHASIS
        && stylesForCurrentNode.getFont().isItalic();
  }
  
  /**
   * Determines if a term should be highlighted/painted when its parent block is a table cell.
   * 
   * @param stylesForCurrentNode Styles for the current node.
   * @param term The incorrect term.
   * 
   * @return {@code True} if the term should be painted.
   */
  private static boolean shouldHighlightInTableCell(
      Styles stylesForCurrentNode, ValeIncorrectTerm term) {
    return stylesForCurrentNode != null 
        && getScope(term) == ValeScopeType.TABLE_CELL
        && stylesForCurrentNode.isTableCell();
  }
  
  /**
   * Determines if a term should be highlighted/painted when its parent block is a list.
   * 
   * @param stylesForCurrentNode Styles for the current node.
   * @param term The incorrect term.
   * 
   * @return {@code True} if the term should be painted.
   */
  private static boolean shouldHighlightInList(
      Styles stylesForCurrentNode, ValeIncorrectTerm term) {
    return stylesForCurrentNode != null
        && getScope(term) == ValeScopeType.LIST
        && stylesForCurrentNode.isListItem();
  }
  
  /**
   * Determines if a term should be highlighted/painted when its parent block is a table
   * header row.
   * 
   * @param currentNode Node to check.
   * @param term The incorrect term.
   * @param nodeStylesProvider Provides the styles of the nodes.
   * 
   * @return {@code True} if the term should be painted.
   */
  private static boolean shouldHighlightInTableHeader(AuthorNode currentNode, 
      ValeIncorrectTerm term, NodeStylesProvider nodeStylesProvider) {
    // A cell counts as a header cell only when its parent is styled as a table row and its
    // grandparent as a table header group.
    boolean inTableHeaderScope = getScope(term) == ValeScopeType.TABLE_HEADER;
  
    if (inTableHeaderScope && nodeStylesProvider != null) {
      Styles styles = nodeStylesProvider.getStyles(currentNode);
      if (styles != null && styles.isTableCell()) {
        AuthorNode parent = currentNode.getParent(); 
        AuthorNode grandParent = parent.getParent();
        
        // Without a grandparent, the cell cannot sit inside a header group.
        if (grandParent != null) {
          Styles stylesParent = nodeStylesProvider.getStyles(parent);
          Styles stylesGrandParent = nodeStylesProvider.getStyles(parent.getParent());
          
          if (stylesParent != null && stylesGrandParent != null) {
            return stylesParent.isTableRow() && stylesGrandParent.isTableHeaderGroup();
          }
        }
      }
    } 
    return false;
  }
  
  /**
   * Gets the scope from the yaml file.
   *  
   * @param term Term to get scope for.
   * @return The scope property.
   */
  private static ValeScopeType getScope(IIncorrectTerm term) {
    // The scope is read only for YAML terms. Anything else yields null, which
    // isValidMatchAndShouldBePainted treats as having no scope.
    if (term.getType() == IncorrectTermType.YAML) {
      Object property = ((ValeIncorrectTerm) term).getProperty("scope");
      
      if (property instanceof ValeScopeType) {
        return (ValeScopeType) property;
      }
    }
    
    return null;
  }
  
  /**
   * Should the term be highlighted if we run Vale with a keep styling test?
   * 
   * @param rootStyles Styles of the root node.
   * @param nodeAtOffset The node at the term offset.
   * @param nodeStylesProvider Provides the styles of the nodes.
   * @param stylesAtOffset Styles at the term offset.
   * @param term Which term.
   * 
   * @return {@code True} if should highlight in keep style mode.
   */
  public static boolean highlightTermsFromRules(Styles rootStyles, AuthorNode nodeAtOffset,
      NodeStylesProvider nodeStylesProvider, Styles stylesAtOffset, IIncorrectTerm term) {
    // The checks run in order and stop at the first one that accepts. Only the table header check
    // needs the node and the styles provider. Non-YAML terms always pass, because they carry no
    // rule scope.
    if (term.getType() == IncorrectTermType.YAML) {
      ValeIncorrectTerm valeTerm = (ValeIncorrectTerm) term;
      return shouldHighlightInHeading(stylesAtOffset, rootStyles, valeTerm)
          || shouldHighlightInBold(stylesAtOffset, valeTerm)
          || shouldHighlightEmphasis(stylesAtOffset, valeTerm)
          || shouldHighlightInParagraph(stylesAtOffset, valeTerm)
          || shouldHighlightInTableCell(stylesAtOffset, valeTerm)
          || shouldHighlightInList(stylesAtOffset, valeTerm)
          || shouldHighlightInTableHeader(nodeAtOffset, valeTerm, nodeStylesProvider);
    }
    return true;
  }
}
