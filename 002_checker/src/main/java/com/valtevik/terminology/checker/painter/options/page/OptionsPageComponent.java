/*
 * Builds the plugin's Swing options panel and moves values between it and TerminologyOptions. The
 * constructor first lays out every widget in initLayout, then updateOptions copies a
 * TerminologyOptions into them. getTerminologyOptions reads the same widgets back into a fresh
 * TerminologyOptions, so the two methods mirror each other field by field. Item listeners on the
 * background-style and decoration-type combos enable or disable the dependent colour, stroke and
 * size controls; they are attached before updateOptions runs, so loaded values also set that
 * state. The panel also shows the project and additional terminology folders, a table of folders
 * contributed by add-ons, and a help link.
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
import com.valtevik.terminology.checker.termsloader.PluginTermsLocationsProvider;
import com.valtevik.terminology.checker.ui.AddonsTermsTableModel;
import com.valtevik.terminology.checker.ui.AddonsTermsTableRenderer;
import com.valtevik.terminology.checker.ui.ColoredButton;
import com.valtevik.terminology.checker.ui.ComboBox;
import com.valtevik.terminology.checker.ui.ScrollPaneWithTableUI;
import com.valtevik.terminology.checker.ui.TitledSeparator;
import com.valtevik.terminology.checker.ui.UiUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.standalone.ui.ColorButton;
import ro.sync.exml.workspace.api.standalone.ui.OxygenUIComponentsFactory;
import ro.sync.exml.workspace.api.standalone.ui.TextField;
import ro.sync.exml.workspace.api.standalone.ui.ToolbarButton;
import ro.sync.ui.Icons;

/**
 * Terminology plugin options page
 */

public class OptionsPageComponent extends JPanel {
  
  /**
   * Target opened in the desktop browser when the "Read more" label is clicked.
   */
  private static final String READ_MORE_LINK = "https://docs.example/topics/terminology-checker-addon.html";


  /**
   * Serial UID.
   */
  private static final long serialVersionUID = -97325376302531430L;

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(OptionsPageComponent.class.getName());
  
  /**
   * The label for hl error color button
   */
  private JLabel hlErrorColorLabel;
  
  /**
   * The label for hl info color button
   */
  private JLabel hlInfoColorLabel;
  
  /**
   * The label for hl warning color button
   */
  private JLabel hlWarningColorLabel;
  
  /**
   * A combo for the possible highlight types.
   */
  private ComboBox<BackgroundStyle> backgroundStyle;
  
  /**
   * Color to render potential terminology errors.
   */
  private ColorButton errorColor;
  /**
   * Color to render potential terminology warnings.
   */
  private ColorButton warningColor;
  /**
   * Color to render potential terminology information.
   */
  private ColorButton infoColor;
 
  /**
   * A combo for the decoration type.
   */
  private ComboBox<TextDecorationType> decorationTypeCombo;
  
  /**
   * Color to be rendered for the warning text decoration
   */
  private ColorButton decorationColorButtonWarning;
  /**
   * Color to be rendered for the information text decoration
   */
  private ColorButton decorationColorButtonInfo;
  /**
   * Color to be rendered for the error text decoration
   */
  private ColorButton decorationColorButtonError;

  /**
   * A combo for the decoration style.
   */
  private ComboBox<TextDecorationStrokeStyle> textDecorationStrokeCombo;
  
  /**
   * A combo for the decoration size.
   */
  private ComboBox<TextDecorationSize> decorationSizeCombo;

  /**
   * Label for the stroke style combo; it is enabled and disabled together with that combo whenever
   * the decoration type changes to or from NONE.
   */
  private JLabel decorationStyleLabel;

  /**
   * Label for the decoration size combo, toggled with it by
   * setEnableDecorationTypeComboComponents.
   */
  private JLabel decorationSizeLabel;

  /**
   * The three decoration colour labels follow the enabled state of their colour buttons.
   */
  private JLabel decorationColorLabelWarning;

  private JLabel decorationColorLabelInfo;

  private JLabel decorationColorLabelError;
  
  /**
   * Selected additional terminology folder.
   */
  private TextField selectedTermsDirField = OxygenUIComponentsFactory.createTextField();

  
 
  /**
   * Check box to preserve the capitalization when performing replacements
   */
  private JCheckBox preserveCapitalizationAtReplace;
  
