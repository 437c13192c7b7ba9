package com.valtevik.terminology.checker.terms.vale;

/**
 * Describes the valid scope values supported by vale extensions.
 *
 */
public enum ValeScopeType {

  /**
   * Heading scope
   */
  HEADING {
    // toString gives the scope name as written in rule files. Dotted names such as "table.cell"
    // differ from name(), so compare against toString().
    @Override
    public String toString() {
      return "heading";
    }
  },

  /**
   * Code scope
   */
  CODE {
    @Override
    public String toString() {
      return "code";
    }
  },

  /**
   * Strong scope
   */
  STRONG {
    @Override
    public String toString() {
      return "strong";
    }
  },

  /**
   * Emphasis scope
   */
  EMPHASIS {
    @Override
    public String toString() {
      return "emphasis";
    }
  },

  /**
   * Table.cell scope
   */
  TABLE_CELL {
    @Override
    public String toString() {
      return "table.cell";
    }
  },

  /**
   * Table.header scope
   */
  TABLE_HEADER {
    @Override
    public String toString() {
      return "table.header";
    }
  },

  /**
   * Paragraph scope
   */
  PARAGRAPH {
    @Override
    public String toString() {
      return "paragraph";
    }
  },

  /**
   * List scope
   */
  LIST {
    @Override
    public String toString() {
      return "list";
    }
  },

  /**
   * Unknown scopes
   */
  UNKNOWN {
    @Override
    public String toString() {
      return "unknown";
    }
  };

}
