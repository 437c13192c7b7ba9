/*
 * Builds the Swing panel that edits the terminology checker's options and converts between that
 * panel and TerminologyOptions objects. The constructor lays out every control once in a
 * two-column GridBagLayout, labels on the left and fields on the right, then fills them from a
 * TerminologyOptions through updateOptions. getTerminologyOptions reads the current control state
 * back into new option objects. Item listeners on the background-style and decoration-type combos
 * enable or disable the colour, stroke and size controls that only matter when the chosen item is
 * not NONE. The terminology folder field may hold editor variables, which the browse action
 * expands only to seed the folder chooser.
 */
package com.valtevik.terminology.checker.painter.options.page;

import com.valtevik.terminology.checker.i18n.MessageBundle;
import com.valtevik.terminology.checker.painter.options.BackgroundStyle;
import com.valtevik.terminology.checker.painter.options.HighlightsColor;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyEditingOptions;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.painter.options.TerminologyOptions;
import com.valtevik.terminology.checker.painter.options.TextDecorationSize;
import com.valtevik.terminology.checker.painter.options.TextDecorationStrokeStyle;
import com.valtevik.terminology.checker.painter.options.TextDecorationType;
import com.valtevik.terminology.checker.ui.ColoredButton;
import com.valtevik.terminology.checker.ui.ComboBox;
import com.valtevik.terminology.checker.ui.TitledSeparator;
import com.valtevik.terminology.checker.ui.UiUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.standalone.ui.ColorButton;
import ro.sync.exml.workspace.api.standalone.ui.ToolbarButton;
import ro.sync.ui.Icons;

/**
 * Options page component.
 */
public class OptionsPageComponent extends JPanel {

  /**
   * An URL that contains documentation about how to use the terminology support
   * feature.
   */
  private static final String READ_MORE_LINK = "https://docs.example/topics/terminology-checker-addon.html";

  /**
   * Serialization UID.
   */
  private static final long serialVersionUID = -97325376302531430L;

  /**
   * Logger.
   */
  private static final Logger logger = Logger.getLogger(OptionsPageComponent.class.getName());
  
  /**
   * Highlight error color label.
   */
  private JLabel hlErrorColorLabel;
  /**
   * Highlight information color label.
   */
  private JLabel hlInfoColorLabel;
  /**
   * Highlight warning color label.
   */
  private JLabel hlWarningColorLabel;
  /**
   * Background style combo.
   */
  private ComboBox<BackgroundStyle> backgroundStyle;

  // Highlights
  /**
   * Error color.
   */
  private ColorButton errorColor;
  /**
   * Warning color.
   */
  private ColorButton warningColor;
  /**
   * Information color.
   */
  private ColorButton infoColor;
  /**
   * Text decoration type combo.
   */
  private ComboBox<TextDecorationType> decorationTypeCombo;

  /**
   * Warning color.
   */
  private ColorButton decorationColorButtonWarning;
  /**
   * Information color.
   */
  private ColorButton decorationColorButtonInfo;
  /**
   * Error color.
   */
  private ColorButton decorationColorButtonError;
  /**
   * Text decoration stroke style combo.
   */
  private ComboBox<TextDecorationStrokeStyle> textDecorationStrokeCombo;

  /**
   * The combo box with the available text decoration sizes.
   */
  private ComboBox<TextDecorationSize> decorationSizeCombo;
  /**
   * Decoration style label.
   */
  private JLabel decorationStyleLabel;
  /**
   * Decoration size label.
   */
  private JLabel decorationSizeLabel;
  /**
   * Decoration warning color label.
   */
  private JLabel decorationColorLabelWarning;
  /**
   * Decoration information color label.
   */
  private JLabel decorationColorLabelInfo;
  /**
   * Decoration error color label.
   */
  private JLabel decorationColorLabelError;

  /**
   * A text field holding the path to the currently used list of selected terms.
   */
  private JTextField selectedTermsDirField;

