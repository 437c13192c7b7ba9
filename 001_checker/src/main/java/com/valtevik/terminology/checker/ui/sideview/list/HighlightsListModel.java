package com.valtevik.terminology.checker.ui.sideview.list;

import com.valtevik.terminology.checker.controller.AuthorHighlightsToUpdate;
import com.valtevik.terminology.checker.highlight.Highlights;
import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.MatchType;
import com.valtevik.terminology.checker.terms.SeverityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

import ro.sync.basic.util.Equaler;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * Swing list model that keeps every highlight sorted by start offset in elements and shows only
 * the filtered subset. The view sees nothing until filtersChanged runs with non-null text.
 */
public class HighlightsListModel extends AbstractListModel<Highlight> {
  /**
   * The current filtered list.
   */
  private transient List<Highlight> filteredList = new ArrayList<>();

  /**
   * <code>Serial version UID</code>.
   */
  private static final long serialVersionUID = 2111913507551889152L;

  /**
   * The current complete list.
   */
  private transient List<Highlight> elements;

  /**
   * The current text filter.
   */
  private String textToFilter = "";
  /**
   * The currently selected severity filter.
   */
  private SeverityType newSelectedFilter = null;

  /**
   * Access to Author workspace.
   */
  private transient AuthorAccess authorAccess;

  /**
   * Constructor.
   * 
   * @param highlights List with highlights to represent.
   */
  public HighlightsListModel(Highlight[] highlights) {
    // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
    // updateHighlightsInList adds to and removes from it.
    this.elements = new ArrayList<>(Arrays.asList(highlights));
    Collections.sort(this.elements, Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);
  }

  @Override
  public int getSize() {
    return this.filteredList.size();
  }

  @Override
  public Highlight getElementAt(int index) {
    return this.filteredList.get(index);
  }

  /**
   * Get the {@link Highlight} at the offset.
   * 
   * @param offset Offset in content
   * 
   * @return The highlight at the offset or <code>null</code>.
   */
  public Highlight getHighlightAtNode(int offset) {
    Highlight toRet = null;
    for (Highlight highlight : this.filteredList) {
      // The end is widened by one so a caret just after the last character still hits. The first
      // match in start-offset order wins.
      if (highlight.getStartOffset() <= offset && offset <= (highlight.getEndOffset() + 1)) {
        toRet = highlight;
        break;
      }
    }
    return toRet;
  }

  /**
   * Filters this list, if a change in filter is simulated
   * 
   * @param textFilter   word to filter
   * @param displayError severity
   */
  public void filtersChanged(String textFilter, SeverityType displayError) {
    // A null text or null severity always passes this check. Otherwise, calling again with the
    // same filters does nothing.
    if (textFilter == null || !Equaler.verifyEquals(this.textToFilter, textFilter) || displayError == null
        || !Equaler.verifyEquals(this.newSelectedFilter, displayError)) {
      this.textToFilter = textFilter;
      // With null text the stored text becomes null and the visible list is left as it was, but
      // the severity is still recorded below.
      if (textFilter != null) {
        int filteredOldSize = this.filteredList.size();
        this.filteredList.clear();
        this.filteredList.addAll(this.elements);
        Iterator<Highlight> iterator = this.filteredList.iterator();
        while (iterator.hasNext()) {
          // Get next element
          Highlight highlight = iterator.next();
          boolean shouldFilter = this.shouldFilter(highlight, displayError, this.textToFilter);
          if (shouldFilter) {
            iterator.remove();
          }
        }

        // Alert the view that the new model has changed. The interval ends are inclusive, so an
        // empty list announces no rows.
        if (filteredOldSize > 0) {
          fireIntervalRemoved(HighlightsListModel.this, 0, filteredOldSize - 1);
        }
        if (!this.filteredList.isEmpty()) {
          fireIntervalAdded(HighlightsListModel.this, 0, this.filteredList.size() - 1);
        }

        // Subclasses learn the new visible count after the view has been told about the rebuild.
        itemsInListChanged(this.filteredList.size());

      }
      this.newSelectedFilter = displayError;
    }
  }