  /**
   * Report error for unknown Vale rules
   */
  private JCheckBox reportErrorForUnknownValeRules;

 


  /**
   * Colon
   */
  private static final String COLON = ":";

  /**
   * Read more text
   */
  private static final String READ_MORE = "Read more";

 

  /**
   * Constructor.
   * 
   * @param terminologyOptions The options to present in the page.
   */
  public OptionsPageComponent(TerminologyOptions terminologyOptions) {
    // Two logical columns: labels go in column 0 and controls in column 1, while separators and
    // full-width rows span both.
    super(new GridBagLayout());     
    // initLayout must run first because it creates every widget and registers the combo listeners;
    // updateOptions can then fill the widgets, and the listeners react to the loaded selections.
    initLayout();
    updateOptions(terminologyOptions);
  }

  /**
   * Update the options with the new values.
   * 
   * @param terminologyOptions The options to present.
   */
  public void updateOptions(TerminologyOptions terminologyOptions) {
    
    // Each options section may be null; a null section leaves its widgets showing whatever they
    // already hold, such as the layout defaults on first use.
    TerminologyHighlightOptions highlightOptions = terminologyOptions.getHighlightOptions();
    if (highlightOptions != null) {
      // Init the highlight background
      backgroundStyle.setSelectedItem(highlightOptions.getBackgroundStyle());
      // The stored colours are packed ints; new Color(int) takes only the low 24 RGB bits and
      // makes the colour opaque, so 0xFF0000 yields opaque red.
      warningColor.setSelectedColor(new Color(highlightOptions.getTextBackgroundColor().getWarningColor()));
      infoColor.setSelectedColor(new Color(highlightOptions.getTextBackgroundColor().getInfoColor()));
      errorColor.setSelectedColor(new Color(highlightOptions.getTextBackgroundColor().getErrorColor()));

      // Init the decoration
      decorationColorButtonWarning.setSelectedColor(new Color(highlightOptions.getTextDecorationColor().getWarningColor()));
      decorationColorButtonInfo.setSelectedColor(new Color(highlightOptions.getTextDecorationColor().getInfoColor()));
      decorationColorButtonError.setSelectedColor(new Color(highlightOptions.getTextDecorationColor().getErrorColor()));
      // A change of selection here fires the item listeners added in initLayout, so a loaded type
      // other than NONE enables the stroke, size and colour controls, and a loaded NONE background
      // disables the background colour controls.
      decorationTypeCombo.setSelectedItem(highlightOptions.getTextDecorationType());
      textDecorationStrokeCombo.setSelectedItem(highlightOptions.getTextDecorationStrokeType());
      decorationSizeCombo.setSelectedItem(highlightOptions.getTextDecorationSize());
      
      // Init terms folder.
      selectedTermsDirField.setText(highlightOptions.getTermsDir());
    }

    // The editing section only drives the two checkboxes.
    TerminologyEditingOptions editingOptions = terminologyOptions.getEditingOptions();
    if (editingOptions != null) {
      preserveCapitalizationAtReplace.setSelected(editingOptions.isPreserveCapitalizationAtReplace());
      reportErrorForUnknownValeRules.setSelected(editingOptions.isReportErrorForUnknownValeRules());

    }
  }

