/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ro.sync.exml.plugin.PluginDescriptor;
import ro.sync.exml.plugin.PluginExtension;
import ro.sync.exml.plugin.option.OptionPagePluginExtension;
import ro.sync.exml.plugin.workspace.WorkspaceAccessPluginExtension;

/**
 * A plug-in loaded from its folder, as its <code>plugin.xml</code> declares it:
 * <pre>
 * &lt;plugin class="descriptor class"&gt;
 *   &lt;library name="lib/*.jar"/&gt;                    (a jar, or all jars of a folder)
 *   &lt;extension type="WorkspaceAccess" class="..."/&gt; (applicationStarted / applicationClosing)
 *   &lt;extension type="OptionPage" class="..."/&gt;      (a page of the preferences)
 *   &lt;extension type="AIFunctions" class="..."/&gt;     (any other type: registered under that type)
 *   &lt;view id="..."/&gt;  &lt;toolbar id="..."/&gt;         (placed by the window)
 * &lt;/plugin&gt;
 * </pre>
 * The libraries get a class loader of their own, whose parent is the host's loader.
 */
public class HostPlugin {
  /** The extension type of the workspace access extensions. */
  public static final String WORKSPACE_ACCESS = "WorkspaceAccess";
  /** The extension type of the options pages. */
  public static final String OPTION_PAGE = "OptionPage";

  private final File folder;
  private final ClassLoader loader;
  private final String descriptorClass;
  private final List<String[]> extensionDeclarations = new ArrayList<>();
  private final List<String> viewIDs = new ArrayList<>();
  private final List<String> toolbarIDs = new ArrayList<>();
  private final List<WorkspaceAccessPluginExtension> workspaceExtensions = new ArrayList<>();
  private Object descriptor;

  /**
   * Reads <code>plugin.xml</code> and makes the class loader of the libraries.
   *
   * @param folder The plug-in folder.
   * @throws Exception When plugin.xml cannot be read.
   */
  public HostPlugin(File folder) throws Exception {
    this.folder = folder.getCanonicalFile();
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    Document xml = factory.newDocumentBuilder().parse(new File(this.folder, "plugin.xml"));
    Element root = xml.getDocumentElement();
    descriptorClass = root.getAttribute("class");
    List<URL> jars = new ArrayList<>();
    for (Element library : children(root, "library")) {
      String name = library.getAttribute("name");
      if (name.endsWith("*.jar")) {
        File dir = new File(this.folder, name.substring(0, name.length() - "*.jar".length()));
        File[] found = dir.listFiles((d, n) -> n.endsWith(".jar"));
        if (found != null) {
          Arrays.sort(found);
          for (File jar : found) {
            jars.add(jar.toURI().toURL());
          }
        }
      } else {
        jars.add(new File(this.folder, name).toURI().toURL());
      }
    }
    for (Element extension : children(root, "extension")) {
      extensionDeclarations.add(new String[] {extension.getAttribute("type"), extension.getAttribute("class")});
    }
    children(root, "view").forEach(e -> viewIDs.add(e.getAttribute("id")));
    children(root, "toolbar").forEach(e -> toolbarIDs.add(e.getAttribute("id")));
    loader = new URLClassLoader(jars.toArray(new URL[0]), HostPlugin.class.getClassLoader());
  }

  private static List<Element> children(Element parent, String name) {
    List<Element> list = new ArrayList<>();
    NodeList nodes = parent.getElementsByTagName(name);
    for (int i = 0; i < nodes.getLength(); i++) {
      list.add((Element) nodes.item(i));
    }
    return list;
  }

  /**
   * Creates the descriptor with the plug-in folder, then the extensions: the workspace access
   * extensions get <code>applicationStarted</code>, the options pages and the other extensions
   * are registered with the workspace. Call it on the thread that drives the workspace, with
   * the plug-in's loader as its context class loader.
   *
   * @throws Exception When a class cannot be loaded or created.
   */
  public void start(HostWorkspace workspace) throws Exception {
    descriptor = loader.loadClass(descriptorClass).getConstructor(PluginDescriptor.class)
        .newInstance(new PluginDescriptor(folder));
    for (String[] declaration : extensionDeclarations) {
      Object extension = loader.loadClass(declaration[1]).getConstructor().newInstance();
      if (WORKSPACE_ACCESS.equals(declaration[0])) {
        workspaceExtensions.add((WorkspaceAccessPluginExtension) extension);
        ((WorkspaceAccessPluginExtension) extension).applicationStarted(workspace);
      } else if (OPTION_PAGE.equals(declaration[0])) {
        workspace.addOptionPage((OptionPagePluginExtension) extension);
      } else {
        workspace.addPluginExtension(declaration[0], (PluginExtension) extension);
      }
    }
  }

  /**
   * Tells the workspace access extensions that the host closes.
   *
   * @return <code>false</code> when one of them refuses.
   */
  public boolean close() {
    boolean close = true;
    for (WorkspaceAccessPluginExtension extension : workspaceExtensions) {
      close &= extension.applicationClosing();
    }
    return close;
  }

  /**
   * @return The class loader of the plug-in's libraries.
   */
  public ClassLoader getClassLoader() {
    return loader;
  }

  /**
   * @return The descriptor, null before {@link #start(HostWorkspace)}.
   */
  public Object getDescriptor() {
    return descriptor;
  }

  /**
   * @return The IDs of the views the plug-in declares.
   */
  public List<String> getViewIDs() {
    return List.copyOf(viewIDs);
  }

  /**
   * @return The IDs of the toolbars the plug-in declares.
   */
  public List<String> getToolbarIDs() {
    return List.copyOf(toolbarIDs);
  }
}