  /**
   * @param highlight    element
   * @param displayError severity
   * @param textFilter   word to filter
   * 
   * @return <code>true</code> if the highlight has to be filtered.
   */
  private boolean shouldFilter(Highlight highlight, SeverityType displayError, String textFilter) {
    IIncorrectTerm term = Highlights.getIncorrectTerm(highlight);
    SeverityType currentTermSeverity = null;
    // Without a term, or with a term that has no severity, only the severity filter applies. Any
    // non-null severity then hides the highlight.
    if (term != null && (currentTermSeverity = term.getSeverity()) != null) {
      // A non-empty text filter replaces the severity check; severity is ignored while text is
      // typed.
      if (textFilter != null && !textFilter.isEmpty()) {
        // filter by words
        String value = null;

        if (term.getMatch().getType() == MatchType.REGULAR_EXPRESSION) {
          // Regular-expression terms are matched against the text actually highlighted, so
          // authorAccess must be set first.
          value = PluginHighlightUtils.getHighlightedText(highlight, this.authorAccess.getDocumentController())
              .toLowerCase();
        } else {
          value = term.getMatch().getValue().toLowerCase();
        }

        String message = "";
        if (term.getMessage() != null) {
          message = term.getMessage();
        }

        // Splits on runs of comma, space, period, '!' or '-'; for example "foo, bar-baz" gives
        // foo, bar and baz.
        String[] split = textFilter.split("[, .!-]+");

        // Every word of the filter must be found in the value or in the message
        for (int i = 0; i < split.length; i++) {
          String valueTerm = split[i].trim().toLowerCase();

          // The term value is compared in lower case, while the message is searched with the word
          // as typed.
          if (!value.contains(valueTerm) && !message.contains(split[i].trim())) {
            return true;// filter
          }
        }

      } else {
        if (currentTermSeverity != displayError && displayError != null) {
          return true;
        }
      }
    } else {
      // Tag filter
      if (currentTermSeverity != displayError && displayError != null) {
        return true;
      }
    }

    return false;
  }

  /**
   * 
   * @return Returns the newSelectedFilter.
   */
  public SeverityType getNewSelectedFilter() {
    return newSelectedFilter;
  }

  /**
   * @return the textToFilter
   */
  public String getFilterText() {
    return textToFilter;
  }

  /**
   * We have something to do when we modify the items in the list.
   * 
   * @param newValue
   **/
  protected void itemsInListChanged(int newValue) {

  }

  /**
   * Sets author access.
   * 
   * @param authorAccess The author access.
   */
  public void setAuthorAccess(AuthorAccess authorAccess) {
    // A null argument keeps the previous access.
    if (authorAccess != null) {
      this.authorAccess = authorAccess;
    }
  }

  /**
   * Updates the highlights from the given {@link AuthorHighlightsToUpdate}.
   * 
   * @param highlightsToUpdate The object with highlights to update.
   */
  public void updateHighlightsInList(AuthorHighlightsToUpdate highlightsToUpdate) {
    // highlightsToUpdate must not be null.
    if (!highlightsToUpdate.isEmpty()) {
      int filteredOldSize = this.filteredList.size();
      List<Highlight> removedHighlights = highlightsToUpdate.getRemovedHighlights();
      List<Highlight> addedHighlights = highlightsToUpdate.getAddedHighlights();

      if (!removedHighlights.isEmpty()) {
        this.elements.removeAll(removedHighlights);
        this.filteredList.removeAll(removedHighlights);
      }

      if (!addedHighlights.isEmpty()) {
        this.elements.addAll(addedHighlights);
        for (Highlight highlight : addedHighlights) {
          // New highlights go through the current filters; the sort below puts them back in offset
          // order.
          if (!this.shouldFilter(highlight, this.newSelectedFilter, this.textToFilter)) {
            this.filteredList.add(highlight);
          }
        }
      }

      // Sort by offset the complete list and the filtered list.
      this.elements.sort(Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);
      this.filteredList.sort(Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);
      // Alert the view as filtersChanged does.
      if (filteredOldSize > 0) {
        fireIntervalRemoved(HighlightsListModel.this, 0, filteredOldSize - 1);
      }
      if (!this.filteredList.isEmpty()) {
        fireIntervalAdded(HighlightsListModel.this, 0, this.filteredList.size() - 1);
      }
    }
    // Runs even when there was nothing to update.
    itemsInListChanged(this.filteredList.size());
  }
}
