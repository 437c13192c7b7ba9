/*
 * Hooks the terminology checker's side view into the host workspace: when the view with the
 * matching id is built, it gets the shared presenter panel, a translated title and an icon.
 */
package com.valtevik.terminology.checker.ui.sideview;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.icons.Icons;

import ro.sync.exml.workspace.api.standalone.ViewComponentCustomizer;
import ro.sync.exml.workspace.api.standalone.ViewInfo;

public class SideViewCustomizer implements ViewComponentCustomizer {
  /**
   * Translation.
   */
  private static final MessageBundle message = MessageBundle.getInstance();
  /**
   * The id for the terminology checker view.
   */
  private static final String SIDE_VIEW_ID = "SideViewHelper";
  
  /**
   * OXYGEN callback method.
   * 
   * @param viewInfo The view info.
   */
  @Override
  public void customizeView(ViewInfo viewInfo) {
    // Views with any other id pass through unchanged.
    if (SIDE_VIEW_ID.equals(viewInfo.getViewID())) {
      // getInstance creates the panel on its first call and returns that same panel afterwards, so
      // the view always shows one shared highlights list.
      viewInfo.setComponent(HighlightsPresenterComponent.getInstance());
      viewInfo.setTitle(message.getTranslation("Terminology_Checker"));
      viewInfo.setIcon(Icons.loadIcon("/img/DockableFrameTerminologyCheck16.png"));
    }
  }
}
