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
import java.util.Objects;

import javax.swing.AbstractListModel;

import ro.sync.basic.util.Equaler;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;

/**
 * List model that represents the list of terms and phrases found in the document.
 */
public class HighlightsListModel extends AbstractListModel<Highlight> {
  /**
   * Underlying items list.
   */
  private transient List<Highlight> elements;

  /**
   * Filtered list.
   */
  private transient List<Highlight> filteredList = new ArrayList<>();

  /**
   * <code>serialVersionUID</code>:<code>long</code>.
   */
  private static final long serialVersionUID = 2111913507551889152L;
  /**
   * Text for filtering highlights
   */
  private String textToFilter = "";
  /**
   * Content of severity combo box
   */
  private SeverityType newSelectedFilter = null;
  /**
   * Author access
   */
  private transient AuthorAccess authorAccess;
  

  /**
   * Constructor.
   * 
   * @param highlights Highlights to show.
   */
  public HighlightsListModel(Highlight[] highlights) {
    // Arrays.asList gives a fixed-size list, so the copy made here is what lets elements take the
    // later removeAll, addAll and sort. filteredList starts empty, so getSize returns 0 until
    // filtersChanged runs with non-null text.
    this.elements = preserveRelevantHighlights(Arrays.asList(highlights));
    
    //sort the highlights by they start offset
    Collections.sort(this.elements, Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);
  }
  
  /**
   * Keeps only the highlights that have associated words pair data in their additional data.
   * 
   * @param highlights The highlights that are listed in a document.
   * 
   * @return The relevant highlights.
   */
  private static List<Highlight> preserveRelevantHighlights(List<Highlight> highlights) {
    List<Highlight> relevantHighlights = new ArrayList<>(highlights.size());
    
    for(int i = 0, size = highlights.size(); i < size; i++) {
      Highlight h = highlights.get(i);
      // Only highlights carrying the associated words pair entry are kept. All other highlights
      // are never shown and are never matched by getHighlightAtNode.
      if(h.getAdditionalData("highlight.associated.words.pair.key") != null) {
        relevantHighlights.add(h);
      }
    }
    
    return relevantHighlights;
  }

  @Override
  public int getSize() {
    // Size and rows come from the filtered list, not from all elements.
    return filteredList.size();
  }

  @Override
  public Highlight getElementAt(int index) {
    return filteredList.get(index);
  }
  
  
  /**
   * Get the highlight annotation that contains the given offset or null if none found.
   * 
   * @param offset The offset that must be contained in the highlight.
   * 
   * @return The first highlight from the list that contains the given offset. <code>null</code> otherwise.
   */
  public Highlight getHighlightAtNode(int offset) {
    Highlight toRet = null;
    
    for (Highlight highlight : filteredList) {
      // The end check is inclusive plus one. For example, a highlight from 10 to 14 matches
      // offsets 10 through 15. Because the list is sorted by start offset, the earliest-starting
      // match wins.
      if (highlight.getStartOffset() <= offset && offset <= highlight.getEndOffset()+1) {
        toRet = highlight;
        break;
      }
    }
    
    return toRet;
  }

  /**
   * The filters values has been changed, filter the items accordingly
   * @param textFilter Text value to filter
   * @param newSelectedFilter Severity to filter
   */
  public void filtersChanged(String textFilter, SeverityType newSelectedFilter) {
    // Refiltering runs when the text or severity differs, or when either argument is null. Null
    // text is stored but rebuilds nothing; only the severity is updated.
    if(textFilter == null || !Equaler.verifyEquals(textToFilter, textFilter)
        || newSelectedFilter == null || !Equaler.verifyEquals(this.newSelectedFilter, newSelectedFilter)) {
      textToFilter = textFilter;
      if(textFilter != null) {
        // The old size is taken before clearing, so the events below can announce every old row as
        // gone and every new row as added.
        int filteredOldSize = filteredList.size();
        
        filteredList.clear();
        filteredList.addAll(elements);
        
        Iterator<Highlight> iterator = filteredList.iterator();
        while(iterator.hasNext()) {
          Highlight highlight = iterator.next();
          // The new severity comes from the parameter, because the field is only updated after the
          // loop.
          boolean shouldFilter = shouldFilter(highlight, newSelectedFilter, textToFilter);
          if(shouldFilter) {
            iterator.remove();
          }
        }

        // The interval ends are inclusive, so an empty list announces no rows.
        if (filteredOldSize > 0) {
          fireIntervalRemoved(this, 0, filteredOldSize - 1);
        }
        if (!filteredList.isEmpty()) {
          fireIntervalAdded(this, 0, filteredList.size() - 1);
        }
        
        itemsInListChanged(filteredList.size());
      }
  
      // This is stored after filtering so that updateHighlightsInList later uses the same severity
      // as the current rows.
      this.newSelectedFilter = newSelectedFilter;
    }
  }

