/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.ui.hidpi;

/**
 * Detects high-resolution screens. The stand-in does no scaling.
 */
public class RetinaDetector {
  private static final RetinaDetector INSTANCE = new RetinaDetector();

  public static RetinaDetector getInstance() {
    return INSTANCE;
  }

  public boolean isRetinaNoImplicitSupport() {
    return false;
  }

  public float getScalingFactor() {
    return 1.0f;
  }
}
