/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ro.sync.ecss.extensions.api.AuthorReviewController;
import ro.sync.ecss.extensions.api.highlights.AuthorPersistentHighlightsListener;

/**
 * The review side of an editor. The stand-in has no track changes: the listeners are kept and
 * never told anything.
 */
public class HostReviewController implements AuthorReviewController {
  private final List<AuthorPersistentHighlightsListener> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void addAuthorPersistentHighlightListener(AuthorPersistentHighlightsListener l) {
    listeners.add(l);
  }

  @Override
  public void removeAuthorPersistentHighlightListener(AuthorPersistentHighlightsListener l) {
    listeners.remove(l);
  }

}
