package com.valtevik.terminology.checker.util;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;

import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;

import org.apache.log4j.Logger;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.workspace.api.PluginWorkspace;

/**
 * <p>Wrapper for com.valtevik.sdksamples.headlessextension.HeadlessAuthorDocumentProvider, obtained through
 * a method named createAuthorDocumentProvider(URL authorUrl, Reader documentSubset, boolean allowStylesFilteringEvenIfClusterSubsetIsNull) that our
 * plugin is using.
 * 
 *
 */
public class HeadlessAuthorDocumentProvider {

	private static final Logger logger = Logger.getLogger(HeadlessAuthorDocumentProvider.class.getName());
	
	/**
	 * com.valtevik.sdksamples.headlessextension.HeadlessAuthorDocumentProvider
	 */
	Object authorDocumentProviderObject = null;

	/**
	 * Constructor.
	 * @param wspaAccess PluginWorkspace form an internal or headless Oxygen.
	 * @param url URL of the document.
	 * @param documentSubset The region of the document for which the styles will be computed.
	 * 
	 * @throws Throwable Constructor failed;
	 */
	public HeadlessAuthorDocumentProvider(PluginWorkspace wspaAccess, URL url, Reader documentSubset) throws Throwable {
		// If the workspace or the URL is null, the wrapped object stays null and both getters
		// return null.
		this.authorDocumentProviderObject = getAuthorDocumentProviderAPI(wspaAccess, url, documentSubset);
	}

	/**
	 * Get an HeadlessAuthorDocumentProvider provider instance or null if not available.
	 * @param pluginWSAccess PluginWorkspace form an internal or headless Oxygen.
	 * @param url URL of the document.
	 * @param documentSubset The region of the document for which the styles will be computed.
	 * 
	 * @return an HeadlessAuthorDocumentProvider provider instance or null if not available.
	 * 
	 * @throws Throwable
	 */
	private Object getAuthorDocumentProviderAPI(PluginWorkspace pluginWSAccess, URL url, Reader documentSubset)
			throws Throwable {
		Object rez = null;

		if (pluginWSAccess != null && url != null) {
			Method createAuthorDocumentProvider = findCreateAuthorDocumentProviderMethodInClassHierarchy(
					pluginWSAccess.getClass());
			// The trailing true is passed as allowStylesFilteringEvenIfClusterSubsetIsNull.
			// Exceptions raised by the invoked method propagate out of the constructor. Without the
			// method there is no provider.
			if (createAuthorDocumentProvider != null) {
				rez = createAuthorDocumentProvider.invoke(pluginWSAccess, url, documentSubset, true);
			}
		}

		return rez;
	}

	/**
	 * Find the method in the class hierarchy.
	 * @param currentClazz A class for which the createAuthorDocumentProvider method is looked in.
	 * 
	 * @return The method, looked up in the class and then in its superclasses, or <code>null</code>
	 *         when no class of the hierarchy declares it.
	 * 
	 */
	private Method findCreateAuthorDocumentProviderMethodInClassHierarchy(Class<?> currentClazz) {
		try {
			// getDeclaredMethod does not see inherited methods, so the search walks up through the
			// superclasses.
			return currentClazz.getDeclaredMethod("createAuthorDocumentProvider", URL.class, Reader.class, Boolean.TYPE);
		} catch (NoSuchMethodException e) {
			Class<?> superclass = currentClazz.getSuperclass();
			return superclass != null ? findCreateAuthorDocumentProviderMethodInClassHierarchy(superclass) : null;
		}
	}

	/**
	 * Get the AuthorDocumentController of the document.
	 * 
	 * @throws Throwable
	 */
	public AuthorDocumentController getAuthorDocumentController() throws Throwable {
		AuthorDocumentController controller = null;

		if (authorDocumentProviderObject != null) {
			// Invoking com.valtevik.sdksamples.headlessextension.HeadlessAuthorDocumentProvider#getAuthorDocumentController()
			Class<?> authorDocumentProviderClazz = authorDocumentProviderObject.getClass();
			// The method must be declared by the runtime class itself, because inherited
			// declarations are not found here.
			Method getAuthorDocumentController = authorDocumentProviderClazz.getDeclaredMethod("getAuthorDocumentController");
			Object authorDocumentControllerObject = getAuthorDocumentController.invoke(authorDocumentProviderObject);
			// Any result that is not an AuthorDocumentController gives null.
			if (authorDocumentControllerObject instanceof AuthorDocumentController) {
				controller = (AuthorDocumentController) authorDocumentControllerObject;
			}
		}

		return controller;
	}

	/**
	 * Get an adapted Styles Provider instance or @{code null}
	 * @return an NodeStylesProvider instance or @{code null}
	 * 
	 * @throws Throwable
	 */
	public NodeStylesProvider getNodeStylesProvider() throws Throwable {
		NodeStylesProvider styProv = null;

		if (authorDocumentProviderObject != null) {
			// Invoking com.valtevik.sdksamples.headlessextension.HeadlessAuthorDocumentProvider#getStyles(AuthorNode authorNode)
			Class<?> authorDocumentProviderClazz = authorDocumentProviderObject.getClass();
			// The method is looked up once and reused for every node styled through the returned
			// provider.
			final Method getStylesMethod = authorDocumentProviderClazz.getDeclaredMethod("getStyles", AuthorNode.class);
			
			styProv = new NodeStylesProvider() {
				@Override
				public Styles getStyles(AuthorNode authorNode) {
					try {
						Object stylesObj = getStylesMethod.invoke(authorDocumentProviderObject, authorNode);
						if(!(stylesObj instanceof Styles)) {
							return null;
						}
						return (Styles) stylesObj;
					} catch (Throwable e1) {
						logger.error(e1, e1);
						return null;
					}
				}
			};
		}

		return styProv;
	}
}
