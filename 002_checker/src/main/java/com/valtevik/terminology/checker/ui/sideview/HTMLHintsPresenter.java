/*
 * Displays hint pages as read-only HTML inside a scroll pane. When a link is clicked, its URL text
 * is compared with the custom URLs in HTMLHintMessages, and a match runs the corresponding
 * workspace action. Any other valid URL opens in an external application.
 */
package com.valtevik.terminology.checker.ui.sideview;

import com.valtevik.terminology.checker.painter.options.OptionsManager;

import java.awt.Dimension;
import java.net.URL;
import java.util.Map;
import java.util.Optional;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.standalone.StandalonePluginWorkspace;
import ro.sync.exml.workspace.api.standalone.actions.ActionsProvider;

/**
 * Presenter which render HTML content.
 */
class HTMLHintsPresenter extends JScrollPane {
  /**
   * Serial version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The presenter.
   */
  private final JEditorPane editorPane = new JEditorPane();

  public HTMLHintsPresenter() {
    // Starts with no content; setTextContent supplies the page later.
    this (null);
  }

  public HTMLHintsPresenter(String content) {
    setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    setBorder(null);
    editorPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // Must come before setText so the content is parsed as HTML instead of plain text.
    editorPane.setContentType("text/html"); 
    editorPane.setEditable(false);
    // JEditorPane delivers hyperlink events only while it is not editable, which is why
    // setEditable(false) comes first.
    editorPane.addHyperlinkListener(new HyperlinkListenerImpl());
    editorPane.setText(content);
    setViewportView(editorPane);
    setPreferredSize(new Dimension(200,200));
  }
  
  /**
   * Set the text content of the presenter.
   * 
   * @param newText The new text content.
   */
  public void setTextContent(String newText) {
    // Replaces the whole document, and the text is parsed as HTML because of the content type set
    // in the constructor.
    editorPane.setText(newText);
  }

  /**
   * Listen for URL click events.
   */
  private static class HyperlinkListenerImpl implements HyperlinkListener {
    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
      // Hover events (ENTERED, EXITED) are ignored, so only an actual click triggers an action.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        URL url = e.getURL();
        // getURL() is null when the href cannot form a URL. Then no custom URL matches and the
        // external-open branch is skipped as well.
        String urlAsString = Optional.ofNullable(url)
            .map(URL::toExternalForm)
            .orElse(null);
        StandalonePluginWorkspace workspace = (StandalonePluginWorkspace) PluginWorkspaceProvider.getPluginWorkspace();
        if (workspace != null) {
          if (HTMLHintMessages.OPEN_TERMINOLOGY_PREFERENCES.equals(urlAsString)) {
            String[] pagesToShow = {"Terminology_Checker_Options_Page_Extension_Key"};
            // Opens only the terminology checker preference page, selecting it by its key.
            workspace.showPreferencesPages(pagesToShow, pagesToShow[0], false);
          } else if (HTMLHintMessages.OPEN_PROJECT_VIEW.equals(urlAsString)) {
            workspace.showView("Project", true);
          } else if (HTMLHintMessages.OPEN_NEW_DIALOG_WIZARD.equals(urlAsString)) {
            ActionsProvider actionsProvider = workspace.getActionsProvider();
            Map<String, Object> globalActions = actionsProvider.getGlobalActions();
            // Looks up the global "new file" action by its id and invokes it with no event.
            Action newAction = (Action) globalActions.get("File/File_New");
            newAction.actionPerformed(null);
          } else if (HTMLHintMessages.ENABLE_HIGHLIGHTS_PRESENTATION.equals(urlAsString)) {
            OptionsManager.getInstance().saveHighlightDisplayStatus(true);
          } else if (url != null) {
            // Fallback for ordinary links such as the documentation page.
            workspace.openInExternalApplication(url, true);
          }
        }
      }
    }
  }
}
