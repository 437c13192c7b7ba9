package com.valtevik.terminology.checker.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Contains useful methods for Ui components.
 */
public class UiComponentsUtil {
  
  /**
   * Retrieves the value of the href attribute for the anchor HTML tag on
   * specific location on a JComponent
   * 
   * @param point  where the hyperlink will be gathered from
   * @param uiComponent  the JComponent from where the hyperlink will be gathered
   * 
   * @return The value of the href attribute if a anchor HTML tag exists on the specified location or null
   */
  public static String getAnchorHrefValue(final Point point, final JComponent uiComponent) {
    String toReturn = null;

    Element currentElement = getElementForLocation(point, uiComponent);
    // Swing stores a link as an HTML.Tag.A attribute on the character element, so the search
    // starts at the leaf and walks up through its ancestors. The first anchor found wins; if it
    // has no href, null is returned without looking further up.
    while (currentElement != null) {
      Object attribute = currentElement.getAttributes().getAttribute(HTML.Tag.A);
      if (attribute != null) {
        Object href = ((AttributeSet) attribute).getAttribute(HTML.Attribute.HREF);
        toReturn = href != null ? href.toString() : null;
        break;
      }
      currentElement = currentElement.getParentElement();
    }

    return toReturn;
  }
  
  /**
   * Gets the {@link Element} for a given location of a JComponent
   * 
   * @param point  where Element is gathered from
   * @param uiComponent  JComponent from which the Element is gathered
   * 
   * @return The {@link Element} from the point if existing or null
   */
  private static Element getElementForLocation(final Point point, final JComponent uiComponent) {
    if (uiComponent == null) {
      return null;
    }

    // Swing's HTML rendering support keeps the rendered view under the "html" client property.
    // Components showing plain text have none, so they give null.
    View view = (View) uiComponent.getClientProperty("html");
    if (view == null) {
      return null;
    }

    // A component without a border is treated as having zero insets.
    Insets wrapperInsets = Optional.ofNullable(uiComponent.getBorder()).map(b -> b.getBorderInsets(uiComponent)).orElse(null);
    Dimension preferredSize = uiComponent.getPreferredSize();
    if (preferredSize == null) {
      return null;
    }

    // Width and height subtract only the right and bottom insets. For example, a 200x50 preferred
    // size with insets of 2 on every side gives the rectangle (2, 2, 198, 48).
    Rectangle shape = new Rectangle(
        Optional.ofNullable(wrapperInsets).map(t -> t.left).orElse(0),
        Optional.ofNullable(wrapperInsets).map(t -> t.top).orElse(0),
        preferredSize.width - Optional.ofNullable(wrapperInsets).map(t -> t.right).orElse(0),
        preferredSize.height - Optional.ofNullable(wrapperInsets).map(t -> t.bottom).orElse(0)
    );

    // Maps the point to a document offset. The bias array also receives the bias the view
    // resolves.
    int viewOffset = view.viewToModel((int) point.getX(), (int) point.getY(), shape, new Position.Bias[] { Position.Bias.Forward });

    HTMLDocument htmlDocument = (HTMLDocument) view.getDocument();
    if (htmlDocument != null) {
      // Returns the leaf element holding the character at that offset.
      return htmlDocument.getCharacterElement(viewOffset);
    }
    return null;
  }
}
