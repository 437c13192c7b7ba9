/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AuthorDocumentProvider;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * A document model built without an editor.
 */
public class HostDocumentProvider implements AuthorDocumentProvider {
  private final HostDocumentController controller;

  /**
   * @param controller The document model.
   */
  public HostDocumentProvider(HostDocumentController controller) {
    this.controller = controller;
  }

  @Override
  public AuthorDocumentController getAuthorDocumentController() {
    return controller;
  }

  @Override
  public Styles getStyles(AuthorNode node) {
    return HostStyles.forNode(node);
  }

  @Override
  public int[] getLineColumnMapping(int offset) {
    return controller.getLineColumn(offset);
  }
}
