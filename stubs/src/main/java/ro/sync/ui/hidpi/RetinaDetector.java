/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ui.hidpi;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public class RetinaDetector {
  public static RetinaDetector getInstance() { return null; }
  public boolean isRetinaNoImplicitSupport() { return false; }
  public float getScalingFactor() { return 0; }
}
