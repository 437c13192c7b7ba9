package com.valtevik.terminology.checker.ui.sideview;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.icons.Icons;

import ro.sync.exml.workspace.api.standalone.ViewComponentCustomizer;
import ro.sync.exml.workspace.api.standalone.ViewInfo;

/**
 * This view uses the view component customized to create the side view.
 */
public class SideViewCustomizer implements ViewComponentCustomizer {

	/**
	 * Translation manager.
	 */
	private static final MessageBundle message = MessageBundle.getInstance();
	
	/**
	 * This is the identifier for the SideViewHelper. 
	 */
	private static final String SIDE_VIEW_ID = "SideViewHelper";

	@Override
	public void customizeView(ViewInfo viewInfo) {
	  // The singleton instance of the side view is used.
		if (SIDE_VIEW_ID.equals(viewInfo.getViewID())) {
			viewInfo.setComponent(HighlightsPresenterComponent.getInstance());
			viewInfo.setTitle(message.getTranslation("Terminology_Helper"));
			viewInfo.setIcon(Icons.loadIcon("/DockableFrameTerminologyCheck16.png"));
		}
	}
}
