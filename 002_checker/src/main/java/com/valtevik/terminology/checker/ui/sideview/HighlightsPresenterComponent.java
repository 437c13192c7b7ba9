package com.valtevik.terminology.checker.ui.sideview;

import com.valtevik.terminology.checker.controller.AuthorHighlightsToUpdate;
import com.valtevik.terminology.checker.controller.IHighlightsPresenter;
import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.painter.options.page.OpenTerminologyOptionsPanelAction;
import com.valtevik.terminology.checker.terms.SeverityType;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.termsloader.PluginTermsLocationsProvider;
import com.valtevik.terminology.checker.ui.sideview.list.AncestorListenerAdapter;
import com.valtevik.terminology.checker.ui.sideview.list.HighlightsList;
import com.valtevik.terminology.checker.ui.sideview.list.HighlightsListModel;
import com.valtevik.terminology.checker.ui.sideview.list.action.NavigateHighlightsActionsProvider;
import com.valtevik.terminology.checker.ui.sideview.list.filter.FilterTextField;
import com.valtevik.terminology.checker.ui.sideview.list.filter.TagFilterPanel;
import com.valtevik.terminology.checker.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;

import ro.sync.basic.util.URLUtil;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorCaretEvent;
import ro.sync.ecss.extensions.api.AuthorCaretListener;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.editor.page.author.WSAuthorEditorPage;
import ro.sync.exml.workspace.api.standalone.ui.ToolbarButton;
import ro.sync.ui.Icons;
import ro.sync.ui.application.HelpPageProvider;

/**
 * This class presents the list of highlights in a custom panel. 
 */