  /**
   * Initialize the Layout.
   */
  private void initLayout() {
    MessageBundle message = MessageBundle.getInstance();
    
    // One constraints object is reused for every add; GridBagLayout clones the constraints on each
    // add, so later changes to gridx, gridy, insets or weights affect only components added
    // afterwards.
    GridBagConstraints constr = new GridBagConstraints();
    // Default 3-pixel spacing; later sections raise the top inset to 7 to separate sections and
    // drop it to 0 for rows that should sit tight under the previous one.
    constr.insets = new Insets(3, 3, 3, 3);
    
   
      // The terminology background section 
    constr.gridx = 0;
    constr.gridy = 0;
    constr.weightx = 1;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.anchor = GridBagConstraints.NORTHWEST;
    // Section separators span both columns; gridwidth goes back to 1 right after for the
    // label/control rows.
    constr.gridwidth = 2;
    this.add(new TitledSeparator(message.getTranslation("Highlight_Background")), constr);
    
    
    // Handle the terminology background color
    constr.gridwidth = 1;
    constr.gridy++;
    JLabel bgTypeLabel = new JLabel(message.getTranslation("Style") + COLON);
    this.add(bgTypeLabel, constr);

    constr.gridx++;
    // Controls get weightx 2 and labels 1, so when the panel is wider than its preferred size the
    // extra width goes mostly to the control column.
    constr.weightx = 2;
    this.backgroundStyle = new ComboBox<BackgroundStyle>(BackgroundStyle.values());
    this.add(backgroundStyle, constr);
    
    // Each row restarts at column 0 on the next gridy, with the label's weight reset to 1.
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    this.hlInfoColorLabel =  new JLabel(message.getTranslation("Info_Color") + COLON);
    this.add(hlInfoColorLabel, constr);

    constr.gridx++;
    constr.weightx = 2;
    this.infoColor = new ColoredButton(null);
    this.add(infoColor, constr);

    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    this.hlWarningColorLabel =  new JLabel(message.getTranslation("Warning_Color") + COLON);
    this.add(hlWarningColorLabel, constr);

    constr.gridx++;
    constr.weightx = 2;
    this.warningColor = new ColoredButton(null);
    this.add(warningColor, constr);
    
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    this.hlErrorColorLabel =  new JLabel(message.getTranslation("Error_Color") + COLON);
    this.add(hlErrorColorLabel, constr);

    constr.gridx++;
    constr.weightx = 2;
    this.errorColor = new ColoredButton(null);
    this.add(errorColor, constr);

    // Selected before the listener is attached, so no event fires; the background colour widgets
    // stay enabled, which matches COLOR.
    this.backgroundStyle.setSelectedItem(BackgroundStyle.COLOR);
    // Only SELECTED events are handled, and the paired DESELECTED event for the old item is
    // ignored, so each change toggles the controls once; any style except NONE enables the three
    // colour labels and buttons.
    backgroundStyle.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        BackgroundStyle item = (BackgroundStyle) e.getItem();
        boolean enable = item != BackgroundStyle.NONE;
        setEnableBackgroundStyleComboComponents(enable);
      }
    });

    // Handle the terminology text decoration section
    constr.gridx = 0;
    constr.gridy++;
    constr.gridwidth = 2;
    this.add(new TitledSeparator(message.getTranslation("Highlight_Decoration")), constr);

    // Handle the terminology decoration style
    constr.gridwidth = 1;
    constr.gridy++;
    constr.weightx = 1;
    JLabel decorationTypeLabel = new JLabel(message.getTranslation("Type") + COLON);
    this.add(decorationTypeLabel, constr);
    constr.gridx++;
    constr.weightx = 2;
    this.decorationTypeCombo = new ComboBox<TextDecorationType>(TextDecorationType.values());
    this.add(decorationTypeCombo, constr);
    
    // The decoration stroke style combo row
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    this.decorationStyleLabel = new JLabel(message.getTranslation("Decoration_Style") + COLON);
    
    this.add(decorationStyleLabel, constr);
    constr.gridx++;
    constr.weightx = 2;
    this.textDecorationStrokeCombo = new ComboBox<TextDecorationStrokeStyle>(TextDecorationStrokeStyle.values());
    this.add(textDecorationStrokeCombo, constr);

    // The decoration size combo
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    this.decorationSizeLabel = new JLabel(message.getTranslation("Decoration_Size") + COLON);
    this.add(decorationSizeLabel, constr);
    constr.gridx++;
    constr.weightx = 2;
    this.decorationSizeCombo = new ComboBox<TextDecorationSize>(TextDecorationSize.values());
    this.add(decorationSizeCombo, constr);

    // The decoration color  rows
    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    this.decorationColorLabelInfo = new JLabel(message.getTranslation("Info_Color") + COLON);
    this.add(decorationColorLabelInfo, constr);
    constr.gridx++;
    constr.weightx = 2;
    this.decorationColorButtonInfo = new ColoredButton(null);
    this.add(decorationColorButtonInfo, constr);

    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    this.decorationColorLabelWarning = new JLabel(message.getTranslation("Warning_Color") + COLON);
    this.add(decorationColorLabelWarning, constr);
    constr.gridx++;
    constr.weightx = 2;
    this.decorationColorButtonWarning = new ColoredButton(null);
    this.add(decorationColorButtonWarning, constr);

    constr.gridx = 0;
    constr.gridy++;
    constr.weightx = 1;
    this.decorationColorLabelError = new JLabel(message.getTranslation("Error_Color") + COLON);
    this.add(decorationColorLabelError, constr);
    constr.gridx++;
    constr.weightx = 2;
    this.decorationColorButtonError = new ColoredButton(null);
    this.add(decorationColorButtonError, constr);

    // Add an action listener to handle the text decoration type.
    this.decorationTypeCombo.setSelectedItem(TextDecorationType.NONE);
    // The initial NONE selection happens before this listener exists, so no event disables the
    // dependent controls; the explicit disable call that follows does that. updateOptions later
    // re-enables them through this listener if the loaded type differs.
    decorationTypeCombo.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        TextDecorationType item = (TextDecorationType) e.getItem();
        setEnableDecorationTypeComboComponents(item != TextDecorationType.NONE);
      }
    });
    // Disable all text decoration
    setEnableDecorationTypeComboComponents(false);
    
    // Editing section
    constr.insets.top = 7;
    constr.gridx = 0;
    constr.gridy++;
    constr.gridwidth = 2;
    this.add(new TitledSeparator(message.getTranslation("Editing")), constr);
    
    constr.insets.top = 3;
    constr.gridy++;
    preserveCapitalizationAtReplace = new JCheckBox(message.getTranslation("Preserve_Case_When_Performing_Replacements"));
    add(preserveCapitalizationAtReplace, constr);
    
    // The second checkbox gets no top inset so the two editing checkboxes sit close together.
    constr.insets.top = 0;
    constr.gridy++;
    reportErrorForUnknownValeRules = new JCheckBox(message.getTranslation("Report_unknown_Vale_rules"));
    add(reportErrorForUnknownValeRules, constr);

    // Terminology rules folders
    constr.insets.top = 7;
    constr.gridx = 0;
    constr.gridy++;
    constr.gridwidth = 2;
    this.add(new TitledSeparator(message.getTranslation("Terminology_rules")), constr);

    constr.insets.top = 3;
    constr.gridy++;
    // Read-only field showing the current project's terms folder; it is filled once here and is
    // not touched by updateOptions or getTerminologyOptions.
    TextField folderPath = OxygenUIComponentsFactory.createTextField();
    // The fixed preferred width of 100 stops the path length from deciding the column width;
    // HORIZONTAL fill still stretches the field across its cell.
    folderPath.setPreferredSize(new Dimension(100, folderPath.getPreferredSize().height));
    JLabel jLabel = new JLabel(message.getTranslation("Default_project_terminology_folder") + COLON);
    // The label takes the field's preferred size so the label and the field share the same row
    // height.
    jLabel.setPreferredSize(folderPath.getPreferredSize());
    add(jLabel, constr);
    
    constr.gridx++;
    // When no project terms folder is known, "." is used and getAbsolutePath resolves it against
    // the process working directory.
    File defaultProjectTermFolder = Optional.ofNullable(OptionsManager.getInstance().getCurrentProjectTermsDir()).orElse(new File("."));
    folderPath.setText(defaultProjectTermFolder.getAbsolutePath());
    folderPath.setEditable(false);
    add(folderPath, constr);
    
    constr.gridx = 0;
    constr.gridy++;
    JLabel additionalTermsDirLabel = new JLabel(message.getTranslation("Additional_terminology_folder") + COLON);
    selectedTermsDirField.setPreferredSize(new Dimension(100, selectedTermsDirField.getPreferredSize().height));
    additionalTermsDirLabel.setPreferredSize(selectedTermsDirField.getPreferredSize());
    add(additionalTermsDirLabel, constr);
    
    constr.gridx++;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weightx = 1;
    // Horizontal box holding the additional-folder field and the browse button; the field is added
    // first, so the button sits to its right.
    JPanel terminologyDirPanel = createFieldAndButtonPanel();
    add(terminologyDirPanel, constr);
    terminologyDirPanel.add(selectedTermsDirField);
    
    ToolbarButton browse = new ToolbarButton(new AbstractAction(message.getTranslation("Choose_Terminology_Folder"))  {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Editor variables in the typed path are expanded only to pick the chooser's start folder;
        // blank text is passed on unchanged, and the field keeps its unexpanded text unless a
        // folder is chosen.
        PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
        String currentDir = selectedTermsDirField.getText();
        if (currentDir != null && !currentDir.trim().isEmpty()) {
          currentDir = pluginWorkspace.getUtilAccess().expandEditorVariables(currentDir, null);
        }
        
        File chosenDir = pluginWorkspace.chooseDirectory(new File(currentDir));
        // A null result means the chooser was cancelled and the field keeps its value; otherwise
        // the canonical path replaces the text, so any editor variables it held are gone.
        if (chosenDir != null) {
          selectedTermsDirField.setText(URLUtil.getCanonicalFile(chosenDir).getPath());
        }
      }
    }, false);
    Dimension size = selectedTermsDirField.getPreferredSize();
    // Square button whose side equals the text field height, keeping it aligned with the field.
    browse.setPreferredSize(new Dimension(size.height, size.height));
    ImageIcon icon = Icons.getIcon("/images/Open16.png");
    browse.setIcon(icon);
    
    terminologyDirPanel.add(browse);
    
    constr.insets.top = 0;
    constr.gridx = 0;
    constr.gridy++;
    // The hint row is not stretched: NONE fill and WEST anchor keep the icon and text at their
    // natural size on the left. Its text relates to the editor-variable expansion done by the
    // browse action.
    constr.anchor = GridBagConstraints.WEST;
    constr.fill = GridBagConstraints.NONE;
    constr.weightx = 1;
    ImageIcon infoIcon = Icons.getIcon("/images/InlineHelp16.png");
    JLabel infoIconHolder = new JLabel(infoIcon);
    infoIconHolder.setText(message.getTranslation("use_editor_variables"));
    this.add(infoIconHolder, constr);
    

    // The table with additional terminology folders.
    constr.insets.top = 7;
    constr.gridy++;
    constr.weightx = 1;
    constr.gridwidth = 2;
    // The add-on folders table spans both columns and fills both directions; the 100×100 preferred
    // size on the scroll pane only sets its starting size.
    constr.fill = GridBagConstraints.BOTH;
    AddonsTermsTableModel model = new AddonsTermsTableModel(
        message.getTranslation("Terminology_folders_from_addons"),
        PluginTermsLocationsProvider.getMarkerFilesFromAddons());
    
    // String cells are drawn by AddonsTermsTableRenderer, and only one row can be selected at a
    // time.
    JTable table = OxygenUIComponentsFactory.createTable(model);
    table.setDefaultRenderer(String.class, new AddonsTermsTableRenderer());
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane jScrollPane = new ScrollPaneWithTableUI(table);
    jScrollPane.setPreferredSize(new Dimension(100, 100));
    this.add(jScrollPane, constr);
    
    constr.insets.top = 11;
    constr.gridy++;
    constr.fill = GridBagConstraints.HORIZONTAL;
    StringBuilder info = new StringBuilder();
    info.append("<html><p>")
     .append("Use <b>File</b> > <b>New</b> and select")
     .append(" <b>Terminology File</b> to create new terminology configuration file.")
     .append("</p>");
    JLabel howToUseLabel = new JLabel(info.toString());
    this.add(howToUseLabel, constr);
    
    constr.insets.top = 0;
    constr.gridy++;
    info = new StringBuilder();
    // The empty href only gives the text its link styling; clicks are handled by the mouse
    // listener below, not by the label itself.
    info.append("<html><p>")
     .append("<a href=\"\">")
     .append(READ_MORE)
     .append("</a>")
     .append("</p></html>");
    JLabel link = new JLabel(info.toString());
    link.addMouseListener(new MouseAdapter() {
      // Cursor of the whole options panel, saved before the hand cursor is shown and restored on
      // exit.
      private Cursor oldCursor;
      
      @Override
      public void mouseClicked(MouseEvent e) {
        try {
          // Restores the panel cursor before the browser is launched so the hand cursor does not
          // linger; a failure to build the URI or open the browser is only logged.
          mouseExited(null);
          Desktop.getDesktop().browse(new URI(READ_MORE_LINK));
        } catch (IOException | URISyntaxException e1) {
          logger.error(e1 + "", e1);
        }
      }
      
      @Override
      public void mouseEntered(MouseEvent e) {
        // The hand cursor appears only while the panel is enabled; otherwise oldCursor is left
        // unchanged, and exit falls back to it or to the default cursor.
        if (OptionsPageComponent.this.isEnabled()) {
          oldCursor = OptionsPageComponent.this.getCursor();
          OptionsPageComponent.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
      }
      @Override
      public void mouseExited(MouseEvent e) {
        if (oldCursor != null) {
          OptionsPageComponent.this.setCursor(oldCursor);
        } else {
          OptionsPageComponent.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    });
    this.add(link, constr);

    constr.gridx = 0;
    constr.gridy++;
    constr.gridwidth = 2;
    // The filler panel in the last row takes all extra vertical space through weighty 1, pushing
    // every row above it to the top of the page.
    constr.weighty = 1;
    constr.fill = GridBagConstraints.BOTH;
    constr.insets.left = 0;
    this.add(new JPanel(), constr);
  }
  
  /**
   * Creates a panel that holds the field and the select button.
   * 
   * @return The panel.
   */
  private JPanel createFieldAndButtonPanel() {
    // A line-axis BoxLayout places children left to right in the order they are added; the empty
    // border adds no padding.
    JPanel panel = new JPanel();
    BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.LINE_AXIS);
    panel.setLayout(boxLayout);
    panel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
    return panel;
  }

  /**
   * Enable the compnents for the background style combo
   * @param enable a flag for enable or disable
   */
  private void setEnableBackgroundStyleComboComponents(boolean enable) {
    // Called by the background style listener to switch the three background colour labels and
    // buttons together.
    UiUtil.setEnabled(hlInfoColorLabel, enable);
    UiUtil.setEnabled(hlWarningColorLabel, enable);
    UiUtil.setEnabled(hlErrorColorLabel, enable);
    UiUtil.setEnabled(errorColor, enable);
    UiUtil.setEnabled(warningColor, enable);
    UiUtil.setEnabled(infoColor, enable);
  }

  /**
   * Enable the compnents for the text decoration style combo
   * @param enable a flag for enable or disable
   */
  private void setEnableDecorationTypeComboComponents(boolean enable) {
    // Switches every decoration control except the type combo itself, so the type can always be
    // changed back from NONE.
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
   * @return the Terminology options
   */
  public TerminologyOptions getTerminologyOptions() {
    // The HighlightsColor arguments go in warning, info, error order, matching the getters that
    // updateOptions reads. getRGB includes the alpha byte, so opaque red is stored as 0xFFFF0000
    // (-65536), and new Color(int) in updateOptions drops that byte again.
    TerminologyHighlightOptions highlightOptions = new TerminologyHighlightOptions((BackgroundStyle) this.backgroundStyle.getSelectedItem(),
        new HighlightsColor(warningColor.getSelectedColor().getRGB(), infoColor.getSelectedColor().getRGB(), errorColor.getSelectedColor().getRGB()),
        new HighlightsColor(decorationColorButtonWarning.getSelectedColor().getRGB(), decorationColorButtonInfo.getSelectedColor().getRGB(), decorationColorButtonError.getSelectedColor().getRGB()),
        (TextDecorationType) decorationTypeCombo.getSelectedItem(), (TextDecorationStrokeStyle) textDecorationStrokeCombo.getSelectedItem(), (TextDecorationSize) decorationSizeCombo.getSelectedItem(), this.selectedTermsDirField.getText());
    
    // New option objects are built on every call; nothing is shared with the options passed to
    // updateOptions.
    TerminologyEditingOptions editingOptions = new TerminologyEditingOptions();
    editingOptions.setPreserveCapitalizationAtReplace(preserveCapitalizationAtReplace.isSelected());
    editingOptions.setReportErrorForUnknownValeRules(reportErrorForUnknownValeRules.isSelected());
    
    TerminologyOptions terminologyOptions = new TerminologyOptions(highlightOptions, editingOptions);
    return terminologyOptions;
  }

  /**
   * Main
   * 
   * @param args arguments
   * 
   * @throws Exception any
   */
  public static void main(String[] args) throws Exception {
    // Standalone preview that shows the page in an 800×768 frame with the system look and feel and
    // default options; nothing is saved.
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    TerminologyOptions options = OptionsManager.getInstance().createDefaultOptions();
    
    OptionsPageComponent optionsPageComponent = new OptionsPageComponent(options);
    frame.getContentPane().add(optionsPageComponent);
    frame.setSize(800, 768);
    frame.setVisible(true);
  }
   
}
