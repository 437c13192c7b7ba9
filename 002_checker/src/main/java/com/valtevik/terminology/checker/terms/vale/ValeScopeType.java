package com.valtevik.terminology.checker.terms.vale;

/**
 * Possible values for the 'scope' property of a Vale rule.
 * 
 *
 */
public enum ValeScopeType {
  /**
   * Vale rule scope.
   */
  HEADING {
    @Override 
    public String toString() {
      return "heading";
    }  
  }, 

  /**
   * Vale rule scope.
   */
  CODE {
    @Override 
    public String toString() {
      return "code";
    }  
  }, 

  /**
   * Vale rule scope.
   */
  STRONG {
    @Override 
    public String toString() {
      return "strong";
    }  
  }, 

  /**
   * Vale rule scope.
   */
  EMPHASIS {
    @Override 
    public String toString() {
      return "emphasis";
    }  
  },

  /**
   * Vale rule scope.
   */
  TABLE_CELL {
    @Override 
    public String toString() {
      return "table.cell";
    }  
  },

  /**
   * Vale rule scope.
   */
  TABLE_HEADER {
    @Override 
    public String toString() {
      return "table.header";
    }  
  },

  /**
   * Vale rule scope.
   */
  PARAGRAPH {
    @Override 
    public String toString() {
      return "paragraph";
    }  
  },

  /**
   * Vale rule scope.
   */
  LIST {
    @Override 
    public String toString() {
      return "list";
    }  
  },

  /**
   * Vale rule scope.
   */
  UNKNOWN {
    @Override 
    public String toString() {
      return "unknown";
    }  
  },

  /**
   * Vale rule scope.
   */
  SENTENCE {
    @Override 
    public String toString() {
      return "sentence";
    }  
  };
}
