/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.document;

/**
 * A problem (or other message) about a place in a document, as shown in the results.
 * Lines and columns are 1-based, -1 when unknown.
 */
public class DocumentPositionedInfo {
  /** Severity of an information message. */
  public static final int SEVERITY_INFO = 0;
  /** Severity of a warning. */
  public static final int SEVERITY_WARN = 1;
  /** Severity of an error. */
  public static final int SEVERITY_ERROR = 2;
  /** Severity of a fatal error. */
  public static final int SEVERITY_FATAL = 3;

  private final int severity;
  private final String message;
  private String systemID;
  private int line = -1;
  private int column = -1;
  private int endLine = -1;
  private int endColumn = -1;
  private int messageHighlightOffset = -1;
  private int length;
  private String engineName;
  private Object additionalInfo;
  private DetailedExceptionInfo detailedExceptionInfo;

  /**
   * @param severity 0 info, 1 warning, 2 error, 3 fatal.
   * @param message The message.
   */
  public DocumentPositionedInfo(int severity, String message) {
    this(severity, message, null);
  }

  /**
   * @param severity 0 info, 1 warning, 2 error, 3 fatal.
   * @param message The message.
   * @param systemID The URL of the document, may be null.
   */
  public DocumentPositionedInfo(int severity, String message, String systemID) {
    this.severity = severity;
    this.message = message;
    this.systemID = systemID;
  }

  /**
   * @param severity 0 info, 1 warning, 2 error, 3 fatal.
   * @param message The message.
   * @param systemID The URL of the document, may be null.
   * @param line The line, 1-based.
   * @param column The column, 1-based.
   */
  public DocumentPositionedInfo(int severity, String message, String systemID, int line, int column) {
    this(severity, message, systemID);
    this.line = line;
    this.column = column;
  }

  /**
   * @return 0 info, 1 warning, 2 error, 3 fatal.
   */
  public int getSeverity() {
    return severity;
  }

  /**
   * @return "info", "warning", "error" or "fatal".
   */
  public String getSeverityAsString() {
    switch (severity) {
      case SEVERITY_WARN: return "warning";
      case SEVERITY_ERROR: return "error";
      case SEVERITY_FATAL: return "fatal";
      default: return "info";
    }
  }

  public String getMessage() {
    return message;
  }

  public String getSystemID() {
    return systemID;
  }

  public void setSystemID(String s) {
    this.systemID = s;
  }

  public int getLine() {
    return line;
  }

  public void setLine(int l) {
    this.line = l;
  }

  public int getColumn() {
    return column;
  }

  public void setColumn(int c) {
    this.column = c;
  }

  public int getEndLine() {
    return endLine;
  }

  public void setEndLine(int l) {
    this.endLine = l;
  }

  public int getEndColumn() {
    return endColumn;
  }

  public void setEndColumn(int c) {
    this.endColumn = c;
  }

  /**
   * @return The offset of the highlighted range, -1 when there is none.
   */
  public int getMessageHighlightOffset() {
    return messageHighlightOffset;
  }

  /**
   * @return The length of the highlighted range, 0 when there is none.
   */
  public int getLength() {
    return length;
  }

  /**
   * @param offset The offset of the highlighted range.
   * @param length Its length.
   */
  public void setMessageHighlight(int offset, int length) {
    this.messageHighlightOffset = offset;
    this.length = length;
  }

  /**
   * @return The name of the engine that reported this, may be null.
   */
  public String getEngineName() {
    return engineName;
  }

  public void setEngineName(String engineName) {
    this.engineName = engineName;
  }

  public Object getAdditionalInfo() {
    return additionalInfo;
  }

  public void setAdditionalInfo(Object info) {
    this.additionalInfo = info;
  }

  public DetailedExceptionInfo getDetailedExceptionInfo() {
    return detailedExceptionInfo;
  }

  public void setDetailedExceptionInfo(DetailedExceptionInfo info) {
    this.detailedExceptionInfo = info;
  }

  @Override
  public String toString() {
    return getSeverityAsString() + ": " + message + " (" + systemID + " " + line + ":" + column + ")";
  }
}
