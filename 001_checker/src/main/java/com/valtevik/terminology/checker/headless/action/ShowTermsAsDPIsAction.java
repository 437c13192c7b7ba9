package com.valtevik.terminology.checker.headless.action;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.ui.progress.ProgressTracker;
import com.valtevik.terminology.checker.util.FileUtils;
import com.valtevik.terminology.checker.util.ResultsManagerUtil;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import ro.sync.document.DocumentPositionedInfo;
import ro.sync.exml.workspace.api.OperationStatus;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.results.ResultsManager;

/**
 * Action used to check the selected xml resources and collect the terminology terms messages.
 * They are send to the ResultsManager to be shown to the user through the Errors tab
 *
 */
public class ShowTermsAsDPIsAction extends AbstractAction {
    /**
     * Resources bundle.
     */
    private static final MessageBundle messages = MessageBundle.getInstance();
    private static final long serialVersionUID = 1L;
    /**
     * Access to the plugin workspace.
     */
    private PluginWorkspace pluginWSAccess;
    /**
     * Used to load the terms.
     */
    private final IncorrectTermsSupplier termsLoader;
    /**
     * Used to track the check progress.
     */
    private final ProgressTracker progressTracker = new ProgressTracker(null,
            messages.getTranslation("Terminology_Helper"), messages.getTranslation("Checking_files"));
    /**
     * Supplier for the selected resources.
     */
    private final Supplier<Collection<URL>> selectedResourcesSupplier;

    /**
     * Constructor.
     *
     * @param pluginWSAccess    Access to plugin workspace.
     * @param termsLoader       Provides the terms used to check the documents.
     * @param selectedResourcesSupplier Provides the selected resources this action must check.
     */
    public ShowTermsAsDPIsAction(
            PluginWorkspace pluginWSAccess,
            IncorrectTermsSupplier termsLoader,
            Supplier<Collection<URL>> selectedResourcesSupplier) {
        super(messages.getTranslation("Check_Terminology"));
        this.pluginWSAccess = pluginWSAccess;
        this.termsLoader = termsLoader;
        this.selectedResourcesSupplier = selectedResourcesSupplier;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Run the check while tracking its progress.
        progressTracker.startTracking(this::checkSelectedResourcesInternal);
    }

    /**
     * Check implementation.
     */
    public void checkSelectedResourcesInternal() {
        // List of DPIs to be sent to the ResultsManager to be presented to the user.
        List<DocumentPositionedInfo> collectedDpis = new ArrayList<>();
        if (selectedResourcesSupplier != null) {
            Collection<URL> resourcesToCheck = selectedResourcesSupplier.get();
            if (resourcesToCheck != null) {
                // Check each XML resource, unless the tracking was canceled.
                for (URL url : resourcesToCheck) {
                    // Null URLs and non-XML resources are skipped. After cancellation the loop
                    // still runs, but it skips every remaining URL.
                    if (url != null && !progressTracker.isCanceled() && FileUtils.isXMLResource(pluginWSAccess, url)) {
                        // Present the current processed resource
                        progressTracker.setCurrentProcessedResourceToPresent(url);
                        // A null reader is passed, so only the URL identifies the document.
                        collectedDpis.addAll(DpiTermCollector.collectTermsFromCurrentURL(
                                pluginWSAccess, termsLoader, url, null));
                    }
                }
            }
        }
        // This runs even when the supplier or its collection is null, so earlier results are
        // always cleared.
        presentResults(collectedDpis);
    }

    /**
     * Presents the generated results in the Results tab of the Errors.
     */
    private void presentResults(List<DocumentPositionedInfo> collectedDpis) {
        String key = messages.getTranslation("Terminology_Checker_Problems");
        // Earlier results under this key are cleared first, also on cancellation. A canceled run's
        // partial results are never shown.
        ResultsManagerUtil.cleanErrorsTab(key);

        if (progressTracker.isCanceled()) {
            SwingUtilities.invokeLater(() -> {
                // Noting was generated
                pluginWSAccess.showStatusMessage(messages.getTranslation("Operation_canceled_by_user"), OperationStatus.FAILED);
            });
        } else {
            // Operation completed
            boolean empty = collectedDpis.isEmpty();
            if (!empty) {
                // Present non-empty results in the ResultsManager
                ResultsManager.ResultType resultType = ResultsManager.ResultType.PROBLEM;
                // Results are added on the calling thread, while status messages are posted to the
                // Swing event thread.
                PluginWorkspaceProvider.getPluginWorkspace().
                        getResultsManager().addResults(key, collectedDpis, resultType, false);
            }

            // setOperationStatus posts another task itself, so the status message appears one
            // event-queue turn after this one runs.
            SwingUtilities.invokeLater(() -> setOperationStatus(empty));
        }
    }

    /**
     * Based on the number of the results, it sets the proper message and status in the bottom status bar
     * 
     * @param empty Result set is empty.
     */
    private void setOperationStatus(boolean empty) {
      String statusMessage = MessageFormat.format(messages.getTranslation("ENGINE_Problems_found"), messages.getTranslation("Terminology_Helper"));
      // By default the status reports problems found. It switches to success only when no results
      // were collected.
      OperationStatus status = OperationStatus.SUCCESSFUL_WITH_WARNINGS;
      if (empty) {
          statusMessage = MessageFormat.format(messages.getTranslation("ENGINE_Success"), messages.getTranslation("Terminology_Helper"));
          status = OperationStatus.SUCCESSFUL;
      }
      // The lambda needs effectively final copies of the reassigned locals.
      String finalMessage = statusMessage;
      OperationStatus finalStatus = status;
      SwingUtilities.invokeLater(() -> pluginWSAccess.showStatusMessage(finalMessage, finalStatus));
    }
}
