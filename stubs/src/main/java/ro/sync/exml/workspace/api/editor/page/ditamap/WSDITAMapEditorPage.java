/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.exml.workspace.api.editor.page.ditamap;

import java.io.*;
import java.net.*;
import java.util.*;
import javax.swing.*;

public interface WSDITAMapEditorPage extends ro.sync.exml.workspace.api.editor.page.WSEditorPage {
  URL[] getCurrentSelectedURLs(boolean a, boolean b);
}
