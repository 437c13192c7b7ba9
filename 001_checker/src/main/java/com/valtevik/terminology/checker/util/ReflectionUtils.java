package com.valtevik.terminology.checker.util;

import java.lang.reflect.Method;
import java.net.URL;

import org.apache.log4j.Logger;

import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.workspace.api.editor.page.ditamap.WSDITAMapEditorPage;

/**
 * Contains useful methods implemented using reflection to access classes or
 * methods graciously.
 */
public final class ReflectionUtils {
  private ReflectionUtils() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }
  
  /**
   * Evaluated once when the class loads.
   */
  private static final boolean	IS_OXYGEN_23_OR_NEWER = VersionUtils.isOxygen23VersionOrNewer();
  
  private static final Logger logger = Logger.getLogger(ReflectionUtils.class.getName());
  
  /**
   * Get currently selected resources to validate from the DITA Map editor page.
   *
   * @param ditaMapEditorPage dita map editor page.
   *
   * @return Currently selected resources URLs.
   */
  public static URL[] getCurrentSelectedURLs(WSDITAMapEditorPage ditaMapEditorPage) {
    URL[] currentlySelectedUrisInDITAMap = new URL[0];
    Class<? extends WSDITAMapEditorPage> clazz = ditaMapEditorPage.getClass();

    try {
      // getMethod finds only public methods, inherited ones included.
      Method getCurrentSelectedURLsMethod = clazz.getMethod("getCurrentSelectedURLs", boolean.class, boolean.class);
      getCurrentSelectedURLsMethod.setAccessible(true);
      Object currentSelectedURLsObj = getCurrentSelectedURLsMethod.invoke(ditaMapEditorPage, true, false);
      // A null result throws here and is caught below. Every failure leaves the empty array, so
      // this never returns null.
      if(currentSelectedURLsObj.getClass().isAssignableFrom(URL[].class)) {
        currentlySelectedUrisInDITAMap = (URL[]) currentSelectedURLsObj;
      }
    } catch (Throwable e) {
      logger.error(e, e);
    } 
    return currentlySelectedUrisInDITAMap;
  }
  
  /**
   * Get the AuthorNode from the TextContext using reflection.
   * 
   * @param textContent TextContent in context.
   * @return The author node from context or <code>null</code>
   */
  public static AuthorNode getNodeFromTextContentAPI(TextContext textContent) {
    AuthorNode noteAtOffset = null;
    // On older versions no reflection is tried and null is returned, so callers fall back to an
    // offset lookup.
    if(IS_OXYGEN_23_OR_NEWER) {
      Class<? extends TextContext> textContentClazz = textContent.getClass();
      try {
        // A null parameter array means the no-argument overload.
        Method getNode = textContentClazz.getMethod("getNode", (Class[]) null);
        Object invocationResult = getNode.invoke(textContent, (Object[]) null);
        if(invocationResult instanceof AuthorNode) {
          noteAtOffset = (AuthorNode) invocationResult;
        }
      } catch (Throwable e) {
        logger.warn(e, e);
      }
    }
    return noteAtOffset;
  }
}
