package com.valtevik.terminology.checker.painter.options;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Optional;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.PluginWorkspace;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;
import ro.sync.exml.workspace.api.options.WSOptionsStorage;
import ro.sync.exml.workspace.api.util.XMLUtilAccess;

/**
 * Highlight options are kept as one escaped JAXB XML string under a single key. Each editing
 * option is kept as a separate boolean string.
 */
public class OptionsManager {
  
  /**
   * Logger to track the messages.
   */
  private static final Logger logger = LoggerFactory.getLogger(OptionsManager.class.getName());
  
  /**
   * Singleton.
   */
  private static OptionsManager instance;
  
  /**
   * Singleton
   * @return Return the only instance of this class.
   */
  public static synchronized OptionsManager getInstance() {
    // Because the method is synchronized, concurrent first calls still create only one instance.
    if (instance == null) {
      instance = new OptionsManager();
    }
    
    return instance;
  }

  /**
   * @param options Options to save.
   */
  public void saveOptions(TerminologyOptions options) {
    // The two saves are independent: a failed highlight marshal does not stop the editing options
    // from being stored.
    saveHighlightOptions(options.getHighlightOptions());
    saveEditingOptions(options.getEditingOptions());
  }

  /**
   * Save the derived highlight options to the global options.
   * @param options Options to save.
   */
  private void saveHighlightOptions(final TerminologyHighlightOptions options) {
    boolean save = true;
    StringWriter optionsWriter = new StringWriter();
    // Captured before the try so the finally block can restore it even when JAXB throws.
    final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
    try {
      // Set the plugin classloader as the thread context classloader to load the JAXB context, then restore it.
      Thread.currentThread().setContextClassLoader(TerminologyHighlightOptions.class.getClassLoader());
      JAXBContext jaxbContext = JAXBContext.newInstance(TerminologyHighlightOptions.class);
       
      Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
     
      // Formats the generated xml file
      jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
       
      jaxbMarshaller.marshal(options, optionsWriter);
    } catch (JAXBException e) {
      // On failure nothing is written, so the previously stored highlight options stay in place.
      // The error is logged only at debug level.
      save = false;
      if (logger.isDebugEnabled()) {
        logger.debug(String.valueOf(e), e);
      }
    } 
    finally {
      Thread.currentThread().setContextClassLoader(contextClassLoader);
    }
    
    if (save) {
      // Store the escaped serialized options
      PluginWorkspaceProvider.getPluginWorkspace().getOptionsStorage().
      setOption(OptionTags.TERMINOLOGY_OPTIONS_KEY, 
          PluginWorkspaceProvider.getPluginWorkspace().getXMLUtilAccess().escapeTextValue(optionsWriter.toString()));
    }
  }
  
  private void saveEditingOptions(TerminologyEditingOptions editingOptions) {
    PluginWorkspaceProvider.getPluginWorkspace().getOptionsStorage().
    setOption(OptionTags.PRESERVE_CAPITALIZATION_AT_REPLACE_KEY, 
 	   Boolean.toString(editingOptions.isPreserveCapitalizationAtReplace()));
    PluginWorkspaceProvider.getPluginWorkspace().getOptionsStorage().
    setOption(OptionTags.REPORT_UNKNOWN_VALE_RULES, 
 	   Boolean.toString(editingOptions.isReportErrorForUnknownValeRules()));
  }
  
  /**
   * Get the saved highlight options or default options.
   * 
   * @return The user highlight options from the global options. Or default options, if none are saved.
   */
  public TerminologyHighlightOptions loadHighlightOptionsFromDiskOrDefaults() {
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();

    if (pluginWorkspace != null) {
    
      // Read from Options
      WSOptionsStorage optionsStorage = pluginWorkspace.getOptionsStorage();
      // With a null default, a missing entry or a non-String value skips parsing and falls through
      // to the defaults.
      Object object = optionsStorage.getOption(OptionTags.TERMINOLOGY_OPTIONS_KEY, null);
      if (object instanceof String) {
        // As when saving, the plugin classloader is the thread context classloader while the JAXB
        // context loads, then the previous one is restored.
        final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        try {
          Thread.currentThread().setContextClassLoader(TerminologyHighlightOptions.class.getClassLoader());
          final JAXBContext jaxbContext = JAXBContext.newInstance(TerminologyHighlightOptions.class);
          final Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
          final XMLUtilAccess xmlUtilAccess = PluginWorkspaceProvider.getPluginWorkspace().getXMLUtilAccess();
          final String unescapeAttributeValue = xmlUtilAccess.unescapeAttributeValue((String) object);
          
          return (TerminologyHighlightOptions) jaxbUnmarshaller.unmarshal(new StringReader(unescapeAttributeValue));
        } catch (JAXBException e) {
          // Unreadable or incompatible stored XML does not propagate; the defaults are returned
          // instead.
          logger.warn("Options not loaded, using default options... " + e, e);
        } finally {
          Thread.currentThread().setContextClassLoader(contextClassLoader);
        }
      }
    }
    
    // Use defaults
    return createDefaultHighlightOptions();
  }

