package com.valtevik.terminology.checker.util;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.ecss.common.CommonAccess;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.workspace.api.editor.page.ditamap.WSDITAMapEditorPage;

/**
 * Reflection utilities.
 * 
 * 
 */
public final class ReflectionUtils {
  /**
   * Used to know if the Oxygen version we use is 23 or newer.
   */
  private static final boolean IS_OXYGEN_23_OR_NEWER = VersionUtils.isOxygen23VersionOrNewer();
  
  
	/**
	 * Prevents instantiation. Must not be used.
	 */
	private ReflectionUtils() {
	  // Throwing here also blocks instantiation through reflection.
	  throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	}
  
  
  /**
   * <p>Logger for logging.</p>
   */
  private static final Logger logger = LoggerFactory.getLogger(ReflectionUtils.class.getName());
  
  /**
   * <p>
   * Get selected <code>TopicRef</code>s URLs inside a <code>DITAMAp</code>.
   * </p>
   * 
   * <p>
   * Call <code>public URL[] getCurrentSelectedURLs(boolean topicrefsOnly, boolean allowMultipleSelection)</code>
   * from <code>WSDITAMapEditorPage</code> by reflection.
   * </p>
   * 
   * @param ditaMapEditorPage        The <code>DITAMAp</code> page editor.
   * 
   * @return A list with current selected URLs inside a <code>DITAMAp</code>
   */
  public static URL[] getCurrentSelectedURLs(final WSDITAMapEditorPage ditaMapEditorPage) {
    final Class<? extends WSDITAMapEditorPage> clazz = ditaMapEditorPage.getClass();
    
    try {
      final Method getCurrentSelectedURLsMethod = clazz.getMethod("getCurrentSelectedURLs", boolean.class, boolean.class);
      getCurrentSelectedURLsMethod.setAccessible(true);
      
      // By the signature in the Javadoc, the arguments ask for topicrefs only and a single
      // selection.
      Object currentSelectedURLs = getCurrentSelectedURLsMethod.invoke(ditaMapEditorPage, true, false);
      
      // A null result throws a NullPointerException here. It is caught below, so the caller gets
      // an empty array.
      if (currentSelectedURLs.getClass().isAssignableFrom(URL[].class)) {
        return (URL[]) currentSelectedURLs;
      }
    } catch (Throwable e) {
      logger.error(String.valueOf(e), e);
    }
    
    // Failures always yield an empty array, never null.
    return new URL[0];
  }
  
  /**
   * <p>
   * Obtain an instance of {@link AuthorNode}.
   * </p>
   * 
   * <p>
   * To preserve compatibility with all versions, reflection is used.
   * </p>
   * 
   * @param textContent The text context to extract the node from
   * 
   * @return A {@link AuthorNode} obtained from the textContent parameter
   */
  public static AuthorNode getNodeFromTextContentAPI(final TextContext textContent) {
    AuthorNode noteAtOffset = null;
    
    // Not available in older Oxygen versions, so reflection is used.
    if (IS_OXYGEN_23_OR_NEWER) {
      final Class<? extends TextContext> textContentClazz = textContent.getClass();
      
      try {
        // A null parameter-type array selects the no-argument getNode method.
        final Method getNode =
            textContentClazz.getMethod("getNode", (Class<?>[]) null);
        
        final Object invocationResult =
            getNode.invoke(textContent, (Object[]) null);
        
        // A null result, or one that is not an AuthorNode, leaves the result null.
        if (invocationResult instanceof AuthorNode) {
          noteAtOffset = (AuthorNode) invocationResult;
        }
      } catch (Throwable e) {
        logger.warn(String.valueOf(e), e);
      }
    }
    
    return noteAtOffset;
  }
  
  /**
   * <p>
   * Check if we have the new API in oXygen that allows us to check if an
   * AuthorNode respects some conditions expressed through XPath expression
   * similar to a stylesheet coverage.
   * </p>
   * 
   * @return <code>true</code> if we have support to use this feature
   */
  public static boolean isOxygenWithXPathCoverageAPI() {
    // This is only a probe. Any Throwable, such as NoSuchMethodException or a linkage error, means
    // the API is absent.
    try {
      CommonAccess.class.getMethod(
          "isNodeCoveredBySimplePathExpression",
          AuthorNode.class, List.class);
      
      return true;
    } catch (Throwable noSuchAPI) {
      return false;
    }
  }
  
  /**
   * Used to check if a node is covered by a list of XPath expressions. Uses
   * reflection in order to assure the compatibility with older Oxygen versions.
   */
  private static Method isNodeCoveredBySimplePathExpression = null;
  
  /**
   * Checks if a node is covered by a list of XPath expressions. Uses reflection
   * in order to assure the compatibility with older Oxygen versions.
   * 
   * @param contextNode The node to check.
   * @param xpathExpression List of XPath expression constraints.
   * 
   * @return <code>true</code> if the node respects the conditions.
   * 
   * @throws Throwable If anything bad happen.
   */
  public static boolean isNodeCoveredBySimplePathExpression(
      AuthorNode contextNode, List<String> xpathExpression) throws Throwable {
    // The Method is resolved once on first use and then reused.
    if (isNodeCoveredBySimplePathExpression == null) {
      // On versions without this API, getMethod throws NoSuchMethodException to the caller. Call
      // isOxygenWithXPathCoverageAPI first.
      isNodeCoveredBySimplePathExpression = CommonAccess.class.getMethod(
          "isNodeCoveredBySimplePathExpression", AuthorNode.class, List.class);
    }
    
    // The target passed is null, which only works if the method is static. A null result would
    // throw a NullPointerException when unboxed.
    return (Boolean) isNodeCoveredBySimplePathExpression.invoke(null, contextNode, xpathExpression);
  }
}
