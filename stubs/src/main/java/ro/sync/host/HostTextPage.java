/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import ro.sync.exml.workspace.api.editor.page.WSEditorPage;

/**
 * The Text page of an editor: the document as XML text.
 */
public class HostTextPage implements WSEditorPage {
  private final HostDocumentController controller;

  HostTextPage(HostDocumentController controller) {
    this.controller = controller;
  }

  /**
   * @return The XML text of the document.
   */
  public String getText() {
    return controller.toXml();
  }
}
