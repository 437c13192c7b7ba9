package com.valtevik.terminology.checker.ui.sideview;

import com.valtevik.terminology.checker.controller.AuthorHighlightsToUpdate;
import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.painter.options.page.OpenTerminologyOptionsPanelAction;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.ui.sideview.list.AncestorListenerAdapter;
import com.valtevik.terminology.checker.ui.sideview.list.HighlightsList;
import com.valtevik.terminology.checker.ui.sideview.list.HighlightsListModel;
import com.valtevik.terminology.checker.ui.sideview.list.action.NavigateHighlightsActionsProvider;
import com.valtevik.terminology.checker.ui.sideview.list.filter.FilterTextField;
import com.valtevik.terminology.checker.ui.sideview.list.filter.TagFilterPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorCaretListener;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.editor.page.author.WSAuthorEditorPage;
import ro.sync.exml.workspace.api.standalone.ui.ToolbarButton;
import ro.sync.ui.Icons;

/**
 * Side view displaying the list of problems in the document.
 */
public class HighlightsPresenterComponent extends JPanel {

	private static final String COLON_AND_SPACE = ": ";

	private static final long serialVersionUID = 1L;
	
	/**
	 * Instance
	 */
	private static HighlightsPresenterComponent instance = null;
	
	/**
	 * Events inhibitor
	 */
	private final transient HighlightEventsInhibitor eventsInhibitor = new HighlightEventsInhibitor();
	
	/**
	 * The highlights list.
	 */
	private HighlightsList highlightsList = new HighlightsList(new Highlight[0], eventsInhibitor);
	
	/**
	 * Navigational buttons action provider for the list.
	 */
	private transient NavigateHighlightsActionsProvider navigateHighlightsActionsProvider = 
			new NavigateHighlightsActionsProvider(highlightsList);
	
	/**
	 * Map to listen to changes in the caret position only once.
	 */
	private transient Map<URL, AuthorCaretListener> authorCaretListeners = 
			new HashMap<>();
	
	/**
	 * Filter text field. 
	 */
	private FilterTextField filterField;
	
	/**
	 * Tag filters panel.
	 */
	private TagFilterPanel tagFilterPanel;
	
	/**
	 * The number of problems in list label.
	 */
	private JLabel itemsInListLabel;
	
	/**
	 * The forward button.
	 */
	private ToolbarButton forwardButton;
	/**
	 * The backward button.
	 */
	private ToolbarButton backwardButton;
	/**
	 * The location associated with this side view.
	 */
	private URL location;
	
