package com.valtevik.terminology.checker.headless.action;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.terms.Phase;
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
 * Action that can be called in different contexts to show the found problems as 
 * DPIs.
 */
public class ShowTermsAsDPIsAction extends AbstractAction {

	  /**
	   * Translator.
	   */
	  private static final MessageBundle messages = MessageBundle.getInstance();
	  
	  /**
	   * Serial nr.
	   */
	  private static final long serialVersionUID = 1L;
	  
	  /**
	   * Oxygen XML Editor plugin workspace access.
	   */
	  private PluginWorkspace pluginWSAccess;

	  /**
	   * Provides access to getting all incorrect terms used in term checking.
	   */
	  private final IncorrectTermsSupplier termsLoader;
	  
	  /**
	   * Contains the thread logic for showing progress.
	   */
	  private final ProgressTracker progressTracker = new ProgressTracker(
	      null,
	      messages.getTranslation("Terminology_Checker"),
	      messages.getTranslation("Checking_files"));
	  
	  /**
	   * Provides the selected resources for this action.
	   */
	  private final Supplier<Collection<URL>> selectedResourcesSupplier;
		
	  /**
	   * Constructor for action under plugins menu.
	   * 
	   * @param pluginWSAccess
	   *          Access to Oxygen XML Editor plugin workspace.
	   * @param termsLoader
	   *          Provides access to getting all incorrect terms used in term checking.
	   * @param selectedResourcesSupplier
	   *          Provides the selected resources for this action.
	   */
	  public ShowTermsAsDPIsAction(
	      PluginWorkspace pluginWSAccess,
	      IncorrectTermsSupplier termsLoader,
	      Supplier<Collection<URL>> selectedResourcesSupplier) {
	    super(messages.getTranslation("Check_Terminology"));
	    
	    // Save workspace access
	    this.pluginWSAccess = pluginWSAccess;
	    this.termsLoader = termsLoader;
	    this.selectedResourcesSupplier = selectedResourcesSupplier;
	  }
	  
	  /**
	   * Invoke the check through the progress tracker. 
	   * {@inheritDoc}
	   */
	  @Override
	  public void actionPerformed(ActionEvent e) {
		  // The check is handed to the progress tracker, whose cancel flag is polled before each
		  // resource and again when results are presented.
		  progressTracker.startTracking(this ::checkSelectedResourcesInternal);
	  }
	  /**
	   * Check the provided selected resources and present the results.
	   */
	  public void checkSelectedResourcesInternal() {
		  
			// Get the list of DPIs that will be presented in the Errors tab.
			List<DocumentPositionedInfo> collectedDpis = new ArrayList<>();
		  // A null supplier or null collection leaves the list empty, and that is still presented
		  // and reported as success.
		  if (selectedResourcesSupplier != null) {
		      Collection<URL> resourcesToCheck = selectedResourcesSupplier.get();
		      if (resourcesToCheck != null) {
		        for (URL url : resourcesToCheck) {
		          // Null URLs and non-XML resources are skipped. After cancellation every
		          // remaining URL is skipped, and presentResults then discards what was already
		          // collected.
		          if (url != null && !progressTracker.isCanceled()  && FileUtils.isXMLResource(pluginWSAccess, url)) {
		            progressTracker.setCurrentProcessedResourceToPresent(url);
		            
		            // No reader is passed, since a reader is only available during validation.
		            collectedDpis.addAll(
		            		// force checking without interpreting the execution phase.
		            		DpiTermCollector.collectTermsFromCurrentURL(pluginWSAccess, termsLoader, url, null, Phase.ALWAYS)); 
		          }
		        }
		      }
		  }
		  presentResults(collectedDpis);
	  }
	  
	  /**
	   * Present the results.
	   * 
	   * @param collectedDpis
	   *          Collected problems.
	   */
	  private void presentResults(List<DocumentPositionedInfo> collectedDpis) {
		  
		  String key = messages.getTranslation("Terminology_Checker_Problems");
		  // The tab is cleared for both outcomes, so a canceled run also removes the results of an
		  // earlier run.
		  ResultsManagerUtil.cleanErrorsTab(key);
		
		  if (progressTracker.isCanceled()) {
		      SwingUtilities.invokeLater(() -> 
		      pluginWSAccess.showStatusMessage(
		          messages.getTranslation("Operation_canceled_by_user"),
		          OperationStatus.FAILED));
		  } else {
			  // An empty list adds nothing to the tab and reports plain success. Any problem
			  // reports success with warnings.
			  final boolean empty = collectedDpis.isEmpty();
			  
			  if(!empty) {
				  ResultsManager.ResultType resultType = ResultsManager.ResultType.PROBLEM;
				  PluginWorkspaceProvider
				  		.getPluginWorkspace()
				  		.getResultsManager()
				  		.addResults(key, collectedDpis, resultType, false);
			  }
			  // setOperationStatus posts to the event thread again itself, so the status message
			  // appears after a second hop.
			  SwingUtilities.invokeLater(() -> setOperationStatus(empty));
		  }
	  }
	  
	  /**
	   * Set the operation status.
	   * 
	   * @param isSuccessfulWithoutProblems <code>true</code> if there was no problems, false otherwise.
	   */
	  private void setOperationStatus(boolean isSuccessfulWithoutProblems) {
		  String statusMessage = MessageFormat.format(
	          messages.getTranslation("ENGINE_Problems_found"), 
	          messages.getTranslation("Terminology_Checker"));
		  // Starts as the "problems found" status and is switched to success only when the list
		  // was empty.
		  OperationStatus status = OperationStatus.SUCCESSFUL_WITH_WARNINGS;
		  if (isSuccessfulWithoutProblems) {
			  statusMessage = MessageFormat.format(
			          messages.getTranslation("ENGINE_Success"), 
			          messages.getTranslation("Terminology_Checker"));
			  status = OperationStatus.SUCCESSFUL;
		  }
		  final String finalMessage = statusMessage;
		  final OperationStatus finalStatus = status;
		  SwingUtilities.invokeLater(()-> 
		  	pluginWSAccess.showStatusMessage(finalMessage, finalStatus));
	  }

}
