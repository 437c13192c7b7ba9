/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor.page.author.tooltip;

/**
 * The mouse point a tooltip is asked for, and the tooltip text.
 */
public class TooltipInformation {
  private final int mouseX;
  private final int mouseY;
  private String description;

  /**
   * @param mouseX The mouse X in the view.
   * @param mouseY The mouse Y in the view.
   */
  public TooltipInformation(int mouseX, int mouseY) {
    this.mouseX = mouseX;
    this.mouseY = mouseY;
  }

  public int getMouseX() {
    return mouseX;
  }

  public int getMouseY() {
    return mouseY;
  }

  /**
   * @return The tooltip text, null when none was set.
   */
  public String getDescription() {
    return description;
  }

  public void setDescription(String d) {
    this.description = d;
  }
}
