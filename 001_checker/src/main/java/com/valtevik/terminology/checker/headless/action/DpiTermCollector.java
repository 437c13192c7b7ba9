package com.valtevik.terminology.checker.headless.action;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.processor.DpiTermProcessorImpl;
import com.valtevik.terminology.checker.processor.ProcessedTermsController;
import com.valtevik.terminology.checker.processor.TermsProcessor;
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
 * Collects the terminology terms found in the document at a specific URL as DPIs.
 *
 */
public class DpiTermCollector {
    /**
     * Constructor.
     */
    private DpiTermCollector() {
        throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
    }

    /**
     * Collect all the terminology terms from the current document and transforms them into DPIs.
     *
     * @param pluginWSAccess    Access to the plugin workspace.
     * @param termsSupplier     The supplier of the terms.
     * @param url               URL of the document for which to collect the terms.
     * @param documentReader    The reader that contains the xml document.

     * @return List of DPIs, or a single error DPI if the document could not be processed.
     */
    public static List<DocumentPositionedInfo> collectTermsFromCurrentURL(
            PluginWorkspace pluginWSAccess,
            IncorrectTermsSupplier termsSupplier,
            URL url,
            Reader documentReader) {
        // No Throwable escapes this method. A failure while loading or processing becomes one
        // error DPI in the returned list.
        List<DocumentPositionedInfo> collectedDpis = new ArrayList<>();
        try {
            // Build the controller and document controller.
            HeadlessAuthorDocumentProvider headlessAuthorDocumentProvider = new HeadlessAuthorDocumentProvider(pluginWSAccess, url, documentReader);
            AuthorDocumentController controller = headlessAuthorDocumentProvider.getAuthorDocumentController();
            // The node where the checker starts checking for terminology terms.
            AuthorNode startNode = controller.getAuthorDocumentNode().getRootElement();
            NodeStylesProvider nodeStylesProvider = headlessAuthorDocumentProvider.getNodeStylesProvider();

            TermsProcessor termsProcessor = new DpiTermProcessorImpl();
            List<Object> termsToHandle = ProcessedTermsController.processTermsInDocument(
                    startNode, controller, nodeStylesProvider, termsSupplier, termsProcessor);
            // The processor returns plain objects, and only the DocumentPositionedInfo instances
            // are kept.
            for (Object t : termsToHandle) {
                if (t instanceof DocumentPositionedInfo) {
                    collectedDpis.add((DocumentPositionedInfo) t);
                }
            }
        } catch (Throwable e) {
            collectedDpis.add(handleParsingErrors(url, e));
        }
        return collectedDpis;
    }

    /**
     * Handle the errors raised during document parsing.
     *
     * @param url
     *          Resource url, used when presenting the results or opening the document.
     * @param e
     *          The exception raised during document parsing.
     * @return The error DPI.
     */
    private static AuthorDocumentPositionedInfo handleParsingErrors(URL url, Throwable e) {
        // Try to get the exception.
        IOException ex = null;
        // An IOException, thrown directly or as the direct cause, supplies the shown message. Only
        // one level of cause is checked. Otherwise the throwable's own message is used.
        if (e instanceof IOException) {
            ex = (IOException) e;
        }
        if (ex == null && e.getCause() instanceof IOException) {
            ex = (IOException) e.getCause();
        }

        // Show error message.
        String message = ex != null ? ex.getMessage() : e.getMessage();
        String systemId = url.toExternalForm();
        AuthorDocumentPositionedInfo errorDPI = new AuthorDocumentPositionedInfo(DocumentPositionedInfo.SEVERITY_FATAL, message, systemId, null);
        // The detailed info always keeps the outer throwable's message, even when the shown
        // message came from the cause.
        errorDPI.setDetailedExceptionInfo(
                new DetailedExceptionInfo(e.getMessage(), url, e.getMessage()));

        return errorDPI;
    }
}