public class HighlightsPresenterComponent extends JPanel implements
    IHighlightsPresenter, HelpPageProvider {

  /**
   * Appended after the translated "Problems" title, before the count.
   */
  private static final String COLON_AND_SPACE = ": ";
  /**
   * Serial version id.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Card layout so we can replace the UI.
   */
  private final CardLayout cardLayout = new CardLayout();
  /**
   * Card id for the cards.
   */
  public static final String CARD_ID_HIGHLIGHTS_LIST = "card_id_highlights_list";
  /**
   * Card id for the cards.
   */
  public static final String CARD_ID_NO_FOLDER_HINT = "card_id_no_folder_hint";
  /**
   * Card id for the cards.
   */
  public static final String CARD_ID_NO_TERMS_IN_FOLDER_HINT = "card_id_no_terms_in_folder_hint";
  /**
   * Card id for the cards.
   */
  public static final String CARD_ID_SCANNING_NOT_ENABLED_HINT = "card_id_scanning_not_enabled_hint";
  
  /**
   * Card content when no terms are detected.
   */
  private final HTMLHintsPresenter noTermsInFoldersComponent = new HTMLHintsPresenter();

  /**
   * The only instance of this class.
   */
  private static HighlightsPresenterComponent instance = null;


  /**
   * Shared with the list so list and caret selection changes can silence each other.
   */
  private final transient HighlightEventsInhibitor eventsInhibitor = new HighlightEventsInhibitor();
  /**
   * The list that displays the highlights.
   */
  private HighlightsList highlightsList = new HighlightsList(new Highlight[0], eventsInhibitor);
  /**
   * Provider of forwards/backwards actions so we can navigate from one highlight to the other.
   */
  private transient NavigateHighlightsActionsProvider navigateHighlightsActionsProvider = 
      new NavigateHighlightsActionsProvider(highlightsList);
  /**
   * The caret listeners added to the editors, by editor location.
   */
  private transient Map<URL, AuthorCaretListener> authorCaretListeners = new HashMap<>();

  /**
   * Text field for filtering text.
   */
  private FilterTextField filterField;
  /**
   * Filter panel for filtering severity.
   */
  private TagFilterPanel tagFilterPanel;

  /**
   * Label that shows a message indicating the number of items in the list.
   */
  private JLabel itemsInListLabel;
  /**
   * The button for the forward action.
   */
  private ToolbarButton forwardButton;
  /**
   * The button for the backward action.
   */
  private ToolbarButton backwardButton;
  /**
   * The URL location of the edited document.
   */
  private URL location;

  /**
   * Constructior for the class.
   */
  private HighlightsPresenterComponent() {
    MessageBundle message = MessageBundle.getInstance();

    // Refresh runs while the view is hidden do nothing to the list, so a full rebuild is done when
    // the view is added back to a window.
    addAncestorListener(new AncestorListenerAdapter() {
      @Override
      public void ancestorAdded(AncestorEvent event) {
        PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
        if (pluginWorkspace != null) {
          WSEditor wsEditorAccess = pluginWorkspace.getCurrentEditorAccess(PluginWorkspace.MAIN_EDITING_AREA);
          // Only Author pages have highlights to list; other pages leave the list as it is.
          if (wsEditorAccess != null && PluginHighlightUtils.isAuthorPage(wsEditorAccess.getEditorLocation())) {
            WSAuthorEditorPage authorPage = (WSAuthorEditorPage) wsEditorAccess.getCurrentPage();
            if (authorPage != null) {
              refresh(authorPage.getAuthorAccess(), null);
            }
          }
        }
      }
    });

    setLayout(cardLayout);

    JPanel panelWithList = new JPanel();
    // Everything is vertical
    panelWithList.setLayout(new GridBagLayout());

    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.gridx = 0;
    constr.gridy = 0;
    constr.insets = new Insets(5, 1, 0, 0);
    // Only the filter field stretches horizontally; the buttons in the same row keep their size.
    constr.weightx = 4.0;

    // The filter toolbar
    filterField = new FilterTextField(message.getTranslation("Type_Text_To_Filter")) {
      @Override
      public void filterChanged(String text) {
        // Each filter passes the other filter's current value from the model, so text and severity
        // always apply together.
        highlightsList.filtersChanged(text, highlightsList.getHighligtsListModel().getNewSelectedFilter());
      }
    };
    
    panelWithList.add(filterField, constr);
    constr.insets = new Insets(5, 1, 0, 0);

    constr.weightx = 0;
    constr.fill = GridBagConstraints.NONE;
    constr.gridx++;
    backwardButton = new ToolbarButton(navigateHighlightsActionsProvider
        .goToPreviousHighlight(), false);
    Icon backwardButtonIcon = Icons.getIcon("/images/PreviousReference16.png");
    backwardButton.setIcon(backwardButtonIcon);
    backwardButton.setToolTipText(message.getTranslation("Navigate_Backward"));
    panelWithList.add(backwardButton, constr);

    constr.insets = new Insets(5, 0, 0, 0);
    constr.gridx++;
    forwardButton = new ToolbarButton(navigateHighlightsActionsProvider
        .goToNextHighlight(), false);
    Icon forwardButtonIcon = Icons.getIcon("/images/NextReference16.png");
    forwardButton.setIcon(forwardButtonIcon);
    forwardButton.setToolTipText(message.getTranslation("Navigate_Forward"));
    panelWithList.add(forwardButton, constr);

    constr.insets = new Insets(5, 0, 0, 0);
    constr.gridx++;
    ToolbarButton settingsButton = new ToolbarButton(new OpenTerminologyOptionsPanelAction(
        message.getTranslation("Open_Terminology_Checker_preferences_page"),
        Icons.getIcon("/images/SettingsToolbar16.png")), false);
    panelWithList.add(settingsButton, constr);

    constr.insets = new Insets(0, 1, 0, 5);
    constr.gridx = 0;
    constr.gridy++;
    // Spans the text field and the three buttons of the first row.
    constr.gridwidth = 4;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.WEST;
    tagFilterPanel = new TagFilterPanel(message.getTranslation("Severity")) {
      @Override
      public void tagFilterChanged(SeverityType severity) {
        // Keeps the current text filter while the severity changes.
        highlightsList.filtersChanged(highlightsList.getHighligtsListModel().getFilterText(), severity);
      }
    };
    tagFilterPanel.setTags(SeverityType.values());
    panelWithList.add(tagFilterPanel, constr);

    constr.insets = new Insets(0, 0, 0, 0);
    constr.gridx = 0;
    constr.gridy++;
    constr.gridwidth = 4;
    constr.weightx = 1.0;
    // Only the list row takes extra vertical space.
    constr.weighty = 1.0;
    constr.fill = GridBagConstraints.BOTH;
    JScrollPane scrollPane = new JScrollPane();
    // The list wraps to the panel width instead of scrolling sideways.
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setViewportView(highlightsList);
    scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    panelWithList.add(scrollPane, constr);

    constr.insets = new Insets(5, 5, 5, 5);
    constr.fill = GridBagConstraints.NONE;
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 0;
    constr.weighty = 0;
    constr.gridwidth = 1;

    JPanel numberOfElementsInList = new JPanel(new BorderLayout());
    JLabel title = new JLabel(
        message.getTranslation("Problems")
        + COLON_AND_SPACE);
    itemsInListLabel = new JLabel("0");
    numberOfElementsInList.add(title, BorderLayout.WEST);
    numberOfElementsInList.add(itemsInListLabel, BorderLayout.CENTER);
    panelWithList.add(numberOfElementsInList, constr);

    // Add the cards for the layout of the highlights panel.
    add(panelWithList, CARD_ID_HIGHLIGHTS_LIST);
    add(new HTMLHintsPresenter(HTMLHintMessages.NO_FOLDERS), 
        CARD_ID_NO_FOLDER_HINT);
    add(new HTMLHintsPresenter(HTMLHintMessages.DISABLED_HL_PRESENTATION), CARD_ID_SCANNING_NOT_ENABLED_HINT);
    // Built once here so the card has content before the first reconfiguration.
    noTermsInFoldersComponent.setTextContent(buildMessage());
    add(noTermsInFoldersComponent, 
        CARD_ID_NO_TERMS_IN_FOLDER_HINT);
    
  }
  
  

  /**
   * Build the hint message when there is no terms in the folder.
   * 
   * @return The message.
   */
  private String buildMessage() {
    String currentProjectDirHint = "not present";
    String defaultProjectDirPathHint = "";
    File currentProjectTermsDirFile = OptionsManager.getInstance().getCurrentProjectTermsDir();
    if(currentProjectTermsDirFile.exists()) {
      currentProjectDirHint = String.format(
          "<a %s href=\"%s\">%s</a>", 
          HTMLHintMessages.LINK_STYLE_COLOR,
          FileUtils.toStringURL(currentProjectTermsDirFile), 
          currentProjectTermsDirFile);
    } else {
      // Shown only when the project folder is missing; it stays empty otherwise.
      defaultProjectDirPathHint = "You can create a new folder named \"oxygen-term-checker\" in the current project root folder.";
    }
    
    String additionalTermsDir = "not set";
    String termsDir = OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults().getExpandedTermsDir();
    // A null or blank setting, or a folder that does not exist, leaves "not set" in the message.
    if(termsDir != null && !termsDir.trim().isEmpty()) {
      String corrected =  URLUtil.replaceBackSlash(termsDir);
      File file = new File(corrected);

      if(file.exists()) {
        additionalTermsDir = 
            String.format(
                "<a %s href=\"%s\">%s</a>", 
                HTMLHintMessages.LINK_STYLE_COLOR,
                FileUtils.toStringURL(file), 
                file);
      }
    }
    // Arguments fill the placeholders in order: project folder link, creation hint, additional
    // folder link.
    return String.format(HTMLHintMessages.NO_TERMS_RULES_DETECTED, 
        currentProjectDirHint, 
        defaultProjectDirPathHint,
        additionalTermsDir);
    
  }
  
  /**
   * Reconfigure the component for what will be presented.
   * A highlights list, or a hint.
   */
  @Override
  public void reconfigurePresentedComponent(IncorrectTermsSupplier termsSupplier) {
    // Card switching is queued on the Swing event thread; the checks inside run there too.
    SwingUtilities.invokeLater(() -> {
      // Order matters: disabled scanning wins, then no terms source, then no terms found, and only
      // then the list.
      if(!OptionsManager.getInstance().isDisplayHighlights()) {
        cardLayout.show(HighlightsPresenterComponent.this, CARD_ID_SCANNING_NOT_ENABLED_HINT);
      } else {
        File currentProjectTermsDir = OptionsManager.getInstance().getCurrentProjectTermsDir();
        // A null or missing folder counts as absent.
        boolean noProjectTermsDir = (currentProjectTermsDir == null  || !currentProjectTermsDir.exists());
        File additionalTermsDir = Optional.ofNullable(
            OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults().getExpandedTermsDir())
            .map(t -> new File(t))
            .orElse(null);
        boolean noAdditionalTermsDir = (additionalTermsDir == null  || !additionalTermsDir.exists());
        // With a null supplier this is false, so the no-folder card is never shown and the list is
        // shown instead.
        boolean noTermsContributedByPlugins = (termsSupplier != null && 
            PluginTermsLocationsProvider.getMarkerFilesFromAddons().isEmpty());

        if(noProjectTermsDir && noAdditionalTermsDir && noTermsContributedByPlugins) {
          cardLayout.show(HighlightsPresenterComponent.this, CARD_ID_NO_FOLDER_HINT);
        } else if(termsSupplier != null && termsSupplier.getIncorrectTerms().isEmpty() ) {
          // Rebuilt each time because the folders in the message may have been created or changed
          // since the constructor.
          noTermsInFoldersComponent.setTextContent(buildMessage());
          cardLayout.show(HighlightsPresenterComponent.this, CARD_ID_NO_TERMS_IN_FOLDER_HINT);
        } else {
          cardLayout.show(HighlightsPresenterComponent.this, CARD_ID_HIGHLIGHTS_LIST);
        }
      }
    });
  }

  /**
   * Get the singleton instance of this class.
   * 
   * @return the only instance for this class.
   */
  public static HighlightsPresenterComponent getInstance() {
    // Created on the first call and reused after that.
    if (instance == null) {
      instance = new HighlightsPresenterComponent();
    }
    return instance;
  }

  /**
   * <p>Description: set the view as visible for TC purposes.</p>
   */
  private boolean isViewVisibleForTC  = false;
  /**
   * Lets refresh update the list when the component is not displayable.
   */
  public void setViewVisibleForTC() {
    isViewVisibleForTC = true;
  }

  

  /**
   * Refresh the current state of this component basing on the highlights that
   * are present in the current author document.
   * 
   * @param authorAccess
   *          Author access.
   * @param hlToUpdate highlights to update in list
   */
  @Override
  public void refresh(AuthorAccess authorAccess, AuthorHighlightsToUpdate hlToUpdate) {
    AuthorEditorAccess editorAccess = authorAccess.getEditorAccess();
    location = editorAccess.getEditorLocation();
    highlightsList.setAuthorAccess(authorAccess);
    // When the view is not displayable (and not flagged for tests) only the location and author
    // access are recorded; the list is rebuilt from the ancestor listener once the view is shown.
    if (isDisplayable() || isViewVisibleForTC) {
      // Null means rebuild the whole list from the editor's highlighter; otherwise only the given
      // highlights are updated in the current model.
      if (hlToUpdate == null) {
        HighlightsListModel oldListModel = highlightsList.getHighligtsListModel();

        Highlight[] highlights = editorAccess.getHighlighter().getHighlights();
        HighlightsListModel newListModel = new HighlightsListModel(highlights) {
          @Override
          protected void itemsInListChanged(int newValue) {
            // Label and navigation buttons follow the filtered count; zero disables both buttons.
            itemsInListLabel.setText(Integer.toString(newValue));

            // Enable / disable forward/backward actions
            boolean isListEmpty = newValue ==0;
            forwardButton.setEnabled(!isListEmpty);
            backwardButton.setEnabled(!isListEmpty);
          }
        };
        newListModel.setAuthorAccess(authorAccess);
        // Carries the old filter text and severity into the new model so a full refresh keeps what
        // the user filtered on.
        newListModel.filtersChanged(oldListModel.getFilterText(), oldListModel.getNewSelectedFilter());

        // The model swap and listener changes are queued on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            highlightsList.setModel(newListModel);

            URL editorLocation = editorAccess.getEditorLocation();
            // One caret listener per editor location: the previous one is removed first, or it
            // would keep selecting entries in a model the list no longer shows.
            AuthorCaretListener old = authorCaretListeners.get(editorLocation);
            if (old != null) {
              editorAccess.removeAuthorCaretListener(old);
            }

            AuthorCaretListener authorCaretListener = new AuthorCaretListener() {
              @Override
              public void caretMoved(AuthorCaretEvent caretEvent) {
                int offset = caretEvent.getOffset();
                // The listener captures this model, so caret moves select in the model built by
                // this refresh.
                reconfigureSelectionFromCurrentOffset(newListModel, offset);
              }
            };
            editorAccess.addAuthorCaretListener(authorCaretListener);
            authorCaretListeners.put(editorLocation, authorCaretListener);
          }
        });
      } else {
        // Read now, on the calling thread, so the selection matches the caret at the time of this
        // update.
        int caretOffset = editorAccess.getCaretOffset();
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            // The model is the one shown when this runs: a full refresh queued before it has set
            // its model (and the caret listener that selects in it) by then.
            HighlightsListModel currentListModel = highlightsList.getHighligtsListModel();
            currentListModel.setAuthorAccess(authorAccess);
            currentListModel.updateHighlightsInList(hlToUpdate);
            // Passing through an empty model is needed because setting the same model instance
            // again fires no "model" property change, so the list would not pick up the updated
            // contents.
            highlightsList.setModel(new HighlightsListModel(new Highlight[0]));
            highlightsList.setModel(currentListModel);
            // Uses the caret offset read before the Runnable was queued, not wherever the caret is
            // when it runs.
            reconfigureSelectionFromCurrentOffset(currentListModel, caretOffset);
          }
        });
      }
    }

  }

  /**
   * Restore the selection for the list given the caret offset.
   * 
   * @param listModel The list model. 
   * @param offset Current offset of the caret in the editor.
   */
  private void reconfigureSelectionFromCurrentOffset(HighlightsListModel listModel, int offset) {
    // Change selection if needed.
    Highlight hl = listModel.getHighlightAtNode(offset);
    // Skipped while events are already off, so a selection change that started in the list does
    // not loop back through the caret.
    if (hl != null && eventsInhibitor.areEventsEnabled()) {
      try {
        eventsInhibitor.setFireEvents(false);
        highlightsList.setSelectedValue(hl, true);
      } finally {
        // Restored in finally so a failing selection cannot leave events off for good.
        eventsInhibitor.setFireEvents(true);
      }
    }
  }
  
  
  
  /**
   * Forget the caret listener kept for the given editor location. 
   * @see com.valtevik.terminology.checker.controller.IHighlightsPresenter#cleanAuthorListeners(java.net.URL)
   */
  @Override
  public void cleanAuthorListeners(URL currentEditorLocation) {
    // The listeners are kept in a map by the refresh method, drop the one no longer needed
    authorCaretListeners.remove(currentEditorLocation);
  }


  /**
   * <p>
   * Test drive for this component.
   * </p>
   * 
   * @param args The arguments.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

    // Builds its own instance, separate from the one getInstance returns.
    HighlightsPresenterComponent panel = new HighlightsPresenterComponent();
    frame.getContentPane().add(panel);
    frame.setSize(800, 600);
    frame.setVisible(true);
  }

  /**
   * Reset the highlights from the list.
   */
  @Override
  public void reset() {
    // A plain model has no count callback, so the label and buttons are reset by hand to the empty
    // state.
    HighlightsListModel model = new HighlightsListModel(new Highlight[0]);
    itemsInListLabel.setText("0");
    forwardButton.setEnabled(false);
    backwardButton.setEnabled(false);
    highlightsList.setModel(model);
  }

  
  /**
   * @return <code>true</code> if the list is empty
   */
  @Override
  public boolean isListEmpty() {
    return highlightsList.getHighligtsListModel().getSize() == 0;
  }
  

  /**
   * Mainly used for tests to check if we are looking on the correct list of errors.
   * 
   * @return The presenter location.
   */
  @Override
  public URL getPresenterLocation() {
    return location;
  }

  
  /**
   * Get the current displayed list of highlights.
   * 
   * @return the displayed highlights.
   */
  public List<Highlight> getHighlightFromList() {
    // A new list holding the model's elements in display order; changing it does not touch the
    // model.
    List<Highlight> highlights = new ArrayList<Highlight>();

    HighlightsListModel highligtsListModel = highlightsList.getHighligtsListModel();
    int size = highligtsListModel.getSize();
    for (int i = 0; i < size; i++) {
      highlights.add(highligtsListModel.getElementAt(i));
    }
    return highlights;
  }

  /**
   * Get the help page id.
   * 
   * @return the id of the page.
   */
  @Override
  public String getHelpPageID() {
      // Id of the help page opened for this view.
      return "terminology-checker-addon"; //returns the id of the page.
  }



  @Override
  public void repaintHighlightsDecorations(TerminologyHighlightOptions options) {
    highlightsList.repaintHighlightsDecorations(options);
  }
}
