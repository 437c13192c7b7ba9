package com.valtevik.terminology.checker.util;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;

import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AuthorDocumentProvider;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.workspace.api.PluginWorkspace;

/**
 * This utility class is intended to facilitate the usage of 
 * {@link com.valtevik.terminology.checker.highlight.NodeStylesProvider}
 * interface for a document loaded without an editor.
 *
 */
public class HeadlessAuthorDocumentProvider {

  private static final Logger logger = LoggerFactory.getLogger(HeadlessAuthorDocumentProvider.class.getName());

  /** The document provider, <code>null</code> if it could not be created. */
  AuthorDocumentProvider authorDocumentProvider = null;

  /**
   * Constructor.
   * It assumes invoking from a context in which the PluginWorkspace
   * provides the {@link AuthorDocumentProvider} facility, part of oXygen API.
   * @param pluginWSAccess interface, part of oXygen API. Having this value, sometimes
   *  can be gotten an AuthorDocumentProvider instance and sometimes not.
   * see {@link #getAuthorDocumentProviderAPI(PluginWorkspace, URL, Reader)}
   * @param url the url of the edited document
   * @param documentReader reader which has the content as last saved version
   * @throws Throwable if {@link AuthorDocumentProvider} resolution problems occur
   */
  public HeadlessAuthorDocumentProvider(PluginWorkspace pluginWSAccess, URL url, Reader documentReader) throws Throwable {
    // This may be null. Every getter then returns null, and offsetToLineColumnRange also returns
    // null.
    this.authorDocumentProvider = getAuthorDocumentProviderAPI(pluginWSAccess, url, documentReader);
  }

  /**
   * Load the content of the document using <code>PluginWorkspaceAccess.createAuthorDocumentProvider</code>
   * API.
   * 
   * @param pluginWSAccess The plugin workspace access.
   * @param url URL of the document.
   * @param documentReader <code>Reader</code> to the last saved version of the document.
   * 
   * @return The new document provider containing the loaded document, or <code>null</code>.
   * @throws Throwable if the document provider cannot be created.
   */
  private AuthorDocumentProvider getAuthorDocumentProviderAPI(PluginWorkspace pluginWSAccess, URL url, 
                                                 Reader documentReader) throws Throwable {
    // A null workspace or URL gives no provider instead of an exception.
    if(pluginWSAccess != null && url != null) {
      return pluginWSAccess.createAuthorDocumentProvider(url, documentReader, true);
    } else {
      return null;
    }
  }

  /**
   * @return <code>AuthorDocumentController</code> instance, part of oXygen API.
   * @throws Throwable
   */
  public AuthorDocumentController getAuthorDocumentController() throws Throwable {
    // Returns null when no document provider could be created.
    return this.authorDocumentProvider != null ? this.authorDocumentProvider.getAuthorDocumentController() : null;
  }


  /**
   * @return the NodeStylesProvider that uses the AuthorDocumentProvider facility for obtaining node styles.
   * @throws Throwable
   */
  public NodeStylesProvider getNodeStylesProvider() throws Throwable {
    if(this.authorDocumentProvider != null) {
      // The anonymous provider delegates every style lookup to the loaded document provider.
      return new NodeStylesProvider() {
        @Override
        public Styles getStyles(AuthorNode node) {
          return authorDocumentProvider.getStyles(node);
        }
      };
    }
    // if the document provider facility can't be used, no node style provider
    return null; 
  }

  /**
   * Obtains, through reflection, the line and column mapping of an offset.
   * 
   * @param offset the offset in the document.
   * 
   * @return The mapping returned by the document provider for the offset,
   * or <code>null</code> if it cannot be obtained.
   */
  public int[] offsetToLineColumnRange(int offset) {
    try {
      // The method is looked up on the runtime class, so it must be a public
      // getLineColumnMapping(int). With a null provider the resulting exception is also caught,
      // and the result is null.
      Method meth = (authorDocumentProvider).getClass()
          .getMethod("getLineColumnMapping", new Class[] {int.class});
      // A return type other than int[] throws ClassCastException, which is caught below and yields
      // null.
      return ( int[])meth.invoke(authorDocumentProvider, new Object[] {offset});
    } catch (Exception e) {
      if(logger.isDebugEnabled()) {
        logger.debug(e.getMessage(), e);
      }
      return null;
    }
  }
}
