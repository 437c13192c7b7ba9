/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.exml.workspace.api.editor.page.ditamap.WSDITAMapEditorPage;

/**
 * The page of an editor showing a DITA map: its topic references and a selection among them.
 */
public class HostDitaMapPage implements WSDITAMapEditorPage {
  private final URL location;
  private final HostDocumentController controller;
  private URL[] selection = new URL[0];

  HostDitaMapPage(URL location, HostDocumentController controller) {
    this.location = location;
    this.controller = controller;
  }

  /**
   * @return The URLs of the references of the map (the <code>href</code> of its elements, not
   * those with <code>scope="external"</code>), without fragments, in document order, each once.
   */
  public URL[] getTopicReferences() {
    Map<String, URL> refs = new LinkedHashMap<>();
    collect(controller.getDocument(), refs);
    return refs.values().toArray(new URL[0]);
  }

  private void collect(HostNode node, Map<String, URL> refs) {
    for (HostElement e : node.getElements()) {
      String href = e.getAttributes().get("href");
      AttrValue scope = e.getAttribute("scope");
      if (href != null && !href.isEmpty() && !href.startsWith("#")
          && (scope == null || !"external".equals(scope.getValue()))) {
        int hash = href.indexOf('#');
        try {
          URL url = new URL(location, hash >= 0 ? href.substring(0, hash) : href);
          refs.putIfAbsent(url.toExternalForm(), url);
        } catch (MalformedURLException ex) {
          // Not a reference the map can resolve.
        }
      }
      collect(e, refs);
    }
  }

  /**
   * Sets the selected references (as a window or a test selects them in the map).
   */
  public void setSelectedURLs(URL... urls) {
    this.selection = urls != null ? urls.clone() : new URL[0];
  }

  /**
   * @return The selected references, never null. The flags are not used by the stand-in.
   */
  @Override
  public URL[] getCurrentSelectedURLs(boolean a, boolean b) {
    return selection.clone();
  }

  /**
   * @return The document model of the map.
   */
  public HostDocumentController getDocumentController() {
    return controller;
  }
}
