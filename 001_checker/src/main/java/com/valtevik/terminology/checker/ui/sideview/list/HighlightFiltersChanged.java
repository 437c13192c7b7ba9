package com.valtevik.terminology.checker.ui.sideview.list;

import com.valtevik.terminology.checker.terms.SeverityType;

/**
 * Filters changed callback.
 * 
 *
 */
public interface HighlightFiltersChanged {

  /**
   * @param filterValue The text filter value.
   * @param severity    The severity filter.
   */
  void filtersChanged(String filterValue, SeverityType severity);
}
