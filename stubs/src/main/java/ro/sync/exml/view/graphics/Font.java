/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.view.graphics;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class Font {
  public int getSize() { return 0; }
  public boolean isBold() { return false; }
  public boolean isItalic() { return false; }
}
