package com.valtevik.terminology.checker.util;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Optional;

import ro.sync.document.DocumentPositionedInfo;

/**
 * Builds DocumentPositionedInfo problems. The pattern syntax entry has no line or column, and its
 * location is null when the term has no system ID.
 */
public class DPIUtils {
  private DPIUtils() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  /**
   * Creates a new DPI without line and column when a wrong regular expression is added.
   *
   * @param term incorrect term.
   * @return the newly created DPI.
   */
  public static DocumentPositionedInfo newPatternSytaxErrorDPI(IIncorrectTerm term) {
    return new DocumentPositionedInfo(DocumentPositionedInfo.SEVERITY_ERROR,
        MessageFormat.format(MessageBundle.getInstance().getTranslation("Syntax_error_in_pattern"),
            term.getMatch().getValue()),
        Optional.ofNullable(term.getSystemId())
        .map(URL::toExternalForm)
        .orElse(null));
  }
}
