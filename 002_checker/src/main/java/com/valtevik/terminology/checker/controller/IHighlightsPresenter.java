/*
 * Contract for an optional view that lists highlights of the current Author editor. The controller
 * calls refresh with an add/remove diff, or with null for a full rebuild, calls reset when the
 * current editor is not in Author, and calls cleanAuthorListeners when an editor closes.
 */
package com.valtevik.terminology.checker.controller;

import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;

import java.net.URL;

import ro.sync.ecss.extensions.api.AuthorAccess;

public interface IHighlightsPresenter {

  void cleanAuthorListeners(URL editorLocation);

  URL getPresenterLocation();

  boolean isListEmpty();

  void refresh(AuthorAccess authorAccess, AuthorHighlightsToUpdate highlightsToUpdate);

  void reset();

  void reconfigurePresentedComponent(IncorrectTermsSupplier termsLoader);

  void repaintHighlightsDecorations(TerminologyHighlightOptions options);

}
