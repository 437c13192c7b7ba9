/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ecss.extensions.api.node;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorDocumentController;

/**
 * A document model built without an editor.
 */
public interface AuthorDocumentProvider {
  AuthorDocumentController getAuthorDocumentController();
  Styles getStyles(AuthorNode node);
  /**
   * @param offset An offset of the document model.
   * @return <code>{line, column}</code> of that offset in the XML text the model was built from:
   * the line 1-based, the column 0-based.
   */
  int[] getLineColumnMapping(int offset);
}
