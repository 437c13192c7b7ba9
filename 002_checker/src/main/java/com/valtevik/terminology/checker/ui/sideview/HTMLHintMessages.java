/*
 * Holds the HTML hint pages and fragments shown in the side view when there is nothing to
 * highlight. The style attributes are built from the theme color provider when the class is first
 * loaded, then spliced into every link and body tag. The custom URLs serve as link targets that
 * the presenter's hyperlink listener matches and turns into workspace actions instead of opening a
 * browser. Most pages are complete HTML strings, but NO_TERMS_RULES_DETECTED still needs its
 * placeholders filled before display.
 */
package com.valtevik.terminology.checker.ui.sideview;

import com.valtevik.terminology.checker.ui.ThemeColorProvider;

/**
 * Collection of hints rendered in HTML format.
 */
class HTMLHintMessages {
  
  /**
   * Private constructor.
   */
  private HTMLHintMessages() {
    // Nothing
  }
  
  /**
   * Computed once during class initialization, so it keeps the link color in effect at that
   * moment. The trailing space lets the next attribute be written right after it, as
   * DISABLED_HL_PRESENTATION does with href.
   */
  public static final String LINK_STYLE_COLOR = "style=\""
      + ThemeColorProvider.getInstance().getLinkColorCSSProperty()
      + "\" ";

  /**
   * Applied to each page's body tag so that ordinary text follows the theme's text color.
   */
  public static final String TEXT_STYLE_COLOR = "style=\""
      + ThemeColorProvider.getInstance().getTextColorCSSProperty()
      + "\" ";
  
  /**
   * The placeholders are, in order, a style attribute, the href and the link text. For example,
   * formatting it with LINK_STYLE_COLOR, OPEN_PROJECT_VIEW and "Project view" gives an anchor
   * styled as a link that points at the project-view URL.
   */
  public static final String A_HREF_ELEMENT_FORMAT = "<a %s href=\"%s\">%s</a>";
  
  /**
   * Plain text, not wrapped in html tags.
   */
  public static final String CREATE_TERM_CHECKER_FOLDER_HINT = "You can create a new folder named"
      + " \"oxygen-term-checker\" in the current project root folder.";
  
  // Custom URLs
  static final String OPEN_TERMINOLOGY_PREFERENCES = "http://open-terminology-preferences";
  /**
   * These values must stay character-for-character equal to what the presenter compares against
   * URL.toExternalForm(). The http scheme gives the link a parseable URL, so the listener receives
   * a non-null URL for it.
   */
  static final String OPEN_PROJECT_VIEW = "http://open-project-view";
  static final String OPEN_NEW_DIALOG_WIZARD = "http://open-new-dialog-wizard";
  static final String ENABLE_HIGHLIGHTS_PRESENTATION = "http://enable-highlights-presentation";
  
  /**
   * Shared paragraph appended to both NO_FOLDERS and NO_TERMS_RULES_DETECTED.
   */
  private static final String INSTALL_ADD_ON_TO_CONTRIBUTE_TERTM_FILES =
      "<p>"
          + "Additionally, you can install other add-ons that contribute terminology files."
          + "</p>";

  /**
   * Shared closing paragraph whose link is an ordinary URL, so the listener's fallback branch
   * opens it externally.
   */
  private static final String MORE_DETAILS =
      "        <p>"
          + "Find out more in the <a "
          + LINK_STYLE_COLOR
          + "            href=\"https://docs.example/user-guide/index.html?"
          + "q=/user-guide/tasks/terminology-checker-addon.html\""
          + "            >Terminology Checker documentation page</a>."
          + "        </p>";
  
  /**
   * Its only link targets ENABLE_HIGHLIGHTS_PRESENTATION, which the listener handles by saving the
   * highlight display status as true.
   */
  public static final String DISABLED_HL_PRESENTATION =
      "<html>"
          + "    <body " + TEXT_STYLE_COLOR + ">"
          + "        <h3>Terminology highlights are hidden.</h3>"
          + "        <a " + LINK_STYLE_COLOR + "href=\"" + HTMLHintMessages.ENABLE_HIGHLIGHTS_PRESENTATION + "\">"
          + "Show terminology highlights</a>"
          + "    </body>"
          + "</html>";

  /**
   * Contains no format placeholders, so it can be given to the presenter as is.
   */
  public static final String NO_FOLDERS =
      "<html>"
          + "    <body " + TEXT_STYLE_COLOR + ">"
          + "      <h3>No terminology configuration folders detected.</h3>"
          + "      <p>Set up a terminology folder using any of the following approaches:</p>"
          + "      <ul>"
          + "        <li>"
          + "          <p>Go to the <a "
          + LINK_STYLE_COLOR
          + "href=\"" + OPEN_PROJECT_VIEW + "\">Project view</a>"
          + " and create a folder named "
          + "            <i>oxygen-term-checker</i> in the project's base folder. </p>"
          + "          <p>This folder will be used automatically while the current project is opened.</p>"
          + "        </li>"
          + "        <li>"
          + "          <p>Create a terminology folder somewhere on your local disk and set it as an "
          + "            <i>Additional terminology folder</i> in the <a "
          + LINK_STYLE_COLOR
          + "href=\"" + OPEN_TERMINOLOGY_PREFERENCES + "\">Terminology Checker preferences page</a>.</p>"
          + "          <p>The terms in this folder will always be considered, regardless of which project "
          + "is loaded.</p>"
          + "        </li>"
          + "      </ul>"
          + "      "
          + INSTALL_ADD_ON_TO_CONTRIBUTE_TERTM_FILES
          + MORE_DETAILS
          + "    </body>"
          + "</html>";
  
  /**
   * Format string with three %s slots: the default project folder, an extra fragment shown under
   * it, and the additional folder. If it is displayed without String.format, the literal %s
   * markers show, and any literal percent sign added later would need to be doubled.
   */
  public static final String NO_TERMS_RULES_DETECTED =
      "<html>"
          + "    <body " + TEXT_STYLE_COLOR + ">"
          + "        <h3>No terminology rules detected.</h3>"
          + "        "
          + "        <p>Current terminology directories:</p>"
          + "        <ul>"
          + "            <li><p>Default project folder: %s</p>"
          + "                %s"
          + "            </li>"
          + "            <li><p>Additional folder: %s</p></li>"
          + "            <li><p>No terminology rules contributed by installed add-ons.</p></li>"
          + "        </ul>"
          + "        <p>Open <a "
          + LINK_STYLE_COLOR
          + "href=\""
          + OPEN_TERMINOLOGY_PREFERENCES
          + "\">Terminology Checker preferences page</a></p><br/>"
          + "        <p>Add new rules to the terminology folder using any of the following approaches:</p>"
          + "        <ul>"
          + "            <li>"
          + "                Use the <a "
          + LINK_STYLE_COLOR
          + " href=\""
          + OPEN_NEW_DIALOG_WIZARD
          + "\">New document wizard</a> to create new terminology files "
          + "(stored in the terminology folder), and add rules to them."
          + "            </li>"
          + "            <li>"
          + "                Add new Vale syntax files to the terminology folder."
          + "            </li>"
          + "        </ul>"
          + "        "
          + INSTALL_ADD_ON_TO_CONTRIBUTE_TERTM_FILES
          + MORE_DETAILS
          + "    </body>"
          + "</html>";
}
