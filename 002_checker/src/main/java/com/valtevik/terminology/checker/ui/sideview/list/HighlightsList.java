package com.valtevik.terminology.checker.ui.sideview.list;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.customizer.ContextualMenuUtil;
import com.valtevik.terminology.checker.highlight.customizer.action.HighlightActionUtil;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.ui.KeyEventUtils;
import com.valtevik.terminology.checker.ui.sideview.HighlightEventsInhibitor;
import com.valtevik.terminology.checker.util.UiComponentsUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * The errors and warnings list. 
 */
public class HighlightsList 
extends JList<Highlight> 
implements ListSelectionListener, HighlightFiltersChanged {
  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(HighlightsList.class.getName());

  /**
   * Serial UID.
   */
  private static final long serialVersionUID = -8118655747700975731L;

  /** Offset of the contextual menu from the location of the selected cell. */
  private static final int DELTA = 10;
  
  
  /**
   * Actions to be presented in the contextual menu.
   */
  private static final ContextualMenuUtil.MenuActions[] ACTIONS_FOR_CONTEXTUAL_MENU = new ContextualMenuUtil.MenuActions[] {
      ContextualMenuUtil.MenuActions.REPLACE_REMOVE, 
      ContextualMenuUtil.MenuActions.REPLACE_REMOVE_ALL
  };
  
  /**
   * The width allocated to vertical scrollbar.
   * Computed lazily and cached here.
   */
  private int verticalScrollbarSize = -1;
  
  /**
   * Inhibits/allows fire events on the AuthorCaretListener.
   */
  private transient HighlightEventsInhibitor eventsInhibitor;
  
  /**
   * Access to the editor (eg to navigate to a position).
   */
  private transient SoftReference<AuthorAccess> authorAccessHolder;
  
  /**
   * Painter decoration.
   */
  private HighlightsListCellRenderer cellRenderer;
  
  /**
   * Constructor.
   * 
   * @param currentHighlights The current highlights.
   * @param eventsInhibitor Inhibits/allows fire events on the AuthorCaretListener.
   */
  public HighlightsList(
      Highlight[] currentHighlights, 
      HighlightEventsInhibitor eventsInhibitor
  ) {
    // The renderer must exist before setCellRenderer and before the fixed width is computed, since
    // getVisibleListWidth is also called by it.
    cellRenderer = new HighlightsListCellRenderer();
    this.eventsInhibitor = eventsInhibitor;
    
    HighlightsListModel model = new HighlightsListModel(currentHighlights);
    setModel(model);
    setCellRenderer(cellRenderer);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Fixed cell sizes let the list skip asking the HTML renderer for each cell's preferred size.
    setFixedCellHeight(60);
    // There is no parent or scroll pane yet at this point, so this yields the fallbacks 200 - 12 =
    // 188 pixels.
    setFixedCellWidth(getVisibleListWidth(0));
    
    addListSelectionListener(this);
    
    installMouseAndKeyListeners();
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Navigation runs only while the editor access is still held, the selection has settled, and
    // an inhibitor exists with events enabled.
    AuthorAccess authorAccess = getAuthorAccess();
    if (authorAccess != null && ! getValueIsAdjusting()) {
      Highlight selectedValue = getSelectedValue();
      if (selectedValue != null) {
        // Navigate to the selected item.
        boolean shouldInhibitEvents = eventsInhibitor != null && eventsInhibitor.areEventsEnabled();
        if (shouldInhibitEvents) {
          // The caret listener is muted while the list moves the caret, so the editor change does
          // not feed back into the list; finally re-enables it even if a call throws.
          eventsInhibitor.setFireEvents(false);
          try {
            // Set caret position first.
            authorAccess.getEditorAccess().setCaretPosition(selectedValue.getEndOffset() + 1);
            // Select the highlight.
            authorAccess.getEditorAccess().select(
                selectedValue.getStartOffset(), 
                selectedValue.getEndOffset() + 1);
          } finally {
            eventsInhibitor.setFireEvents(true);
          }
        }

      }
    }
  }

  /**
   * <p>Get the href on which the mouse is found.</p>
   * 
   * <p><b>Note:</b> This code must be called from the EDT due to the usage of the cell renderer.</p>
   * 
   * @param p The point of interest.
   * 
   * @return The non {@code null} href if the mouse is over a HREF, {@code null} otherwise.
   */
  private String getHoverHref(Point p) {
    Point newPoint;
    
    // locationToIndex returns the nearest cell even for a point below the last one, so the bounds
    // check below is needed.
    int index = locationToIndex(p);
    if (index >= 0) {
      Rectangle cellBounds = getCellBounds(index, index);
      // Cursor over the cell bounds?
      if(cellBounds.contains(p)) {
        // Grab the text of the cell
        Highlight highlight = getModel().getElementAt(index);
        // Only highlights with an incorrect term and a non-empty link can produce an href.
        IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
        if (incorrectTerm != null) {
          String moreDetailsLink = incorrectTerm.getMoreDetailsLink();
          if (moreDetailsLink != null && !moreDetailsLink.isEmpty()) {
            // Update the renderer text before mapping the point back to its coordinates.
            cellRenderer.getListCellRendererComponent(this, highlight, index, false, false);
            
            // create a point that represents where the mouse is in the renderer
            newPoint= new Point(
                p.x - cellBounds.x,
                p.y - cellBounds.y);

            // The point is made relative to the cell because the shared renderer is not laid out
            // inside the list.
            return UiComponentsUtil.getAnchorHrefValue(newPoint, cellRenderer);
          }
        }
      }
    }
    
    return null;
  }
  
  /**
   * Set the author access.
   * @param authorAccess AuthorAccess.
   */
  public void setAuthorAccess(AuthorAccess authorAccess) {
    // Cleared first so passing null drops the previous access.
    authorAccessHolder = null;
    if (authorAccess != null) {
      // The list holds the access only softly, so getAuthorAccess may return null later and every
      // caller checks for that.
      authorAccessHolder = new SoftReference<AuthorAccess>(authorAccess);
    }
    
    cellRenderer.setAuthorAccess(authorAccess);
  }
  
  /**
   * Get the visible width of the list.
   * 
   * @param widthAdjustment Width adjustment.
   * 
   * @return The visible list width.
   */
  int getVisibleListWidth(int widthAdjustment) {
    // Fallback width used while the list has no parent.
    int parentWidth = 200;
    Container parent = getParent();
    // Can be null if this component is not yet added to its container.
    if (parent != null) {
      parentWidth = parent.getWidth();
    }
    return parentWidth - getVerticalScrollbarWidth() - widthAdjustment;    
  }
  
  /**
   * @return The width of the vertical scroll bar. The view needs to be aware of it
   *         in order to prevent the scrollbar from being painted on top of the
   *         content.
   */
  protected int getVerticalScrollbarWidth() {
    // Fallback of 12 pixels while there is no scroll pane or its bar reports zero width; only a
    // nonzero width is cached.
    int vsb = 12;
    if(verticalScrollbarSize == -1) {
      // not yet calculated => (lazy init)
      Container container = SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
      if(container != null) {
        JScrollPane scrollPane = (JScrollPane)container;
        verticalScrollbarSize = scrollPane.getVerticalScrollBar().getPreferredSize().width;
        if(verticalScrollbarSize == 0) {
          // no scrollbar (yet). Compute again next time.
          verticalScrollbarSize = -1;
        } else {
          vsb = verticalScrollbarSize;
        }
      }
    } else {
      vsb = verticalScrollbarSize; 
    }

    return vsb;
  }

  @Override
  public void filtersChanged(String textFilter, SeverityType severityFilter) {
    // Filters are ignored if the model was replaced by a type other than HighlightsListModel.
    HighlightsListModel highligtsListModel = getHighligtsListModel();
    if (highligtsListModel != null) {
      highligtsListModel.filtersChanged(textFilter, severityFilter);
    }
  }
  
  /**
   * @return The model of type HighlightsListModel, if any.
   */
  public HighlightsListModel getHighligtsListModel() {
    ListModel<Highlight> model = getModel();
    return (model instanceof HighlightsListModel) ? (HighlightsListModel) model : null;
  }

  /**
   * Repaint the decorations for results.
   * 
   * @param options Decorations to set on the list.
   */
  public void repaintHighlightsDecorations(TerminologyHighlightOptions options) {
    // Common decorations
    if (options != null) {
      // Null options leave the current decorations and skip the repaint.
      cellRenderer.setOptions(options);
      // Repaint
      repaint();
    }
  }
  
  /**
   * Install mouse and key listeners.
   */
  private void installMouseAndKeyListeners() {
    // Install mouse listener.
    MouseAdapter mouseListener = new MouseAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        Cursor cursor = Cursor.getDefaultCursor();
        String hoveredHref = getHoverHref(e.getPoint());
        if (hoveredHref != null) {
          cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        }
        // The cursor is set only when its type changes, not on every mouse move.
        if (cursor.getType() != getCursor().getType()) {
          setCursor(cursor);
        }
      }
      
      public void mouseClicked(MouseEvent e) {
        // A left triple click without Ctrl runs the default action.
        if (e.getClickCount() == 3 
            && SwingUtilities.isLeftMouseButton(e)
            && !KeyEventUtils.isCtrlPressed(e)) {
          
          // Do not let the click to be processed further.
          e.consume();
          
          // The selection index held before the action is put back afterwards, even if the action
          // throws.
          int oldSelectedIndex = getSelectedIndex();
          try {
            performDefaultAction();
          } finally {
            setSelectedIndex(oldSelectedIndex);
          }
        }
      };
      
      public void mouseReleased(MouseEvent e) {
        // Links are checked first, so a release over a link never opens the popup menu.
        String hoveredHref = getHoverHref(e.getPoint());
        if (hoveredHref != null) {
          // Do not let the click to be processed further.
          e.consume();
          
          // Only a single click opens the browser, so the later clicks of a multi-click do not
          // open it again.
          if (e.getClickCount() == 1) {
            // Open the link in a browser.
            try {
              Desktop.getDesktop().browse(new URI(hoveredHref));
            } catch (IOException | URISyntaxException e1) {
              // The link is not valid, or no browser could be started.
              logger.error(String.valueOf(e1), e1);
            }
          }
        } else if ((e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) && !KeyEventUtils.isCtrlPressed(e)) {
          // Do not let the click to be processed further.
          e.consume();
          
          // The row under the pointer is selected first because the menu acts on the selected
          // value.
          setSelectedIndex(locationToIndex(e.getPoint()));
          createAndShowContextualMenu(e.getComponent(), e.getX(), e.getY());
        }
      }
    };
    addMouseListener(mouseListener);
    addMouseMotionListener(mouseListener);
    
    // Install key listener.
    addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent e) {
        AuthorAccess authorAccess = getAuthorAccess();
        // Keys act only with no modifiers, a held editor access and a non-empty selection.
        if (authorAccess != null && ! isSelectionEmpty() && e.getModifiers() == 0) {
          int keyCode = e.getKeyCode();
          
          if (KeyEvent.VK_ENTER == keyCode) {
            e.consume();
            performDefaultAction();
          } else if (KeyEvent.VK_CONTEXT_MENU == keyCode) {
            e.consume();

            // The menu is placed DELTA pixels right of and below the selected cell's top-left
            // corner.
            Point location = indexToLocation(getSelectedIndex());
            createAndShowContextualMenu(
                e.getComponent(), 
                location.x + DELTA, 
                location.y + DELTA);
          }
        }
      }
    });
  }
  
  /**
   * Create and show the contextual menu. 
   * 
   * @param invoker Invoker of the menu.
   * @param x X coordinate.
   * @param y Y coordinate.
   */
  private void createAndShowContextualMenu(Component invoker, int x, int y) {
    AuthorAccess authorAccess = getAuthorAccess();
    
    JPopupMenu contextualMenu = new JPopupMenu();
    // No menu is shown once the editor access is gone.
    if (authorAccess != null) {
      ContextualMenuUtil.createActionsMenuItem(
          Arrays.asList(getSelectedValue()), 
          authorAccess, contextualMenu, 
          ACTIONS_FOR_CONTEXTUAL_MENU);
      contextualMenu.show(invoker, x, y);
    }
  }
  
  /**
   * @return The author access or {@code null}.
   */
  private AuthorAccess getAuthorAccess() {
    return authorAccessHolder != null ? authorAccessHolder.get() : null;
  }
  
  /**
   * Perform default action.
   */
  private void performDefaultAction() {
    AuthorAccess authorAccess = getAuthorAccess();
    if (authorAccess != null) {
      Action firstAction = HighlightActionUtil.getFirstActionFrom(getSelectedValue(), authorAccess);
      
      if (firstAction != null) {
        // The action is invoked with a null event.
        firstAction.actionPerformed(null);
      }
    }
  }
}
