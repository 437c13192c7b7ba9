/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.options;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public abstract class WSOptionListener {
  public WSOptionListener(String key) { }
  public abstract void optionValueChanged(WSOptionChangedEvent event);
}
