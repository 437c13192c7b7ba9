/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.HashMap;
import java.util.Map;

import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.ecss.extensions.api.highlights.HighlightPainter;

/**
 * A highlight of an editor. Its offsets follow the edits; when all its text is deleted its end
 * falls before its start (an empty highlight), and it stays until removed.
 */
public class HostHighlight implements Highlight {
  private final HostPosition start;
  private final HostPosition end;
  private final HighlightPainter painter;
  private final Object data;
  private final Map<String, Object> additionalData = new HashMap<>();

  HostHighlight(HostPosition start, HostPosition end, HighlightPainter painter, Object data) {
    this.start = start;
    this.end = end;
    this.painter = painter;
    this.data = data;
    if (data instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
        additionalData.put(String.valueOf(e.getKey()), e.getValue());
      }
    }
  }

  @Override
  public int getStartOffset() {
    return start.getOffset();
  }

  @Override
  public int getEndOffset() {
    return end.getOffset();
  }

  @Override
  public Object getAdditionalData(String key) {
    return additionalData.get(key);
  }

  @Override
  public void setAdditionalData(String key, Object value) {
    additionalData.put(key, value);
  }

  /**
   * @return The painter, for a window to paint the highlight.
   */
  public HighlightPainter getPainter() {
    return painter;
  }

  @Override
  public String toString() {
    return "highlight [" + getStartOffset() + ", " + getEndOffset() + "] " + additionalData.keySet();
  }
}
