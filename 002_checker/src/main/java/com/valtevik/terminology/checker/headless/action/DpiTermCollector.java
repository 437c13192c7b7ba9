package com.valtevik.terminology.checker.headless.action;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.processor.DpiTermProcessorImpl;
import com.valtevik.terminology.checker.processor.ProcessedTermsController;
import com.valtevik.terminology.checker.processor.TermsProcessor;
import com.valtevik.terminology.checker.processor.xpath.SimplifiedXPathEffectorOverOxygenAPIImpl;
import com.valtevik.terminology.checker.terms.Phase;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.util.HeadlessAuthorDocumentProvider;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ro.sync.document.DetailedExceptionInfo;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.component.validation.AuthorDocumentPositionedInfo;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.node.AuthorNode;
import ro.sync.exml.workspace.api.PluginWorkspace;

/**
 * Holds common methods of algorithm for obtaining {@link DocumentPositionedInfo} 
 * of the problems found.
 */
public class DpiTermCollector {
	
	/**
	 * Throwing here also stops creation through reflection, not just from outside the class.
	 */
	private DpiTermCollector(){
		throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	}	
	
	/**
	 * Collects the list {@link DocumentPositionedInfo} of problems.
	 * 
	 * @param pluginWSAccess
	 *          Access to Oxygen XML Editor plugin workspace.
	 * @param termsSupplier
	 *          Gives access to all incorrect terms used in term checking.
	 * @param currentlyOpenURL
	 * 			The URL of the document to check.
	 * @param documentReader
	 *      The document reader, only available if this method is called during validation.
	 * @param scanPhase The scan Phase that is used for the check action. 
	 * 
	 * @return the list {@link DocumentPositionedInfo} of problems.
	 */
	public static List<DocumentPositionedInfo> collectTermsFromCurrentURL(
			PluginWorkspace pluginWSAccess,
			IncorrectTermsSupplier termsSupplier,
			URL currentlyOpenURL,
			Reader documentReader,
			Phase scanPhase) {

		// Never returns null. Any Throwable, including Errors, is turned into one appended error
		// entry instead of being propagated to the caller.
		List<DocumentPositionedInfo> collectedDpis = new ArrayList<DocumentPositionedInfo>();
		try {
			HeadlessAuthorDocumentProvider headlessAuthorDocumentProvider = 
					new HeadlessAuthorDocumentProvider(
							pluginWSAccess,
							currentlyOpenURL, documentReader);
			AuthorDocumentController controller = headlessAuthorDocumentProvider.getAuthorDocumentController();
			// Processing starts at the root element, so the whole document is scanned.
			AuthorNode startNode = controller.getAuthorDocumentNode().getRootElement();

			NodeStylesProvider nodeStylesProvider = headlessAuthorDocumentProvider.getNodeStylesProvider();
			TermsProcessor termsProcessor = new DpiTermProcessorImpl(headlessAuthorDocumentProvider);
			
			// Get a list of objects of interest for the client of this reading
			List<Object> termsToHandle = ProcessedTermsController.processTermsInDocument(
					startNode, 
					controller, 
					nodeStylesProvider, 
					termsSupplier, 
					termsProcessor, 
					scanPhase,
					new SimplifiedXPathEffectorOverOxygenAPIImpl());	
			// The processor hands back plain Objects, and anything that is not a
			// DocumentPositionedInfo is dropped.
			for (Object t : termsToHandle) {
				if (t instanceof DocumentPositionedInfo) {
					collectedDpis.add((DocumentPositionedInfo) t);
				}
			}
		} catch (Throwable e) {
			collectedDpis.add(handleParsingErrors(currentlyOpenURL, e));
		}
		return collectedDpis;
	}
	
	/**
	 * Handle parsing errors.
	 * 
	 * @param url The URL.
	 * @param e	The exception.
	 * 
	 * @return the DPI in case of parsing errors.
	 */
  private static AuthorDocumentPositionedInfo handleParsingErrors(URL url, Throwable e) {
	  // The IOException's message is preferred when the throwable is one or directly wraps one.
	  // Only one level of cause is inspected.
	  IOException exception = null;
	  if (e instanceof IOException) {
	    exception = (IOException) e;
	  }
	  if (exception == null && e.getCause() instanceof IOException) {
	    exception = (IOException) e.getCause();
	  } 
	  
	  String message = exception != null ? exception.getMessage() : e.getMessage();
	  // A null URL, such as after failed URL parsing during validation, gives an entry with no
	  // system ID.
	  String systemId = url != null ? url.toExternalForm(): null;
	  AuthorDocumentPositionedInfo errorDPI = new AuthorDocumentPositionedInfo(
	      DocumentPositionedInfo.SEVERITY_FATAL, 
	      message, 
	      systemId,
	      null);
	  
	  // The detailed info always uses the outer throwable's message, even when the summary came
	  // from a wrapped IOException.
	  errorDPI.setDetailedExceptionInfo(new DetailedExceptionInfo(e.getMessage(), url,
	      e.getMessage()));
	  
	  return errorDPI;
  }
}
