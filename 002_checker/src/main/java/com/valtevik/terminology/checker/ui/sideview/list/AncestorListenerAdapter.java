package com.valtevik.terminology.checker.ui.sideview.list;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * An {@link AncestorListener} whose methods do nothing. Override the ones you need.
 */
public class AncestorListenerAdapter implements AncestorListener {

  @Override
  public void ancestorAdded(AncestorEvent event) {
    // Nothing.
  }

  @Override
  public void ancestorRemoved(AncestorEvent event) {
    // Nothing.
  }

  @Override
  public void ancestorMoved(AncestorEvent event) {
    // Nothing.
  }
}
