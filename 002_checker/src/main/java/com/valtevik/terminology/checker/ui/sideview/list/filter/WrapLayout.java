package com.valtevik.terminology.checker.ui.sideview.list.filter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A {@link FlowLayout} whose preferred size has room for all the rows: the components that do not
 * fit in the width of the container go on the next rows.
 */
public class WrapLayout extends FlowLayout {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   * 
   * @param align The alignment of the rows, for example {@link FlowLayout#LEFT}.
   * @param hgap  The horizontal gap between components.
   * @param vgap  The vertical gap between rows.
   */
  public WrapLayout(int align, int hgap, int vgap) {
    super(align, hgap, vgap);
  }

  @Override
  public Dimension preferredLayoutSize(Container target) {
    return layoutSize(target, true);
  }

  @Override
  public Dimension minimumLayoutSize(Container target) {
    Dimension minimum = layoutSize(target, false);
    minimum.width -= getHgap() + 1;
    return minimum;
  }

  /**
   * Computes the size that lays out the components in rows no wider than the container.
   * 
   * @param target    The container.
   * @param preferred <code>true</code> to use the preferred sizes of the components,
   *                  <code>false</code> for their minimum sizes.
   * 
   * @return The size.
   */
  private Dimension layoutSize(Container target, boolean preferred) {
    synchronized (target.getTreeLock()) {
      // Before the first layout the container has no width: use the width of its parent.
      Container container = target;
      while (container.getSize().width == 0 && container.getParent() != null) {
        container = container.getParent();
      }
      int targetWidth = container.getSize().width;
      if (targetWidth == 0) {
        targetWidth = Integer.MAX_VALUE;
      }

      int hgap = getHgap();
      int vgap = getVgap();
      Insets insets = target.getInsets();
      int horizontalInsetsAndGap = insets.left + insets.right + (hgap * 2);
      int maxWidth = targetWidth - horizontalInsetsAndGap;

      Dimension dim = new Dimension(0, 0);
      int rowWidth = 0;
      int rowHeight = 0;

      int count = target.getComponentCount();
      for (int i = 0; i < count; i++) {
        Component m = target.getComponent(i);
        if (m.isVisible()) {
          Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
          // The component does not fit: start a new row.
          if (rowWidth + d.width > maxWidth) {
            addRow(dim, rowWidth, rowHeight);
            rowWidth = 0;
            rowHeight = 0;
          }
          if (rowWidth != 0) {
            rowWidth += hgap;
          }
          rowWidth += d.width;
          rowHeight = Math.max(rowHeight, d.height);
        }
      }
      addRow(dim, rowWidth, rowHeight);

      dim.width += horizontalInsetsAndGap;
      dim.height += insets.top + insets.bottom + vgap * 2;

      // In a scroll pane, leave the width to the viewport so the layout can shrink.
      Container scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, target);
      if (scrollPane != null && target.isValid()) {
        dim.width -= (hgap + 1);
      }
      return dim;
    }
  }

  /**
   * Adds a row to the size.
   * 
   * @param dim       The size so far.
   * @param rowWidth  The width of the row.
   * @param rowHeight The height of the row.
   */
  private void addRow(Dimension dim, int rowWidth, int rowHeight) {
    dim.width = Math.max(dim.width, rowWidth);
    if (dim.height > 0) {
      dim.height += getVgap();
    }
    dim.height += rowHeight;
  }
}
