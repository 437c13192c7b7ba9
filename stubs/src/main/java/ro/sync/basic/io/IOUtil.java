/*
 * Stand-in for the host editor's API, written for this project: the host itself can't be had here.
 */
package ro.sync.basic.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Input and output helpers.
 */
public class IOUtil {

  /**
   * Reads the whole content of a URL as text.
   *
   * @param url The URL to read.
   * @param encoding The encoding of the content, UTF-8 when null.
   * @return The content.
   * @throws IOException When the URL cannot be read.
   */
  public static String readURL(URL url, String encoding) throws IOException {
    Charset charset = encoding != null ? Charset.forName(encoding) : StandardCharsets.UTF_8;
    try (InputStream in = url.openStream()) {
      return new String(in.readAllBytes(), charset);
    }
  }
}
