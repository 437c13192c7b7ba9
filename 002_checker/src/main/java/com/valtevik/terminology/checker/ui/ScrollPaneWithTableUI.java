package com.valtevik.terminology.checker.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.plaf.ViewportUI;

/**
 * Scroll pane that needs to be set to a table.
 * The viewport will have a table-like UI.
 */
public class ScrollPaneWithTableUI extends JScrollPane {
  private static final long serialVersionUID = 1L;
    /**
     * Constructor.
     * 
     * @param view A table.
     */
    public ScrollPaneWithTableUI(JTable view)
    {
        super(view);
        // Replaces the viewport UI so the empty space around the table is painted with the table
        // background and grid lines.
        getViewport().setUI(new TableLikeUi());
    }
    
    /*
     *  The component generally draws the background, then it draws the Border
     *  and finally children components are rendered on top of the Viewport.
     *
     *  The Viewport renders the background then this ViewportUI is used
     *  to render the background of the viewport and the viewport border.
     */
    private static class TableLikeUi extends ViewportUI
    {
        @Override
        public void paint(Graphics g, JComponent c)
        {
            if (c instanceof JViewport)
            {
                JViewport viewport = (JViewport)c;
                Component view = viewport.getView();

                if (view instanceof JTable)
                {
                    fillWithHorizontalLines(g, viewport, (JTable)view);
                }
            }
        }

        private void fillWithHorizontalLines(Graphics g, JViewport viewport, JTable table)
        {
            Dimension viewportSize = viewport.getSize();
            Dimension tableSize = table.getSize();
            Point tableLocation = table.getLocation();
            int rowHeight = table.getRowHeight();
            int rowCount = table.getRowCount();
            // tableLocation.y is zero or negative once the table scrolls up, and a non-zero row
            // height is assumed. Example: row height 16 and y = -40 give first row 2. With 10
            // rows, paintHeight = 160 - 32 = 128.
            int firstPaintRow = Math.abs( tableLocation.y / rowHeight );
            int paintHeight =
                rowCount * rowHeight - firstPaintRow * rowHeight;

            //  Fill background of the viewport with background color of the table so
            //  that it looks like it is transparent.

            g.setColor( table.getBackground() );
            g.fillRect( 0, 0, viewport.getWidth(), viewport.getHeight() );

            //  Draw horizontal lines after all the cells.

            if (table.getShowHorizontalLines())
            {
                g.setColor( table.getGridColor() );
                int x1 = 0;
                int y1 = 0;
                int x2 = viewportSize.width;
                int y2 = 0;

                // HORIZONTAL LINES

                int i = firstPaintRow;

                // Only when the table is narrower than the viewport are row lines drawn across the
                // full viewport width. With the example numbers the first line lands at -40 + 32 +
                // 15 = 7, the bottom edge of row 2.
                if (tableSize.width < viewportSize.width)
                {
                    i = Math.abs( tableLocation.y / rowHeight );
                    y1 = tableLocation.y + i * rowHeight + rowHeight - 1;

                    while (y1 < paintHeight)
                    {
                        g.drawLine( x1, y1, x2, y1 );
                        y1 += rowHeight;
                    }
                }

                // Below the last row, lines continue at row-height spacing down to the viewport
                // bottom, so the empty area looks like further rows.
                if (paintHeight < viewportSize.height)
                {
                    y1 = paintHeight + rowHeight - 1;

                    while (y1 < viewportSize.height)
                    {
                        g.drawLine( x1, y1, x2, y1 );
                        y1 += rowHeight;
                    }
                }

            }
        }
    }
}