  /**
   * Create the derived default highlight options.
   * @return The default ones.
   */
  private TerminologyHighlightOptions createDefaultHighlightOptions() {
    // Both colour slots get the same default warning, info and error colours.
    return new TerminologyHighlightOptions(BackgroundStyle.NONE, 

    new HighlightsColor(
        DefaultColors.WARNING.getRGB(), 
        DefaultColors.INFO.getRGB(),
        DefaultColors.ERROR.getRGB()), 

    new HighlightsColor(
        DefaultColors.WARNING.getRGB(), 
        DefaultColors.INFO.getRGB(),
        DefaultColors.ERROR.getRGB()), 

    TextDecorationType.UNDERLINE, 
    TextDecorationStrokeStyle.NORMAL, TextDecorationSize.MEDIUM, null);
  }

  /**
   * Create the derived default editing options.
   * @return The default ones.
   */
  private TerminologyEditingOptions createDefaultEditingOptions() {
    return new TerminologyEditingOptions();
  }

  /**
   * Create the default options.
   * @return The default options.
   */
  public TerminologyOptions createDefaultOptions() {
    return new TerminologyOptions(createDefaultHighlightOptions(), createDefaultEditingOptions());
  }
  
  /**
   * Save the highlight display status
   */
  public void saveHighlightDisplayStatus(boolean showHideHighlights) {
    PluginWorkspaceProvider.getPluginWorkspace().getOptionsStorage().
      setOption(OptionTags.SHOW_HIDE_HIGHLIGHTS_STATUS, String.valueOf(showHideHighlights));
  }
  
  /**
   * @return The show/hide highlight status. 
   * True means display highlights, false means hide it.
   */
  public boolean isDisplayHighlights() {
    // The default "true" shows highlights when nothing was saved. Any stored value other than
    // "true" (ignoring case) hides them.
    return Boolean.parseBoolean(
        PluginWorkspaceProvider.getPluginWorkspace().getOptionsStorage().
          getOption(OptionTags.SHOW_HIDE_HIGHLIGHTS_STATUS, String.valueOf(Boolean.TRUE)));
  }

  public TerminologyEditingOptions loadEditingOptionsFromDiskOrDefaults() {
    // Starts from the field defaults. A stored value overrides a default only when present, and a
    // missing workspace leaves all defaults in place.
    TerminologyEditingOptions editingOptions = new TerminologyEditingOptions();
    
    Optional.ofNullable(PluginWorkspaceProvider.getPluginWorkspace())
      .map(PluginWorkspace::getOptionsStorage)
      .map(t -> t.getOption(OptionTags.PRESERVE_CAPITALIZATION_AT_REPLACE_KEY, null))
      .ifPresent(t -> editingOptions.setPreserveCapitalizationAtReplace(Boolean.parseBoolean(t)));

    Optional.ofNullable(PluginWorkspaceProvider.getPluginWorkspace())
      .map(PluginWorkspace::getOptionsStorage)
      .map(t -> t.getOption(OptionTags.REPORT_UNKNOWN_VALE_RULES, null))
      .ifPresent(t -> editingOptions.setReportErrorForUnknownValeRules(Boolean.parseBoolean(t)));
    
    return editingOptions;
  }
  
  /**
   * Retrieves the value of a global Oxygen option. 
   * 
   * @param key key of the option to be retrieved
   * 
   * @return The value of the option
   */
  public Object getOxygenGlobalOptionObject(String key) {
    // Returns null when there is no workspace, as well as when the property is unset.
    return Optional.ofNullable(PluginWorkspaceProvider.getPluginWorkspace())
        .map(t -> t.getGlobalObjectProperty(key)).orElse(null);
  }
  
  
  /**
   * Get the terminology folder of the current opened project.
   * 
   * @return The terminology folder from pd.
   */
  public File getCurrentProjectTermsDir() {
    PluginWorkspace pluginWorkspace = PluginWorkspaceProvider.getPluginWorkspace();
    // Expand the project directory editor variable
    if (pluginWorkspace != null) {
      // Callers must handle null, which is returned when there is no workspace or when expansion
      // yields null.
      String editorVariables = pluginWorkspace.getUtilAccess().expandEditorVariables(
          "${pd}/oxygen-term-checker", null);
      if (editorVariables != null) {
        return new File(URLUtil.replaceBackSlash(editorVariables));
      }
    }
    return null;
  }
}
