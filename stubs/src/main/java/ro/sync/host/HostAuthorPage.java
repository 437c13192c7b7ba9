/*
 * Stand-in for the host editor, written for this project: the host program behind the plug-in API.
 */
package ro.sync.host;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.exml.workspace.api.editor.page.author.WSAuthorEditorPage;
import ro.sync.exml.workspace.api.editor.page.author.tooltip.AuthorTooltipCustomizer;
import ro.sync.exml.workspace.api.editor.page.author.tooltip.TooltipInformation;

/**
 * The Author page of an editor.
 */
public class HostAuthorPage implements WSAuthorEditorPage {
  private final HostAuthorAccess authorAccess;
  private final List<AuthorTooltipCustomizer> tooltipCustomizers = new CopyOnWriteArrayList<>();

  HostAuthorPage(URL location, HostDocumentController controller) {
    this.authorAccess = new HostAuthorAccess(controller, new HostEditorAccess(location, controller));
  }

  @Override
  public AuthorAccess getAuthorAccess() {
    return authorAccess;
  }

  /**
   * @return The Author access with host access to its parts.
   */
  public HostAuthorAccess getHostAuthorAccess() {
    return authorAccess;
  }

  @Override
  public void addTooltipCustomizer(AuthorTooltipCustomizer c) {
    tooltipCustomizers.add(c);
  }

  @Override
  public void removeTooltipCustomizer(AuthorTooltipCustomizer c) {
    tooltipCustomizers.remove(c);
  }

  /**
   * Asks the tooltip customizers for the tooltip at a mouse point (they map it to an offset with
   * the editor's view-to-model mapping).
   *
   * @return The tooltip text, null when none of them gives one.
   */
  public String getTooltipText(int mouseX, int mouseY) {
    TooltipInformation info = new TooltipInformation(mouseX, mouseY);
    for (AuthorTooltipCustomizer c : tooltipCustomizers) {
      c.customizeTooltip(authorAccess, info);
    }
    return info.getDescription();
  }

  /**
   * Asks the tooltip customizers for the tooltip at a model offset.
   *
   * @return The tooltip text, null when none of them gives one.
   */
  public String getTooltipTextAtOffset(int offset) {
    String[] text = new String[1];
    authorAccess.getHostEditorAccess().withViewToModelOffset(offset, () -> text[0] = getTooltipText(0, 0));
    return text[0];
  }
}