	/**
	 * Constructor.
	 */
	private HighlightsPresenterComponent() {
	  // Translation manager.
		MessageBundle message = MessageBundle.getInstance();
		
		// Each time the view is added to a component hierarchy, the list is rebuilt from the
		// current main editor, but only when that editor shows an Author page.
		this.addAncestorListener(new AncestorListenerAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				  PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
					if (pluginWorkspace != null) {
						WSEditor wsEditorAccess = pluginWorkspace.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
						if (wsEditorAccess != null) {
							// Is it an Author page ?
							if (PluginHighlightUtils.isAuthorPage(wsEditorAccess.getEditorLocation())) {
								// This cast relies on the isAuthorPage check above.
								WSAuthorEditorPage authorPage = (WSAuthorEditorPage) wsEditorAccess.getCurrentPage();
								if (authorPage != null) {
									// Refresh all and update the list.
									refresh(authorPage.getAuthorAccess(), null);
								}
							}
						}
					}
			}
		});
		
		// Set-up the current panel.
		this.setLayout(new GridBagLayout());

		// Set-up a grid bag constraint to be used for all components.
		GridBagConstraints constr = new GridBagConstraints(); 
		// This one constraints object is reused for every component below. Any field not
		// reassigned carries over from the previous component.
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.gridx = 0;
		constr.gridy = 0;
		constr.insets = new Insets(5, 1, 0, 0);
		// The filter field takes the spare width on the first row; the buttons get weightx 0 and
		// keep their preferred size.
		constr.weightx = 4;
		
		filterField = new FilterTextField(message.getTranslation("Type_Text_To_Filter")) {
			@Override
			public void filterChanged(String text) {
				// The filter text was changed so notify all interested parties.
				highlightsList.filtersChanged(text, highlightsList.getHighligtsListModel().getNewSelectedFilter());
			}
		};
		
		this.add(filterField, constr);

		// Add navigational buttons.
		constr.insets   = new Insets(5, 1, 0, 0);
		constr.weightx = 0;
		constr.fill    = GridBagConstraints.NONE;
		constr.gridx++;
		// Backward button.
		backwardButton = new ToolbarButton(navigateHighlightsActionsProvider.goToPreviousHighlight(), false);
		Icon backwardButtonIcon = Icons.getIcon("/images/PreviousReference16.png");
		backwardButton.setIcon(backwardButtonIcon);
		backwardButton.setToolTipText(message.getTranslation("Navigate_Backward"));
		this.add(backwardButton, constr);
		
		constr.insets = new Insets(5, 0, 0, 0);
		constr.gridx++;
		// Forward button.
		forwardButton = new ToolbarButton(navigateHighlightsActionsProvider.goToNextHighlight(), false);
		Icon forwardButtonIcon = Icons.getIcon("/images/NextReference16.png");
		forwardButton.setIcon(forwardButtonIcon);
		forwardButton.setToolTipText(message.getTranslation("Navigate_Forward"));
		this.add(forwardButton, constr);
		
		constr.insets = new Insets(5, 0, 0, 0);
		constr.gridx++;
		// Settings button.
		ToolbarButton settingsButton = new ToolbarButton(new OpenTerminologyOptionsPanelAction(message.getTranslation("Terminology_Settings"), Icons.getIcon("/images/SettingsToolbar16.png")), false);
		this.add(settingsButton, constr);
		
		// Add the tags panel.
		constr.insets = new Insets(0, 1, 0, 5);
		constr.gridx = 0;
		constr.gridy++;
		// Spans the four cells of the first row: the filter field and the three buttons.
		constr.gridwidth = 4;
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.anchor = GridBagConstraints.WEST;
		tagFilterPanel = new TagFilterPanel(message.getTranslation("Severity")) {
			
			@Override
			public void tagFilterChanged(SeverityType severity) {
				// Proxy to the highlights list tag change.
				highlightsList.filtersChanged(highlightsList.getHighligtsListModel().getFilterText(), severity);
			}

		};
		
		// Set-up filters check-boxes.
		tagFilterPanel.setTags(SeverityType.values());
		
		this.add(tagFilterPanel, constr);
		
		// Add the Problems list.
		constr.insets = new Insets(0, 0, 0, 0);
		constr.gridx = 0;
		constr.gridy++;
		constr.gridwidth = 4;
		constr.weightx = 1;
		constr.weighty = 1;
		constr.fill = GridBagConstraints.BOTH;

		JScrollPane scrollPane = new JScrollPane();
		// There is never a horizontal scrollbar, so list entries are limited to the view's width.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setViewportView(highlightsList);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.add(scrollPane, constr);

		// Weights are reset so the count row keeps its preferred height and does not take space
		// from the list.
		constr.insets = new Insets(5, 5, 5, 5);
		constr.fill = GridBagConstraints.NONE;
		constr.gridx = 0;
		constr.gridy++;
		constr.weightx = 0;
		constr.weighty = 0;
		constr.gridwidth = 1;
		
		
		JPanel numberOfElementsInList = new JPanel(new BorderLayout());
		JLabel title = new JLabel(message.getTranslation("Problems") + COLON_AND_SPACE);
		itemsInListLabel = new JLabel("0");
		numberOfElementsInList.add(title, BorderLayout.WEST);
		numberOfElementsInList.add(itemsInListLabel, BorderLayout.CENTER);
		
		this.add(numberOfElementsInList, constr);
	}
	
	/**
	 * @return The highlights side view.
	 */
	public static HighlightsPresenterComponent getInstance() {
		// Created on the first call; every later call returns the same panel.
		if (instance == null) {
			instance = new HighlightsPresenterComponent();
		}
		
		return instance;
	}
	
	/**
	 * If the panel was made visible for TC, the refresh will be flagged as possible to be executed.
	 */
	private boolean isViewVisibleForTC = false;

	/**
	 * Nothing shown here clears this flag, so once it is set, refresh always runs even when the
	 * panel is not displayable.
	 */
	public void setViewVisibleForTC() {
		isViewVisibleForTC = true;
	}
	/**
	 * Refresh the presenter.
	 * 
	 * @param authorAccess The author access.
	 * @param highlightsToUpdate If null the refresh will update all the list, otherwise only some entries.
	 */
	public void refresh(AuthorAccess authorAccess, AuthorHighlightsToUpdate highlightsToUpdate) {
		final AuthorEditorAccess editorAccess = authorAccess.getEditorAccess();
		// The location is stored before the visibility check, so getPresenterLocation follows the
		// last refreshed editor even if the list itself was not updated.
		location = editorAccess.getEditorLocation();
		// Set the authorAccess in the list. 
		highlightsList.setAuthorAccess(authorAccess);
		// Refresh only if the component is displayable or flagged as visible for TC.
		if(isDisplayable() || isViewVisibleForTC) {
			if(highlightsToUpdate == null) {
				// Refresh everything.
				final HighlightsListModel oldListModel = highlightsList.getHighligtsListModel();
				// Create a new list model.
				Highlight[] highlights = editorAccess.getHighlighter().getHighlights();
				// This model keeps the count label and the navigation buttons in step with its
				// size. Zero entries disables both buttons.
				final HighlightsListModel newListModel = new HighlightsListModel(highlights) {
					@Override
					protected void itemsInListChanged(int newValue) {
						itemsInListLabel.setText(Integer.toString(newValue));
						// Disable/enable forward and backward buttons
						boolean isListEmpty = newValue == 0;
						forwardButton.setEnabled(!isListEmpty);
						backwardButton.setEnabled(!isListEmpty);
					}
				}; 
				newListModel.setAuthorAccess(authorAccess);
				// The text and severity filters are copied from the old model, so a full rebuild
				// keeps what the user typed or selected.
				newListModel.filtersChanged(oldListModel.getFilterText(), oldListModel.getNewSelectedFilter());
				// Swing components belong to the event dispatch thread, so the model swap and the
				// listener change are queued there.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						highlightsList.setModel(newListModel);
						URL editorLocation = editorAccess.getEditorLocation();
						// Configure the list so that the selection follows the caret location.
						AuthorCaretListener old = authorCaretListeners.get(editorLocation);
						if(old != null) {
							editorAccess.removeAuthorCaretListener(old);
						}
						AuthorCaretListener authorCaretListener = caretEvent -> {
							int offset = caretEvent.getOffset();
							reconfigureSelectionFromCurrentOffset(newListModel, offset);
						};
						editorAccess.addAuthorCaretListener(authorCaretListener);
						authorCaretListeners.put(editorLocation, authorCaretListener);
					}
				});
			} else {
				// Update only the given highlights in the current list model.
				int caretOffset = editorAccess.getCaretOffset();
				final HighlightsListModel currentListModel = highlightsList.getHighligtsListModel();
				currentListModel.setAuthorAccess(authorAccess);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						/* Update any highlights in the list.*/
						currentListModel.updateHighlightsInList(highlightsToUpdate);
						// Reset the underlying data.
						highlightsList.setModel(new HighlightsListModel(new Highlight[0]));
						// Set the updated maintained model. 
						highlightsList.setModel(currentListModel);
						// Should be kept for refresh selection.
						reconfigureSelectionFromCurrentOffset(currentListModel, caretOffset);
					}
				});
			}
		} 
	}
	
	/**
	 * Method that reconfigures the selection in the list to correspond to the current offset. It's
	 * identifying in the model the highlight that is at this offset and sends a model event modifying
	 * the selection for the entry at this offset.
	 * 
	 * @param listModel The list model.
	 * @param offset The new offset of the caret in editor.
	 */
	private void reconfigureSelectionFromCurrentOffset(HighlightsListModel listModel, int offset) {
		// Current highlight has changed.
		Highlight hl = listModel.getHighlightAtNode(offset);
		// A null result, for a caret outside every highlight, leaves the current selection
		// unchanged.
		if(hl != null) {
			// If events are already off, a selection change is in progress and nothing is done,
			// which stops the list and the caret from updating each other in a loop.
			if (eventsInhibitor.areEventsEnabled()) {
				try {
					// Deactivate the list selection in order to not loop.
					eventsInhibitor.setFireEvents(false);
					// Update the selection in the list.
					highlightsList.setSelectedValue(hl, true);
				} finally {
					// Activate selection
					eventsInhibitor.setFireEvents(true);
				}
			}
		}
	}

	/**
	 * Remove unused listeners, associated with the provided location.
	 * 
	 * @param currentEditorLocation The current editor location.
	 */
	public void cleanAuthorListeners(URL currentEditorLocation) {
		// Only the map entry is dropped; no listener is unregistered from an editor here.
		authorCaretListeners.remove(currentEditorLocation);
	}

	/**
	 * For test
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// This creates a separate panel through the private constructor, not the shared instance.
		HighlightsPresenterComponent panel = new HighlightsPresenterComponent();
		frame.getContentPane().add(panel);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
	
	/**
	 * Resets the entire fields of the side-view.
	 */
	public void reset() {
		// Create an empty model.
		HighlightsListModel model = new HighlightsListModel(new Highlight[0]);
		// Clean the old model.
		itemsInListLabel.setText("0");
		// Matches the zero count: there is nothing to navigate.
		forwardButton.setEnabled(false);
		backwardButton.setEnabled(false);
		highlightsList.setModel(model);
	}

  /**
   * @return <code>true</code> if the list model contains no entries.
   */
  public boolean isListEmpty() {
	  return this.highlightsList.getHighligtsListModel().getSize() == 0;
  }

	/**
	 * @return The location associated with this side view.
	 */
  public URL getPresenterLocation() {
  	return location;
  }

  /**
   * @return The list of highlights from the panel.
   */
	public List<Highlight> getHighlightFromList() {
		// Returns a new list that holds the current model entries in order; changing it does not
		// affect the model.
		List<Highlight> highlights = new ArrayList<>();
    HighlightsListModel highligtsListModel = highlightsList.getHighligtsListModel();
		int size = highligtsListModel.getSize();
		for (int i = 0; i < size; i++) {
			highlights.add(highligtsListModel.getElementAt(i));
		}
		return highlights;
	}
}
