/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.io.File;
import java.net.URL;

import ro.sync.exml.workspace.api.OperationStatus;

/**
 * What the workspace asks of a user interface. A window plugs one in with
 * {@link HostWorkspace#setUi(HostUi)}; without a window nothing is shown and no directory is chosen.
 */
public interface HostUi {
  default void showPreferencesPages(String[] pageKeys, String pageKeyToSelect, boolean showChildrenOfPages) {
  }

  /**
   * @return The chosen folder, null when cancelled.
   */
  default File chooseDirectory(File startingDir) {
    return null;
  }

  default void showView(String viewID, boolean requestFocus) {
  }

  default void openInExternalApplication(URL url, boolean preferAssociatedApp) {
  }

  default void showStatusMessage(String message, OperationStatus status) {
  }

  /**
   * The "File/File_New" action was invoked.
   */
  default void newDocument() {
  }
}
