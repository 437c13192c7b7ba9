/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.Collections;
import java.util.List;

import ro.sync.ecss.extensions.api.node.AuthorDocumentFragment;

/**
 * A piece of content: {@link HostText}s and {@link HostElement}s, not in any document. It is
 * copied each time it is inserted.
 */
public class HostDocumentFragment implements AuthorDocumentFragment {
  private final List<Object> items;

  HostDocumentFragment(List<Object> items) {
    this.items = items;
  }

  /**
   * @return The items of the fragment.
   */
  public List<Object> getItems() {
    return Collections.unmodifiableList(items);
  }
}
