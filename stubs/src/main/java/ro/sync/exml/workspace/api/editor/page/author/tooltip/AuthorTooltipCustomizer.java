/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor.page.author.tooltip;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;
import ro.sync.ecss.extensions.api.AuthorAccess;

public interface AuthorTooltipCustomizer {
  void customizeTooltip(AuthorAccess authorAccess, TooltipInformation tooltipInformation);
}
