package com.valtevik.terminology.checker.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the English text of the plug-in's messages.
 * <p>
 * The texts are kept in the plug-in resource {@value #TRANSLATIONS_RESOURCE}, next to this class on
 * the plug-in classpath. They are read once, when the bundle is first used, so the bundle works
 * before a workspace exists and without one (several callers keep it in static fields).
 * </p>
 * <p>
 * Some texts are {@link java.text.MessageFormat} patterns; the callers fill their <code>{0}</code>,
 * <code>{1}</code> placeholders.
 * </p>
 */
public class MessageBundle {

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(MessageBundle.class.getName());

  /**
   * The resource with the texts, relative to this class.
   */
  static final String TRANSLATIONS_RESOURCE = "translation.properties";

  /**
   * Lazy initialization.
   */
  private static class Helper {
    /**
     * Created on the first getInstance call. Class initialization runs once, so only one instance
     * is ever made.
     */
    static final MessageBundle instance = new MessageBundle();
  }

  /**
   * The texts, by key.
   */
  private final Properties translations = new Properties();

  /**
   * Constructor. Reads the texts from the plug-in classpath.
   */
  private MessageBundle() {
    try (InputStream input = MessageBundle.class.getResourceAsStream(TRANSLATIONS_RESOURCE)) {
      if (input != null) {
        try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
          translations.load(reader);
        }
      } else {
        logger.warn("Missing messages resource: " + TRANSLATIONS_RESOURCE);
      }
    } catch (IOException e) {
      // The keys themselves are shown instead of the texts.
      logger.warn("Cannot read the messages resource: " + e, e);
    }
  }

  /**
   * @return The only instance of this class.
   */
  public static MessageBundle getInstance() {
    return Helper.instance;
  }

  /**
   * Gives the text of a message.
   * 
   * @param key The message key.
   * 
   * @return The English text of the message, or the key itself when it has no text.
   */
  public String getTranslation(String key) {
    String translation = key != null ? translations.getProperty(key) : null;
    return translation != null ? translation : key;
  }
}
