/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.workspace.api.results.ResultsManager;

/**
 * The results: tabs of messages, each with its list. Thread-safe.
 */
public class HostResultsManager implements ResultsManager {
  private final Map<String, List<DocumentPositionedInfo>> tabs = new LinkedHashMap<>();
  private final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void setResults(String tabKey, List<DocumentPositionedInfo> results, ResultType type) {
    synchronized (this) {
      tabs.put(tabKey, results != null ? new ArrayList<>(results) : new ArrayList<>());
    }
    changed(tabKey);
  }

  @Override
  public void addResults(String tabKey, List<DocumentPositionedInfo> results, ResultType type, boolean append) {
    synchronized (this) {
      List<DocumentPositionedInfo> tab = tabs.computeIfAbsent(tabKey, k -> new ArrayList<>());
      if (!append) {
        tab.clear();
      }
      if (results != null) {
        tab.addAll(results);
      }
    }
    changed(tabKey);
  }

  @Override
  public void addResult(String tabKey, DocumentPositionedInfo result, ResultType type, boolean a, boolean b) {
    synchronized (this) {
      tabs.computeIfAbsent(tabKey, k -> new ArrayList<>()).add(result);
    }
    changed(tabKey);
  }

  /**
   * @return A copy of the results of a tab, empty when there is no such tab.
   */
  public synchronized List<DocumentPositionedInfo> getResults(String tabKey) {
    return new ArrayList<>(tabs.getOrDefault(tabKey, List.of()));
  }

  /**
   * @return The names of the tabs, in the order they were made.
   */
  public synchronized Set<String> getTabs() {
    return new LinkedHashSet<>(tabs.keySet());
  }

  /**
   * @param l Told the tab name each time a tab changes (for a window).
   */
  public void addResultsListener(Consumer<String> l) {
    listeners.add(l);
  }

  private void changed(String tabKey) {
    for (Consumer<String> l : listeners) {
      l.accept(tabKey);
    }
  }
}
