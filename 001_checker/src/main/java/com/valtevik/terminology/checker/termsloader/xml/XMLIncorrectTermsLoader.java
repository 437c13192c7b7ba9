package com.valtevik.terminology.checker.termsloader.xml;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.xml.XMLIncorrectTerm;
import com.valtevik.terminology.checker.terms.xml.XMLIncorrectTerms;
import com.valtevik.terminology.checker.terms.xml.XMLTermsPatternCacher;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderBase;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsLoaderType;
import com.valtevik.terminology.checker.util.Strings;

import java.io.File;
import java.io.Reader;
import java.net.URL;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Terminology (xml) incorrect terms loader.
 */
public class XMLIncorrectTermsLoader extends IncorrectTermsLoaderBase {

  /**
   * @param reader The reader used to create a xml object.
   * @return A set containing the incorrect terms found in the document.
   * @throws Throwable When the terms could not be loaded.
   */
  public Set<IIncorrectTerm> getLoadedTermsFrom(Reader reader) throws Throwable {
    // The reader is always closed here. Null is returned when nothing was unmarshalled or the root
    // holds no terms.
    XMLIncorrectTerms incorrectTerms = null;
    try {
      JAXBContext jaxbContext = JAXBContext.newInstance(XMLIncorrectTerms.class);
      Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

      // Parser that does not resolve external entities.
      SAXParserFactory parserFactory = SAXParserFactory.newInstance();
      parserFactory.setNamespaceAware(true);
      // With external entities off, the document cannot pull in outside files or URLs through
      // entity declarations.
      parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // Passing a SAXSource makes JAXB use this configured parser instead of its own default.
      SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(reader));

      try {
        incorrectTerms = 
            (XMLIncorrectTerms) jaxbUnmarshaller.unmarshal(source);
      } catch (UnmarshalException ue) {
        // Only parse errors propagate. Other unmarshal failures leave incorrectTerms null, so the
        // method returns null.
        if (ue.getLinkedException() instanceof SAXParseException) {
          // Throw this further up.
          throw ue;
        }
      }
    } finally {
      // The reader is closed here, which means the caller hands over ownership of it. The File
      // overload relies on this.
      if (reader != null) {
        reader.close();
      }
    }
    
    if (incorrectTerms != null) {
      Set<XMLIncorrectTerm> terms = incorrectTerms.getTerms();
      if (terms != null) {
        String rootLang = incorrectTerms.getLang();
        // A non-empty root language overwrites every term's own language.
        if (Strings.isStringNotEmpty(rootLang)) {
          for (XMLIncorrectTerm xmlIncorrectTerm : terms) {
            xmlIncorrectTerm.setLang(rootLang);
          }
        }
        
        return terms
            .stream()
            .collect(Collectors.toSet());
      }
    }
    return null;
  }
  
  /**
   * Retrieve the incorrect terms from the given file location.
   * @param file The location of the file from which to retrieve the incorrect terms.
   */
  @Override
  public Set<IIncorrectTerm> getLoadedTermsFrom(File file) throws Throwable {
    URL url = URLUtil.correct(file);
    // The reader is not closed here because the Reader overload closes it.
    Reader reader = PluginWorkspaceProvider.getPluginWorkspace().getUtilAccess().createReader(url, "UTF-8");
    return getLoadedTermsFrom(reader);
  }

  @Override
  protected IncorrectTermsLoaderType getLoaderType() {
    return IncorrectTermsLoaderType.OXYGEN_XML;
  }

  @Override
  protected String getFileLoaderExtensionType() {
    return "xml";
  }
  
  @Override
  protected void clearCachesWhenTermsAreReloaded() {
    // Cached XML patterns were built from the previous terms, so they are dropped on reload.
    XMLTermsPatternCacher.getInstance().purgeCache();
  }

}
