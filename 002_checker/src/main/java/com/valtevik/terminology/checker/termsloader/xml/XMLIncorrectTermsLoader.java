package com.valtevik.terminology.checker.termsloader.xml;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.Phase;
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

import org.xml.sax.SAXParseException;

import ro.sync.basic.util.URLUtil;
import ro.sync.exml.workspace.api.PluginWorkspaceProvider;

/**
 * Load the XML terminology files.
 */
public class XMLIncorrectTermsLoader extends IncorrectTermsLoaderBase {

  @Override
  public Set<IIncorrectTerm> getLoadedTermsFrom(File file) throws Throwable {
    URL url = URLUtil.correct(file);
    // The two-argument overload closes this reader once parsing ends, whether it succeeds or
    // fails.
    Reader reader = PluginWorkspaceProvider.getPluginWorkspace().getUtilAccess().createReader(url, "UTF-8");
    return getLoadedTermsFrom(reader, url);
  }

  //-------------------------------------------------------------------
  /**
   * Imports the incorrect terms from a reader over an xml file.
   *
   * @param reader
   *          The reader over the terms xml file.
   *
   * @return The incorrect terms.
   */
  public Set<IIncorrectTerm> getLoadedTermsFrom(Reader reader) throws Throwable {
    // Returns the incorrect terms from reader.
    return getLoadedTermsFrom(reader, null);
  }
  //-------------------------------------------------------------------
  /**
   * Imports the incorrect terms from a reader and sets the provided system ID to the terms.
   *
   * @param reader the reader
   * @param url the system ID referring to the resource that has the terms.
   *
   * @return The incorrect terms.
   */
  public Set<IIncorrectTerm> getLoadedTermsFrom(Reader reader, URL url) throws Throwable {
    // Stays null when unmarshalling fails for a reason other than XML syntax, so the method then
    // returns null instead of throwing.
    XMLIncorrectTerms incorrectTermsRootElement = null;
    try  {
      JAXBContext jaxbContext = JAXBContext.newInstance(XMLIncorrectTerms.class);
      Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
      try {
        incorrectTermsRootElement = (XMLIncorrectTerms) jaxbUnmarshaller.unmarshal(reader);
      } catch (UnmarshalException ue) {
        if (ue.getLinkedException() instanceof SAXParseException) {
          // The file should be a XML but there are syntax errors.
          throw ue;
        }
      }
    } finally {
      // Close the stream in any case.
      if(reader != null) {
        reader.close();
      }
    }

    if (incorrectTermsRootElement != null) {
      Set<XMLIncorrectTerm> incorrectTerms = incorrectTermsRootElement.getTerms();
      if (incorrectTerms != null) {
        String rootLang = incorrectTermsRootElement.getLang();
        Phase phase = incorrectTermsRootElement.getPhase();
        boolean hasLang = Strings.isValid(rootLang);
        // A missing phase or ALWAYS is not pushed down to the terms, so each term keeps its own
        // phase in that case.
        boolean hasPhase = phase != null && phase != Phase.ALWAYS;
        // Root-level lang and phase overwrite whatever each term declared.
        if (hasLang || hasPhase) {
          for (final XMLIncorrectTerm xmlIncorrectTerm : incorrectTerms) {
            if (hasLang) {
            	xmlIncorrectTerm.setLang(rootLang);
            }
            if (hasPhase) {
            	xmlIncorrectTerm.setPhase(phase);
            }
          }
        }
        // Every term gets the system ID, which is null when called through the reader-only
        // overload.
        return incorrectTerms.stream().peek(t -> t.setSystemId(url)).collect(Collectors.toSet());
      }
    }
    // Also reached when the root element has no terms list.
    return null;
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
    XMLTermsPatternCacher.getInstance().purgeCache();
  }
}