  /**
   * Preserve capitalization when performing replacements.
   */
  private JCheckBox preserveCapitalizationAtReplace;
  /**
   * The separator between the a label and the value of a field. (colon)
   */
  private static final String COLON = ":";
  
  /**
   * Read more string.
   */
  private static final String READ_MORE = "Read more";

  /**
   * Constructor.
   * 
   * @param terminologyOptions Options for terminology support.
   */
  public OptionsPageComponent(TerminologyOptions terminologyOptions) {
    // The layout manager has to be in place here because initLayout adds every component with
    // GridBagConstraints.
    super(new GridBagLayout());
    // initLayout must run before updateOptions: it creates every control field, and updateOptions
    // dereferences them, so swapping the two calls would throw a NullPointerException.
    initLayout();
    updateOptions(terminologyOptions);
  }
  

  
  /**
   * Update options.
   * @param terminologyOptions The options used for update.
   */
  public void updateOptions(TerminologyOptions terminologyOptions) {
    // A null highlight part leaves every highlight control as it is, and the editing part below is
    // checked separately, so either part may be absent.
    TerminologyHighlightOptions highlightOptions = terminologyOptions.getHighlightOptions();
    if (highlightOptions != null) {
      // Any item event this selection raises reaches the listener added in initLayout, which
      // disables the background colour rows when the style is NONE.
      backgroundStyle.setSelectedItem(highlightOptions.getBackgroundStyle());
      // Colours are stored as packed int RGB values; the Color(int) constructor treats them as
      // opaque, so an alpha byte in the stored value is dropped, e.g. 0x80FF0000 shows as opaque
      // red.
      warningColor.setSelectedColor(new Color(highlightOptions.getTextBackgroundColor().getWarningColor()));
      infoColor.setSelectedColor(new Color(highlightOptions.getTextBackgroundColor().getInfoColor()));
      errorColor.setSelectedColor(new Color(highlightOptions.getTextBackgroundColor().getErrorColor()));
      
      // Decoration
      decorationColorButtonWarning
          .setSelectedColor(new Color(highlightOptions.getTextDecorationColor().getWarningColor()));
      decorationColorButtonInfo
          .setSelectedColor(new Color(highlightOptions.getTextDecorationColor().getInfoColor()));
      decorationColorButtonError
          .setSelectedColor(new Color(highlightOptions.getTextDecorationColor().getErrorColor()));
      // As with the background combo, this selection drives the listener that enables the
      // decoration colour, stroke and size controls only when the type is not NONE.
      decorationTypeCombo.setSelectedItem(highlightOptions.getTextDecorationType());
      textDecorationStrokeCombo.setSelectedItem(highlightOptions.getTextDecorationStrokeType());
      decorationSizeCombo.setSelectedItem(highlightOptions.getTextDecorationSize());
  
      // The folder text is shown exactly as stored, so editor variables in it stay unexpanded in
      // the field.
      selectedTermsDirField.setText(highlightOptions.getTermsDir());
    }

    // Editing
    TerminologyEditingOptions editingOptions = terminologyOptions.getEditingOptions();
    if (editingOptions != null) {
      // A null editing part leaves the checkbox in its current state, which matters when this
      // method is called again on an already built panel.
      preserveCapitalizationAtReplace.setSelected(editingOptions.isPreserveCapitalizationAtReplace());
    }
  }
  
  
  /**
   * Initialize the component.
   */
  private void initLayout() {
    MessageBundle message = MessageBundle.getInstance();
    // One GridBagConstraints object is reused for every row; add copies the constraints, insets
    // included, so each change below affects only components added afterwards. Labels in column 0
    // get weightx 1 and fields in column 1 get weightx 2, so spare width is split one to two.
    GridBagConstraints constr = new GridBagConstraints();
    constr.insets = new Insets(5, 5, 5, 5);
    constr.gridx = 0;
    constr.gridy = 0;
    constr.weightx = 1;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.NORTHWEST;

    // Background
    constr.gridwidth = 2;
    // Section separators span both columns with gridwidth 2, and gridwidth returns to 1 right
    // after so the label and field rows below keep separate cells.
    add(new TitledSeparator(message.getTranslation("Highlight_Background")), constr);
    constr.gridwidth = 1;

    // Style
    constr.gridy++;
    JLabel bgTypeLabel = new JLabel(message.getTranslation("Style") + COLON);
    add(bgTypeLabel, constr);
    constr.gridx++;
    constr.weightx = 2;
    backgroundStyle = new ComboBox<>(BackgroundStyle.values());
    add(backgroundStyle, constr);
    
    // InfoColor
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    hlInfoColorLabel = new JLabel(message.getTranslation("Info_Color") + COLON);
    add(hlInfoColorLabel, constr);
    constr.gridx++;
    constr.weightx = 2;
    // The button starts without a colour; the constructor's call to updateOptions supplies the
    // real one, which getTerminologyOptions later reads back.
    infoColor = new ColoredButton(null);
    add(infoColor, constr);
    
    // Warning color
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    hlWarningColorLabel = new JLabel(message.getTranslation("Warning_Color") + COLON);
    add(hlWarningColorLabel, constr);

    constr.gridx++;
    constr.weightx = 2;
    warningColor = new ColoredButton(null);
    add(warningColor, constr);
   
    // Error color
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    hlErrorColorLabel = new JLabel(message.getTranslation("Error_Color") + COLON);
    add(hlErrorColorLabel, constr);

    constr.gridx++;
    constr.weightx = 2;
    errorColor = new ColoredButton(null);
    add(errorColor, constr);
    
    // Use color for background by default
    backgroundStyle.setSelectedItem(BackgroundStyle.COLOR);
    // COLOR is selected before this listener is attached, so no event reaches it and the colour
    // rows start enabled, which matches that style; later selections enable them for every style
    // except NONE.
    backgroundStyle.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        BackgroundStyle item = (BackgroundStyle) e.getItem();
        boolean enable = item != BackgroundStyle.NONE;
        setEnableBackgroundStyleComboComponents(enable);
      }
    });

    // Decoration
    constr.gridx = 0;
    constr.gridy++;
    constr.gridwidth = 2;
    // Each remaining row resets gridx to 0 before moving down, since the previous row ended in
    // column 1.
    add(new TitledSeparator(message.getTranslation("Highlight_Decoration")), constr);

    // Style
    constr.gridwidth = 1;
    constr.gridy++;
    constr.weightx = 1;
    JLabel decorationTypeLabel = new JLabel(message.getTranslation("Type") + COLON);
    add(decorationTypeLabel, constr);
    constr.gridx++;
    constr.weightx = 2;
    decorationTypeCombo = new ComboBox<>(TextDecorationType.values());
    add(decorationTypeCombo, constr);
    
    // Decoration info color
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    decorationColorLabelInfo = new JLabel(message.getTranslation("Info_Color") + COLON);
    add(decorationColorLabelInfo, constr);
    constr.gridx++;
    constr.weightx = 2;
    decorationColorButtonInfo = new ColoredButton(null);
    add(decorationColorButtonInfo, constr);
    
    // Decoration warning color
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    decorationColorLabelWarning = new JLabel(message.getTranslation("Warning_Color") + COLON);
    add(decorationColorLabelWarning, constr);
    constr.gridx++;
    constr.weightx = 2;
    decorationColorButtonWarning = new ColoredButton(null);
    add(decorationColorButtonWarning, constr);
    
    // Decoration error color
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    decorationColorLabelError = new JLabel(message.getTranslation("Error_Color") + COLON);
    add(decorationColorLabelError, constr);
    constr.gridx++;
    constr.weightx = 2;
    decorationColorButtonError = new ColoredButton(null);
    add(decorationColorButtonError, constr);
    
    // Decoration style
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    decorationStyleLabel = new JLabel(message.getTranslation("Decoration_Style") + COLON);
    add(decorationStyleLabel, constr);
    constr.gridx++;
    constr.weightx = 2;
    textDecorationStrokeCombo = new ComboBox<>(TextDecorationStrokeStyle.values());
    add(textDecorationStrokeCombo, constr);
    
    // Decoration size label
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    decorationSizeLabel = new JLabel(message.getTranslation("Decoration_Size") + COLON);
    add(decorationSizeLabel, constr);
    constr.gridx++;
    constr.weightx = 2;
    decorationSizeCombo = new ComboBox<>(TextDecorationSize.values());
    add(decorationSizeCombo, constr);

    // NONE is selected before the listener exists, so the dependent controls are switched off by
    // the direct call after it, keeping the initial state consistent until updateOptions picks the
    // saved type.
    decorationTypeCombo.setSelectedItem(TextDecorationType.NONE);
    decorationTypeCombo.addItemListener(e -> {
      // Only SELECTED events are acted on; the DESELECTED event that a change also raises carries
      // the previous item and is ignored.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        TextDecorationType item = (TextDecorationType) e.getItem();
        boolean enable = item != TextDecorationType.NONE;
        setEnableDecorationTypeComboComponents(enable);
      }
    });
    setEnableDecorationTypeComboComponents(false);

    constr.gridx = 0;
    constr.gridy++;
    constr.gridwidth = 2;
    add(new TitledSeparator(message.getTranslation("Editing")), constr);
    
    // Preserve capitalization at replace
    constr.gridy++;
    // The checkbox spans both columns because gridwidth is still 2 from the separator above.
    preserveCapitalizationAtReplace = new JCheckBox(message.getTranslation("Preserve_Case_When_Performing_Replacements"));
    add(preserveCapitalizationAtReplace, constr);
     
    constr.gridx = 0;
    constr.gridy ++;
    constr.gridwidth = 2;
    add(new TitledSeparator(message.getTranslation("Learned_Terms")), constr);

    constr.gridy ++;
    JLabel jLabel = new JLabel(message.getTranslation("Default_project_terminology_folder") + COLON);
    add(jLabel, constr);

    // A top inset of 0 keeps the path field right under its label; the next label restores a
    // 7-pixel gap.
    constr.insets.top = 0;
    constr.gridy ++;
    // The project folder is read once here and shown read-only; updateOptions never refreshes it.
    // A null folder falls back to the working directory, shown as its absolute path.
    File currentProjectTermsDir = OptionsManager.getInstance().getCurrentProjectTermsDir();
    File defaultProjectTermFolder = Optional.ofNullable(currentProjectTermsDir).orElse(new File("."));
    JTextField folderPath = new JTextField(defaultProjectTermFolder.getAbsolutePath());
    folderPath.setEditable(false);
    add(folderPath, constr);

    constr.insets.top = 7;
    constr.gridx = 0;
    constr.gridy++;
    add(new JLabel(message.getTranslation("Additional_terminology_folder") + COLON), constr);
    
    // Additional terminology folder field and browse button
    constr.insets.top = 0;
    constr.gridy ++;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 1;
    // The folder field and the browse button share one grid cell through a horizontal BoxLayout
    // panel; the field is added first so it sits before the button.
    JPanel terminologyDirPanel = createFieldAndButtonPanel();
    add(terminologyDirPanel, constr);
    
    selectedTermsDirField = new JTextField();
    terminologyDirPanel.add(selectedTermsDirField);
    ToolbarButton browse = new ToolbarButton(new AbstractAction(message.getTranslation("Choose_Terminology_Folder")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
        // Editor variables are expanded only to find a starting folder for the chooser; the field
        // text changes only when a folder is actually chosen.
        String currentDir = selectedTermsDirField.getText();
        if (currentDir != null && !currentDir.trim().isEmpty()) {
          // Replace the editor variables from the given path.
          currentDir = pluginWorkspace.getUtilAccess().expandEditorVariables(currentDir, null);
        }
        // A null result leaves the field untouched; a chosen folder is written as its canonical
        // path, which replaces any variables the user had typed.
        File chosenDir = pluginWorkspace.chooseDirectory(new File(currentDir));
        if (chosenDir != null) {
          selectedTermsDirField.setText(URLUtil.getCanonicalFile(chosenDir).getPath());
        }
      }
    }, false);
    ImageIcon icon = Icons.getIcon("/images/Open16.png");
    browse.setIcon(icon);
    terminologyDirPanel.add(browse);
    
    constr.insets.top = 0;
    constr.gridy ++;
    // Anchor WEST with fill NONE keeps the hint label at its natural size against the left edge;
    // fill goes back to HORIZONTAL for the later rows, but the WEST anchor stays.
    constr.anchor = GridBagConstraints.WEST;
    constr.fill = GridBagConstraints.NONE;
    constr.weightx = 1;
    
    ImageIcon infoIcon = Icons.getIcon("/images/InlineHelp16.png");
    JLabel infoIconHolder = new JLabel(infoIcon);
    String translation = message.getTranslation("use_editor_variables");
    infoIconHolder.setText(translation);
    add(infoIconHolder, constr);
    
    constr.insets.top = 11;
    constr.gridy ++;
    constr.fill = GridBagConstraints.HORIZONTAL;
     
    StringBuilder info = new StringBuilder();
    // The html prefix makes Swing render the label as HTML so the menu path can be shown in bold.
    info.append("<html><p>Use <b>File</b> > <b>New</b> and select");
    info.append(" <b>Terminology File</b> to create new terminology configuration file.</p>");

    JLabel howToUseLabel = new JLabel(info.toString());
    add(howToUseLabel, constr);
    
    constr.insets.top = 0;
    constr.gridy++;
    
    info = new StringBuilder();
    // The anchor has an empty href, so the label is not a live link by itself; clicks are handled
    // by the mouse listener below, which opens READ_MORE_LINK in the system browser.
    info.append("<html><p><a href=\"\">");
    info.append(READ_MORE);
    info.append("</a></p></html>");
    JLabel link = new JLabel(info.toString());
    link.addMouseListener(new MouseAdapter() {

      // Cursor of the whole options panel, saved on enter and restored on exit; it stays null
      // until the pointer first enters while the panel is enabled.
      private Cursor oldCursor;

      @Override
      public void mouseClicked(MouseEvent e) {
        try {
          // mouseExited is called directly so the hand cursor is reset before the browser opens;
          // it never reads its event argument, so passing null is enough.
          mouseExited(null);
          Desktop.getDesktop().browse(new URI(READ_MORE_LINK));
        } catch (IOException | URISyntaxException e1) {
          // A failed browser launch or a bad URI is only logged, and the click has no other
          // effect.
          logger.error(e1, e1);
        }
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        // The hand cursor is set on the enclosing panel rather than the label, and only while the
        // panel is enabled.
        if (OptionsPageComponent.this.isEnabled()) {
          oldCursor = OptionsPageComponent.this.getCursor();
          OptionsPageComponent.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
      }

      @Override
      public void mouseExited(MouseEvent e) {
        // With no saved cursor, for example when the pointer entered while the panel was disabled,
        // the default cursor is used instead.
        if(oldCursor != null) {
          OptionsPageComponent.this.setCursor(oldCursor);
        } else {
          OptionsPageComponent.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    });
    add(link, constr);
    
    // Empty
    constr.gridx = 0;
    constr.gridy ++;
    constr.gridwidth = 2;
    // This last empty panel takes all spare vertical space with weighty 1 and fill BOTH, pushing
    // every row above it to the top of the page.
    constr.weighty = 1;
    constr.fill = GridBagConstraints.BOTH;
    constr.insets.left = 0;
    add(new JPanel(), constr);
  }
  

  /**
   * Create a panel containing the terminology directory text field and a choose button 
   * next to the field. 
   * @return The panel with the new text field and button.
   */
  private JPanel createFieldAndButtonPanel() {
    // BoxLayout along the line axis places the children in a single row in the order they are
    // added; the empty border adds no extra spacing around them.
    JPanel panel = new JPanel();
    BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.LINE_AXIS);
    panel.setLayout(boxLayout);
    
    panel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
    return panel;
  }

  /**
   * Set or not related component to backgroundStyle combo box as enabled.
   * 
   * @param enable <code>true</code> to enable, <code>false</code> otherwise.
   */
  private void setEnableBackgroundStyleComboComponents(boolean enable) {
    // Labels are toggled together with their colour buttons so that each background colour row is
    // enabled or disabled as a whole.
    UiUtil.setEnabled(hlInfoColorLabel, enable);
    UiUtil.setEnabled(hlWarningColorLabel, enable);
    UiUtil.setEnabled(hlErrorColorLabel, enable);

    UiUtil.setEnabled(errorColor, enable);
    UiUtil.setEnabled(warningColor, enable);
    UiUtil.setEnabled(infoColor, enable);
  }

  /**
   * Set or not related components to decoration type combo box as enabled.
   * 
   * @param enable <code>true</code> to enable, <code>false</code> otherwise.
   */
  private void setEnableDecorationTypeComboComponents(boolean enable) {
    // Same pairing for the decoration rows: every label goes with its button or combo, and all
    // five rows follow the decoration type.
    UiUtil.setEnabled(decorationColorLabelWarning, enable);
    UiUtil.setEnabled(decorationColorButtonWarning, enable);

    UiUtil.setEnabled(decorationColorLabelInfo, enable);
    UiUtil.setEnabled(decorationColorButtonInfo, enable);

    UiUtil.setEnabled(decorationColorLabelError, enable);
    UiUtil.setEnabled(decorationColorButtonError, enable);
    
    UiUtil.setEnabled(decorationStyleLabel, enable);
    UiUtil.setEnabled(textDecorationStrokeCombo, enable);

    UiUtil.setEnabled(decorationSizeLabel, enable);
    UiUtil.setEnabled(decorationSizeCombo, enable);
  }

  /**
   * Get terminology options.
   * 
   * @return Terminology options.
   */
  public TerminologyOptions getTerminologyOptions() {
    // Builds new option objects from the controls' current state instead of changing the ones
    // given to updateOptions. Colours go back to packed ints through getRGB, so an opaque colour
    // carries an alpha byte of 0xFF. Both HighlightsColor values are built with warning, info and
    // error in that order, and the folder is returned as the field text, editor variables
    // included.
    TerminologyHighlightOptions highlightOptions = new TerminologyHighlightOptions(
        (BackgroundStyle) backgroundStyle.getSelectedItem(),
        new HighlightsColor(warningColor.getSelectedColor().getRGB(), infoColor.getSelectedColor().getRGB(),
            errorColor.getSelectedColor().getRGB()),
        new HighlightsColor(decorationColorButtonWarning.getSelectedColor().getRGB(),
            decorationColorButtonInfo.getSelectedColor().getRGB(),
            decorationColorButtonError.getSelectedColor().getRGB()),
        (TextDecorationType) decorationTypeCombo.getSelectedItem(),
        (TextDecorationStrokeStyle) textDecorationStrokeCombo.getSelectedItem(),
        (TextDecorationSize) decorationSizeCombo.getSelectedItem(),
        selectedTermsDirField.getText());

    TerminologyEditingOptions editingOptions = new TerminologyEditingOptions(
        preserveCapitalizationAtReplace.isSelected());
    return new TerminologyOptions(highlightOptions, editingOptions);
  }

  /**
   * Main method.
   * 
   * @param args Arguments.
   */
  public static void main(String[] args) {
    // Standalone preview that shows the page in an 800 by 600 frame filled with the manager's
    // default options; closing the frame exits the JVM.
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    TerminologyOptions options = OptionsManager.getInstance().createDefaultOptions();
    OptionsPageComponent optionsPageComponent = new OptionsPageComponent(options);
    frame.getContentPane().add(optionsPageComponent);
    frame.setSize(800, 600);
    frame.setVisible(true);
  }

}
