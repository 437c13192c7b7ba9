package com.valtevik.terminology.checker.terms;

import java.net.URL;

/**
 * Provides the system ID for this term.
 * 
 */
public interface SystemIdProvider {
  /**
   * Returns the origin for this term.
   * @return The origin for this term or {@code null}.
   */
  URL getSystemId();
}