  /**
   * Check that highlight is in accepted by filter
   * @param highlight Highlight to be check
   * @param displaySeverity Severity to be check
   * @param textFilter Text to be check
   * @return TRUE if highlight can be filter, FALSE otherwise
   */
  private boolean shouldFilter(Highlight highlight, SeverityType displaySeverity, String textFilter) {
    // A true result means the highlight is hidden: by the text filter, then by the severity filter.
    IIncorrectTerm term = Highlights.getIncorrectTerm(highlight);
    SeverityType currentTermSeverity = null;
    if(term != null && (currentTermSeverity = term.getSeverity()) != null && textFilter != null && !textFilter.isEmpty()) {
      String value = null;
      // Regular expression terms read the document text, so setAuthorAccess must have been given a
      // non-null access first.
      if(term.getMatch().getType() == MatchType.REGULAR_EXPRESSION) {
        //Try to obtain the real highlighted text and not the regex pattern
        value = Objects.toString(PluginHighlightUtils.getHighlightedText(highlight, this.authorAccess.getDocumentController()), "").toLowerCase();
      } else {
        value = term.getMatch().getValue().toLowerCase();
      }
      String message = "";
      if(term.getMessage() != null) {
        message = term.getMessage();
      }

      // Each piece must occur in the value, compared in lower case, or in the message, compared as
      // typed. For example, "foo, bar" keeps a highlight only if both "foo" and "bar" are found. A
      // leading separator yields an empty first piece, and an empty piece always matches.
      String[] split = textFilter.split("[, .!-]+");
      for (int i = 0; i < split.length; i++) {
        String valueTerm = split[i].trim().toLowerCase();
        if(!value.contains(valueTerm) && !message.contains(split[i].trim())) {
          return true;
        }
      }
    }
    if(currentTermSeverity != displaySeverity && displaySeverity != null) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Get filter severity value from combobox
   * @return Severity value from combobox
   */
  public SeverityType getNewSelectedFilter() {
    return newSelectedFilter;
  }
  
  /**
   * Get filter text from text area
   * @return Text from text area filter
   */
  public String getFilterText() {
    return textToFilter;
  }
  
  /**
   * Delegate method after size of items changed
   * @param newValue The size of elements
   */
  protected void itemsInListChanged(int newValue) {
    //For override
  }

  /**
   * Set the author access
   * @param authorAccess The access
   */
  public void setAuthorAccess(AuthorAccess authorAccess) {
    // Null is ignored and the previous access is kept.
    if(authorAccess != null) {
      this.authorAccess = authorAccess;
    }
  }

  /**
   * Update the highlights in the list of elements. The new added highlights will be added if the fit into the filtered list.
   * @param highlightsToUpdate Highlights to update
   */
  public void updateHighlightsInList(AuthorHighlightsToUpdate highlightsToUpdate) {
    // The argument must be non-null. Removals run before additions, and added highlights are
    // checked against the current text and severity filters.
    if(!highlightsToUpdate.isEmpty()) {
      int filteredOldSize = filteredList.size();
      List<Highlight> removedHighlights = highlightsToUpdate.getRemovedHighlights();
      List<Highlight> addedHighlights = highlightsToUpdate.getAddedHighlights();
      
      if(!removedHighlights.isEmpty()) {
        elements.removeAll(removedHighlights);
        filteredList.removeAll(removedHighlights);
      }
      
      if(!addedHighlights.isEmpty()) {
        addedHighlights = preserveRelevantHighlights(addedHighlights);
        
        elements.addAll(addedHighlights);
        for (Highlight highlight : addedHighlights) {
          if(!shouldFilter(highlight, this.newSelectedFilter, this.textToFilter)) {
            filteredList.add(highlight);
          }
        }
      }
      
      //sort the highlights by they start offset
      elements.sort(Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);
      // Added highlights were appended at the end, so both lists are re-sorted to keep
      // start-offset order.
      filteredList.sort(Highlights.HIGHLIGHTS_ASCENDING_BY_START_OFFSET_COMPARATOR);
      // The list is told of the change as filtersChanged tells it.
      if (filteredOldSize > 0) {
        fireIntervalRemoved(this, 0, filteredOldSize - 1);
      }
      if (!filteredList.isEmpty()) {
        fireIntervalAdded(this, 0, filteredList.size() - 1);
      }
    }
    
    // The listener is notified even when there was nothing to update.
    this.itemsInListChanged(filteredList.size());
  }
}
