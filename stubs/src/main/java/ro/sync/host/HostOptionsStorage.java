/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import ro.sync.exml.workspace.api.options.WSOptionChangedEvent;
import ro.sync.exml.workspace.api.options.WSOptionListener;
import ro.sync.exml.workspace.api.options.WSOptionsStorage;

/**
 * The options, in memory or kept in a properties file. Setting an option to a new value tells
 * the listeners of its key.
 */
public class HostOptionsStorage implements WSOptionsStorage {
  private final Properties values = new Properties();
  private final File file;
  private final List<WSOptionListener> listeners = new CopyOnWriteArrayList<>();

  /**
   * @param file The properties file to load from (when it exists) and save to; null to keep the
   * options in memory only.
   * @throws IOException When the file cannot be read.
   */
  public HostOptionsStorage(File file) throws IOException {
    this.file = file;
    if (file != null && file.isFile()) {
      try (InputStream in = Files.newInputStream(file.toPath())) {
        values.load(in);
      }
    }
  }

  @Override
  public void addOptionListener(WSOptionListener l) {
    listeners.add(l);
  }

  @Override
  public String getOption(String key, String defaultValue) {
    return values.getProperty(key, defaultValue);
  }

  /**
   * Sets an option (null removes it), saves the file and tells the listeners of the key when the
   * value changed.
   */
  @Override
  public void setOption(String key, String value) {
    String old = values.getProperty(key);
    if (Objects.equals(old, value)) {
      return;
    }
    if (value == null) {
      values.remove(key);
    } else {
      values.setProperty(key, value);
    }
    save();
    WSOptionChangedEvent event = new WSOptionChangedEvent(key, old, value);
    for (WSOptionListener l : listeners) {
      if (key.equals(l.getKey())) {
        l.optionValueChanged(event);
      }
    }
  }

  private void save() {
    if (file != null) {
      try (OutputStream out = Files.newOutputStream(file.toPath())) {
        values.store(out, "Options of the host stand-in");
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
