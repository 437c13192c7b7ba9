package com.valtevik.terminology.checker.highlight.customizer;

import com.valtevik.terminology.checker.highlight.PluginHighlightUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorViewToModelInfo;
import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;
import ro.sync.ecss.extensions.api.highlights.Highlight;
import ro.sync.exml.workspace.api.editor.page.author.WSAuthorEditorPage;
import ro.sync.exml.workspace.api.editor.page.author.tooltip.AuthorTooltipCustomizer;
import ro.sync.exml.workspace.api.editor.page.author.tooltip.TooltipInformation;

/**
 * Tooltip for the document.
 *
 */
public class HighlightTooltipCustomizerController {
  /**
   * Tooltip customizers for documents.
   */
  private Map<URL, AuthorTooltipCustomizer> tooltipCustomizers;
  
  /**
   * Constructor.
   */
  public HighlightTooltipCustomizerController() {
    // Keyed by editor location, holding at most one customizer per editor.
    tooltipCustomizers = new HashMap<>();
  }

  /**
   * Installs a tooltip customizer for the highlights of the editor, replacing the previous one.
   * 
   * @param currentEditor The location of the editor.
   * @param authorPage    The author page of the editor.
   */
  public void handleTooltips(URL currentEditor, WSAuthorEditorPage authorPage) {
    // Get the tooltip customizer for the current editor.
    AuthorTooltipCustomizer oldTooltipCustomizer = tooltipCustomizers.get(currentEditor);
    // Removing the previous customizer before adding a new one stops repeated calls from stacking
    // duplicate tooltips on the same editor.
    if (oldTooltipCustomizer != null) {
      // Remove the old tooltip customizer.
      authorPage.removeTooltipCustomizer(oldTooltipCustomizer);
    }
    
    AuthorTooltipCustomizer newTooltipCustomizer = new AuthorTooltipCustomizer() {
      public void customizeTooltip(AuthorAccess authorAccess, TooltipInformation tooltipInformation) {
        if(authorAccess != null && tooltipInformation != null){
          int mouseX = tooltipInformation.getMouseX();
          int mouseY = tooltipInformation.getMouseY();

          AuthorEditorAccess editorAccess = authorAccess.getEditorAccess();

          if (editorAccess != null) {
            // The mouse position is mapped to a document offset. The tooltip uses only the
            // highlights covering that offset.
            AuthorViewToModelInfo viewToModel = editorAccess.viewToModel(mouseX, mouseY);
            int offset = viewToModel.getOffset();
            
            List<Highlight> highlightsAtOffset = PluginHighlightUtils.getHighlightsAtOffset(
                offset, authorAccess.getEditorAccess().getHighlighter().getHighlights());
             
            String tooltipFor = HighlightTooltipUtil.getTooltipFor(highlightsAtOffset, authorAccess.getDocumentController());
            // When no tooltip text is produced, the existing description is left unchanged.
            if (tooltipFor != null) {
              tooltipInformation.setDescription(tooltipFor);
            }
          }
        }
      }
    };
    
    // Storing the new customizer lets the next call for this editor find and remove it.
    tooltipCustomizers.put(currentEditor, newTooltipCustomizer);
    authorPage.addTooltipCustomizer(newTooltipCustomizer);
  }

  /**
   * Remove the tooltip controller.
   * 
   * @param urlOfDocumentClosed {@link URL} of the document closed.
   */
  public void clearForEditor(URL urlOfDocumentClosed) {
    // This only drops the map entry; the customizer is not removed from the author page here.
    tooltipCustomizers.remove(urlOfDocumentClosed);
  }
}
