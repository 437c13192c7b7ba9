package com.valtevik.terminology.checker.ui.sideview.list;

import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.ReloadHighlightsListener;
import com.valtevik.terminology.checker.highlight.customizer.ContextualMenuUtil;
import com.valtevik.terminology.checker.highlight.customizer.action.HighlightActionUtil;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.ui.KeyEventUtils;
import com.valtevik.terminology.checker.ui.UiUtil;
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
 * List showing the terminology detected by the checker in the current Author
 * document.
 *
 */
public class HighlightsList extends JList<Highlight>
		implements ListSelectionListener, HighlightFiltersChanged, ReloadHighlightsListener {
	/**
	 * Logger for logging.
	 */
	private static final Logger logger = LoggerFactory.getLogger(HighlightsList.class.getName());

	private static final long serialVersionUID = -8118655747700975731L;

	/**
	 * Offset to position the contextual menu from the selected item location.
	 */
	private static final int DELTA = 10;
	/**
	 * The actions for the contextual menu.
	 */
	private static final ContextualMenuUtil.MenuActions[] ACTIONS_FOR_CONTEXTUAL_MENU = new ContextualMenuUtil.MenuActions[] {
	    ContextualMenuUtil.MenuActions.REPLACE_REMOVE, ContextualMenuUtil.MenuActions.REPLACE_REMOVE_ALL };
	
	/**
	 * The width for the vertical scrollbar.
	 */
	private int verticalScrollbarSize = -1;
	
	/**
	 * Inhibits the events triggered by the highlights list.
	 */
	private transient HighlightEventsInhibitor eventsInhibitor;
	
	/**
	 * Author Access.
	 */
	private transient AuthorAccess authorAccess;
	
	/**
	 * The custom centralized renderer for the list.
	 */
	private HighlightsListCellRenderer cellRenderer;

	/**
	 * Constructor.
	 * 
	 * @param currentHighlights     Current highlights from the document.
	 * @param eventsInhibitor       Events filter.
	 */
	public HighlightsList(Highlight[] currentHighlights, HighlightEventsInhibitor eventsInhibitor) {
		this.eventsInhibitor = eventsInhibitor;

		HighlightsListModel model = new HighlightsListModel(currentHighlights);
		setModel(model);

		cellRenderer = new HighlightsListCellRenderer();
		setCellRenderer(cellRenderer);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Same dimensions for all the size entries in the list
		setFixedCellHeight(UiUtil.getHiDPIDimension(1, 60).height);
		// At construction there is no parent and no JScrollPane ancestor yet, so this gives the
		// 200 default minus the 12 fallback scrollbar width, i.e. 188.
		setFixedCellWidth(getVisibleListWidth(0));

		addListSelectionListener(this);

		installMouseAndKeyListeners();

		// Registers this list with the options manager, so style changes reach reloadHighlights
		// and repaint the cells.
		OptionsManager.getInstance().setReloadHighlightsListener(this);
	}

	/**
	 * Capture the selection from the list and select the text in the document as well.
	 * 
	 * The editor selection is changed only when the events inhibitor has the events
	 * enabled; the events are disabled while the editor selection changes.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events fired while the selection is still being dragged. Nothing
		// happens until setAuthorAccess has been called.
		if (authorAccess != null && !getValueIsAdjusting()) {
			Highlight theSelectedHighlight = getSelectedValue();
			if (theSelectedHighlight != null) {
				// When the inhibitor already has events disabled, the editor is not touched. A
				// list selection made while events are off therefore never moves the caret.
				boolean shouldInhibitEvents = eventsInhibitor != null && eventsInhibitor.areEventsEnabled();
				if (shouldInhibitEvents) {
					// Turns events off while the caret and selection change, so listeners on the
					// editor side don't react to changes that came from this list. The finally
					// block turns them back on even if the editor call throws.
					eventsInhibitor.setFireEvents(false);
					try {
						// The highlight end offset is treated as inclusive, so one is added. A
						// highlight 10..14 puts the caret at 15 and selects 10 up to 15, five
						// characters.
						authorAccess.getEditorAccess().setCaretPosition(theSelectedHighlight.getEndOffset() + 1);
						authorAccess.getEditorAccess().select(theSelectedHighlight.getStartOffset(), theSelectedHighlight.getEndOffset() + 1);
					} finally {
						eventsInhibitor.setFireEvents(true);
					}
				}
			}
		}
	}

	/**
	 * @param p The location (relative to the container) for which to find a href.
	 * 
	 * @return Anchor href or null, if no anchor could be found.
	 */
	private String getHoverHref(Point p) {
		int index = locationToIndex(p);
		if (index >= 0) {
			// locationToIndex returns the nearest row even for points below the last cell. The
			// bounds check limits hits to points really inside that cell.
			Rectangle cellBounds = getCellBounds(index, index);
			// Extra safety check
			if (cellBounds.contains(p)) {
				Highlight highlight = getModel().getElementAt(index);
				IIncorrectTerm incorrectTerm = Highlights.getIncorrectTerm(highlight);
				if (incorrectTerm != null) {
					String moreDetailsLink = incorrectTerm.getMoreDetailsLink();
					if (moreDetailsLink != null && !moreDetailsLink.isEmpty()) {
						// Configures the shared renderer for this exact cell, so the anchor
						// hit-test runs against the same HTML and size that was painted.
						cellRenderer.getListCellRendererComponent(this, highlight, index, false, false);
						// Converts to cell-relative coordinates, e.g. point (50, 130) in a cell at
						// (0, 120) becomes (50, 10).
						Point newPoint = new Point(p.x - cellBounds.x, p.y - cellBounds.y);
						return UiComponentsUtil.getAnchorHrefValue(newPoint, cellRenderer);
					}
				}

			}
		}
		return null;
	}

	/**
	 * Set author access instance.
	 * 
	 * @param authorAccess The instance.
	 */
	public void setAuthorAccess(AuthorAccess authorAccess) {
		this.authorAccess = authorAccess;
		cellRenderer.setAuthorAccess(authorAccess);
	}

	/**
	 * Get the width available (visible) for the list, taking into
	 * account if there is a vertical scrollbar and subtracting an
	 * extra adjustment value, if needed.
	 * 
	 * @param widthAdjustment An extra adjustment. May be negative.
	 * @return The width of the list that is visible to the user.
	 */
	int getVisibleListWidth(int widthAdjustment) {
		// 200, if there is no parent to take the width from.
		int parentWidth = 200;
		Container parent = getParent();
		if (parent != null) {
			parentWidth = parent.getWidth();
		}
		// Example: parent width 300, scrollbar 12, adjustment 0 gives 288. A negative adjustment
		// widens the result.
		return parentWidth - getVerticalScrollbarWidth() - widthAdjustment;
	}

	/**
	 * Get the preferred size for the vertical scrollbar.
	 * 
	 * @return The prefered size of the vertical scrollbar (normally a positive
	 *         value), or a preset value if a JScrollpane ancestor cannot be found.
	 */
	protected int getVerticalScrollbarWidth() {
		int vsb = 12;
		// -1 means not yet measured. Once a non-zero width is read it is cached and never
		// re-measured.
		if (this.verticalScrollbarSize == -1) {
			Container container = SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
			if (container != null) {
				this.verticalScrollbarSize = ((JScrollPane) container).getVerticalScrollBar().getPreferredSize().width;
				// A zero width usually means the scrollbar has not been laid out yet, so it is not
				// cached.
				if (this.verticalScrollbarSize == 0) {
					// Reset to -1, so that the size is computed again next time.
					this.verticalScrollbarSize = -1;
				} else {
					// OK, it's something meaningful.
					vsb = this.verticalScrollbarSize;
				}
			}
		} else {
			vsb = this.verticalScrollbarSize;
		}

		return vsb;
	}

	@Override
	public void filtersChanged(String textFilter, SeverityType severityFilter) {
		HighlightsListModel highligtsListModel = getHighligtsListModel();
		if (highligtsListModel != null) {
			highligtsListModel.filtersChanged(textFilter, severityFilter);
		}
	}

	/**
	 * Get the model as Highlights list model.
	 * 
	 * @return Highlights list model.
	 */
	public HighlightsListModel getHighligtsListModel() {
		ListModel<Highlight> model = getModel();
		if (model instanceof HighlightsListModel) {
			return (HighlightsListModel) model;
		}
		// Null when the model has been replaced by one of another type. Callers must check for it.
		return null;
	}
	
	/**
	 * The styling for the terminology highlights changed, so we need to reload them
	 * to refresh style options.
	 * 
	 * @param options Newly selected style options.
	 */
	@Override
	public void reloadHighlights(TerminologyHighlightOptions options) {
		if (options != null) {
			cellRenderer.setOptions(options);
			repaint();
		}
	}


	/**
	 * Install mouse and key listeners.
	 */
	private void installMouseAndKeyListeners() {
		MouseAdapter mouseListener = new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				Cursor cursor = Cursor.getDefaultCursor();
				String hoveredHref = getHoverHref(e.getPoint());
				if (hoveredHref != null) {
					cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
				}
				
				// Changes the cursor only when its type differs, so that ordinary mouse motion
				// does not call setCursor on every event.
				if (cursor.getType() != getCursor().getType()) {
					setCursor(cursor);
				}
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// A triple left click without Ctrl runs the first action for the selection. The
				// earlier single click has already selected the row under the pointer.
				if (e.getClickCount() == 3 && SwingUtilities.isLeftMouseButton(e) && !KeyEventUtils.isCtrlPressed(e)) {
					// Triggers a default action which denotes user interaction.
					e.consume();
					// Restoring the old index afterwards fires valueChanged again if the action
					// changed the selection. An old index of -1 clears the selection.
					int oldSelectedIndex = getSelectedIndex();
					try {
						performDefaultAction();
					} finally {
						// Discard any selection changes.
						setSelectedIndex(oldSelectedIndex);
					}
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				String hoveredHref = getHoverHref(e.getPoint());
				if (hoveredHref != null) {
					e.consume();
					// Only a single click opens the link. A release over a link never opens the
					// contextual menu.
					if (e.getClickCount() == 1) {
						// Link activation.
						try {
							Desktop.getDesktop().browse(new URI(hoveredHref));
						} catch (IOException | URISyntaxException ex1) {
							// The link is not valid, or no browser could be started.
							logger.error(String.valueOf(ex1), ex1);
						}
					}
				} else if (e.isPopupTrigger() && !KeyEventUtils.isCtrlPressed(e)) {
					e.consume();
					// The menu acts on getSelectedValue, so the row under the pointer is selected
					// first.
					setSelectedIndex(locationToIndex(e.getPoint()));
					createAndShowContextualMenu(e.getComponent(), e.getX(), e.getY());
				}
			}
		};
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);
		
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Only unmodified keys are handled, so Ctrl+Enter and similar combinations pass
				// through. Actions need authorAccess and a selected highlight.
				if (authorAccess != null && !isSelectionEmpty() && e.getModifiers() == 0) {
					int keyCode = e.getKeyCode();
					if (KeyEvent.VK_ENTER == keyCode) {
						e.consume();
						performDefaultAction();
					} else if (KeyEvent.VK_CONTEXT_MENU == keyCode) {
						e.consume();
						Point location = indexToLocation(getSelectedIndex());
						// Anchors the menu just inside the selected cell's top-left corner, since
						// there is no mouse position.
						createAndShowContextualMenu(e.getComponent(), location.x + DELTA, location.y + DELTA);
					}
				}
			}
		});
	}

	/**
	 * Create and show the contextual menu.
	 * 
	 * @param invoker Invoker component.
	 * @param x       X location.
	 * @param y       Y location.
	 */
	private void createAndShowContextualMenu(Component invoker, int x, int y) {
		JPopupMenu contextualMenu = new JPopupMenu();
		ContextualMenuUtil.createActionsMenuItem(
		    Arrays.asList(getSelectedValue()), authorAccess, contextualMenu, ACTIONS_FOR_CONTEXTUAL_MENU);
		contextualMenu.show(invoker, x, y);
	}
	
	/**
	 * Perform the first available action on the selected highlight.
	 */
	private void performDefaultAction() {
		Action firstAction = HighlightActionUtil.getFirstActionFrom(getSelectedValue(), authorAccess);
		if (firstAction != null) {
			firstAction.actionPerformed(null);
		}
	}
}
