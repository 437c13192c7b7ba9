/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.net.URL;

import ro.sync.exml.workspace.api.editor.WSEditor;
import ro.sync.exml.workspace.api.editor.page.WSEditorPage;

/**
 * An editor: a document open from a URL, with its page: "Author" for an XML document, "DITAMap"
 * for a DITA map.
 */
public class HostEditor implements WSEditor {
  /** The ID of the Author page. */
  public static final String PAGE_AUTHOR = "Author";
  /** The ID of the DITA map page. */
  public static final String PAGE_DITA_MAP = "DITAMap";

  private final URL location;
  private final HostDocumentController controller;
  private final HostAuthorPage authorPage;
  private final HostDitaMapPage ditaMapPage;
  private final String pageID;

  HostEditor(URL location, HostDocumentController controller, boolean ditaMap) {
    this.location = location;
    this.controller = controller;
    this.authorPage = ditaMap ? null : new HostAuthorPage(location, controller);
    this.ditaMapPage = ditaMap ? new HostDitaMapPage(location, controller) : null;
    this.pageID = ditaMap ? PAGE_DITA_MAP : PAGE_AUTHOR;
  }

  @Override
  public URL getEditorLocation() {
    return location;
  }

  @Override
  public WSEditorPage getCurrentPage() {
    return authorPage != null ? authorPage : ditaMapPage;
  }

  @Override
  public String getCurrentPageID() {
    return pageID;
  }

  /**
   * @return The document model.
   */
  public HostDocumentController getDocumentController() {
    return controller;
  }

  /**
   * @return The Author page, null for a DITA map.
   */
  public HostAuthorPage getAuthorPage() {
    return authorPage;
  }

  /**
   * @return The DITA map page, null for other documents.
   */
  public HostDitaMapPage getDitaMapPage() {
    return ditaMapPage;
  }
}
