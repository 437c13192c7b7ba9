package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.highlight.TermStylesUtil;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.pos.POSGenerator;
import com.valtevik.terminology.checker.pos.PartOfSpeechInfo;
import com.valtevik.terminology.checker.pos.modelinfo.TaggingModelInfoProvider;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermsFinder;
import com.valtevik.terminology.checker.processor.xpath.SimplifiedXPathEffector;
import com.valtevik.terminology.checker.processor.xpath.SimplifiedXPathEffectorOverOxygenAPIImpl;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.Phase;
import com.valtevik.terminology.checker.terms.XPathContext;
import com.valtevik.terminology.checker.terms.vale.sentence.SentenceContext;
import com.valtevik.terminology.checker.terms.vale.sentence.SentenceDetector;
import com.valtevik.terminology.checker.terms.xml.XMLIncorrectTerm;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.util.AuthorNodeUtil;
import com.valtevik.terminology.checker.util.Strings;
import com.valtevik.terminology.checker.util.StylesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.sync.azcheck.ui.SpellCheckOptions;
import ro.sync.document.DocumentPositionedInfo;
import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Detects if the parameter node contains a term from the gathered list.
 * 
 */
public class ProcessedTermsController {

  /**
   * Number of term checks after which the elapsed time is verified.
   */
  private static final int TERM_CHECK_COUNTER_LIMIT = 1000000;
  /**
   * Max time allowed for term checking operation
   */
  private static final int TERM_CHECKER_MAX_CHECK_DELAY = 15000;

  /**
   * Logger for logging.
   */
  private static final Logger logger = LoggerFactory.getLogger(ProcessedTermsController.class.getName());

  /**
   * Only static methods are used; creating an instance always fails.
   */
  private ProcessedTermsController() {
    throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
  }

  /**
   * Process the terms that are present in the given node and collect the
   * objects returned by the terms processor for each match.
   * 
   * @param startNode A node to be classified.
   * @param controller The AuthorDocumentController.
   * @param nodeStylesProvider Provides the styles of the nodes.
   * @param loader Terminology loader which hold current selected technologies
   * @param termsProcessor a callback that is called to process the terms.
   * @return The collected objects.
   */
  public static List<Object> processTermsInDocument(
      AuthorNode startNode,
      AuthorDocumentController controller, NodeStylesProvider nodeStylesProvider, IncorrectTermsSupplier loader,
      TermsProcessor termsProcessor) {
    // The ALWAYS phase makes XML terms of every phase eligible.
    return processTermsInDocument(startNode, controller, nodeStylesProvider, loader, termsProcessor, Phase.ALWAYS, new SimplifiedXPathEffectorOverOxygenAPIImpl());
  }
  /**
   * Process the terms that are present in the given node and collect the
   * objects returned by the terms processor for each match.
   * 
   * @param startNode A node to be classified.
   * @param controller The AuthorDocumentController.
   * @param nodeStylesProvider Provides the styles of the nodes.
   * @param loader Terminology loader which hold current selected technologies
   * @param termsProcessor a callback that is called to process the terms.
   * @param scan The phase being scanned. XML terms from a different specific
   * phase are skipped.
   * @param xPathEffector Checks if a node is covered by the include or exclude
   * XPath expressions of the terms.
   * @return The collected objects.
   */
  public static List<Object> processTermsInDocument(
      AuthorNode startNode,
      AuthorDocumentController controller, NodeStylesProvider nodeStylesProvider, IncorrectTermsSupplier loader,
      TermsProcessor termsProcessor, Phase scan, SimplifiedXPathEffector xPathEffector) {

    // The list in which we want to collect our terms 
    List<Object> collectedTerms = new ArrayList<>();

    // Terms to be processed
    Set<IIncorrectTerm> terms = loader.getIncorrectTerms();

    // The set returned by the loader is changed in place by the removeAll calls below, so it must
    // be mutable. A null or empty set returns an empty list.
    if (terms != null && !terms.isEmpty()) {

      final AdditionalTermsHandlerOverEntireDocument additionalTermsCollector =
          new AdditionalTermsHandlerOverEntireDocument(controller);

      // Extract the terms that require that the entire document is available.
      List<IIncorrectTerm> termsThatNeedEntireDocumentToApply = terms.stream()
          .filter(IIncorrectTerm::isOverEntireDocument).collect(Collectors.toList());
      // Remove from normal list
      terms.removeAll(termsThatNeedEntireDocumentToApply);

      // Extract the terms that need the entire sentences
      List<IIncorrectTerm> termsThatApplyAtSentenceLevel = terms.stream()
          .filter(IIncorrectTerm::shouldMatchAtSentenceLevel).collect(Collectors.toList());

      // Remove them 
      terms.removeAll(termsThatApplyAtSentenceLevel);

      // Root styles and system ID come from the whole document and are used for every match.
      AuthorDocument authorDocumentNode = controller.getAuthorDocumentNode();
      AuthorElement rootElement = authorDocumentNode.getRootElement();
      Styles rootStyles = StylesUtil.getStylesForNode(rootElement, nodeStylesProvider);
      String systemID = authorDocumentNode.getSystemID();
      if (!terms.isEmpty()) {

        if (logger.isDebugEnabled()) {
          logger.debug("Process node " + startNode + " number of terms to process " + terms.size());
        }

        boolean hasNLPTerms = terms.stream().anyMatch(term -> Objects.nonNull(term.getPartOfSpeech()));

        AuthorDocument ownerDocument = startNode.getOwnerDocument();
        // With no owner document, ordinary terms are not checked. Sentence-level and
        // entire-document terms still are.
        if (ownerDocument != null) {

          // Only text inside the start node is iterated.
          TextContentIterator textContentIterator = controller.getTextContentIterator(startNode.getStartOffset(),
              startNode.getEndOffset());

          // For each term, one place where all it's locations were found
          LinkedHashMap<IIncorrectTerm, List<IncorrectTermLocation>> gatheredLocations = new LinkedHashMap<>();

          long before = System.currentTimeMillis();
          int counter = 0;
          while (textContentIterator.hasNext()) {
            TextContext textContent = textContentIterator.next();

            if (!textContent.inVisibleContent()) {
              continue;
            }
            // The counter counts every term check across all text chunks, so elapsed time is only
            // looked at once more than 1,000,000 checks have run. The 15000 ms limit can therefore
            // be overshot by up to one batch of checks.
            if (counter > TERM_CHECK_COUNTER_LIMIT) {
              counter = 0;
              long now = System.currentTimeMillis();
              if ((now - before) > TERM_CHECKER_MAX_CHECK_DELAY) {
                logger.error("Checking terminology took too much time, aborting. Number of terms " + terms.size());
                // The timeout notice goes into the same list as the processor results, so callers
                // can get mixed object types. The break only leaves the text loop: locations
                // gathered so far are still processed, and sentence-level and entire-document
                // terms still run.
                collectedTerms.add(new DocumentPositionedInfo(DocumentPositionedInfo.SEVERITY_WARN,
                    "Checking terminology for the current document was stopped because it was taking too much time. "
                        + "Some of the content might not have been checked",
                    ownerDocument.getSystemID()));
                break;
              }
            }
            // This check sits after the time check, so chunks in deleted tracked text still let
            // the timeout fire. Invisible chunks skip both.
            if (AuthorNodeUtil.isContentInDeletedTextWithTrackChanges(textContent)) {
              continue;
            }
            AuthorNode nodeAtOffset = textContent.getNode();
            Styles stylesAtOffset = StylesUtil.getStylesForNode(nodeAtOffset, nodeStylesProvider);
            String nodeWhitespace = StylesUtil.getNodeWhitespace(stylesAtOffset);
            boolean isSpacePreserve = TermStylesUtil.isSpacePreserve(nodeWhitespace);
            // A new supplier per chunk. It resolves the language at most once per chunk and only
            // if a term asks for it.
            Supplier<String> docLangSupplier = createDocLangSupplier(nodeAtOffset);
            PartOfSpeechInfo posTaggingInfo = null;

            // Part-of-speech tagging runs only if some term has a part of speech. Otherwise the
            // finder receives null.
            if(hasNLPTerms) {
              // The document language is resolved lazily through the Supplier.
            posTaggingInfo = POSGenerator
                .generatePartOfSpeechInfo(textContent, TaggingModelInfoProvider.get(docLangSupplier));
            }

            for (IIncorrectTerm term : terms) {
              counter++;

              boolean skipWhitespaceRestrictionsIfHasXPath = false;

              if (term.getType() == IncorrectTermType.XML) {
                XMLIncorrectTerm xmlTerm = (XMLIncorrectTerm) term;
                XPathContext xpathContext = xmlTerm.getXpathContext();

                // Check the XPath contexts for each node.
                if (xpathContext != null) {
                  String includeXPath = xpathContext.getIncludeXPath();
                  String excludeXPath = xpathContext.getExcludeXPath();

                  // A blank XPath counts as absent.
                  boolean hasIncludeXPath = includeXPath != null && !includeXPath.trim().isEmpty();
                  boolean hasExcludeXPath = excludeXPath != null && !excludeXPath.trim().isEmpty();

                  // Any non-blank XPath lifts the space-preserve skip below, even when the node is
                  // not a code block.
                  skipWhitespaceRestrictionsIfHasXPath = hasIncludeXPath || hasExcludeXPath;

                  // With both expressions, the node must be inside the include and outside the
                  // exclude. The exclude is evaluated first.
                  if (hasIncludeXPath && hasExcludeXPath) {
                    // Skip if covered by the exclude XPath or not covered by the include XPath.
                    if (xPathEffector.isCoveredByXPathExpression(nodeAtOffset, excludeXPath)
                        || !xPathEffector.isCoveredByXPathExpression(nodeAtOffset, includeXPath)) {
                      continue;
                    }
                  } else if (hasIncludeXPath && !hasExcludeXPath) {
                    // Skip if not covered by the XPath expression.
                    if (!xPathEffector.isCoveredByXPathExpression(nodeAtOffset, includeXPath)) {
                      continue;
                    }
                  } else if (!hasIncludeXPath && hasExcludeXPath) {
                    // Skip if covered by the XPath expression.
                    if (xPathEffector.isCoveredByXPathExpression(nodeAtOffset, excludeXPath)) {
                      continue;
                    }
                  }
                }

                Phase termPhase = xmlTerm.getPhase();
                // Scan the terms from certain phases
                // e.g. Scan only for "AFTER" phases
                // Always but also for a concrete defined phase: Scan both 
                // ALWAYS and also the concrete phases like "BEFORE", "AFTER" etc ...
                // For different different specific phases- Scan for none
                if (termPhase != Phase.ALWAYS) {
                  if (scan == Phase.ALWAYS || termPhase == scan) {
                    // Expected to check
                  } else {
                    // Not expected 
                    continue;
                  }
                }

                String termLang = xmlTerm.getLang();
                // The term is dropped when its language is not included in the document language.
                if (!Strings.isTermLangIncludedInDocLang(termLang, docLangSupplier)) {
                  continue;
                }
              }

              boolean shouldHighlightInCodeBlock = TermStylesUtil.shouldHighlightInCodeBlock(nodeWhitespace, term);
              // In space-preserved content the term is skipped, unless it has an XPath or should
              // be highlighted in code blocks.
              if (isSpacePreserve &&
                  !skipWhitespaceRestrictionsIfHasXPath &&
                  !shouldHighlightInCodeBlock) {
                continue;
              }
              boolean highlightTermsFromRules = TermStylesUtil.highlightTermsFromRules(rootStyles, nodeAtOffset,
                  nodeStylesProvider, stylesAtOffset, term);

              boolean validMatchAndShouldBePainted = TermStylesUtil.isValidMatchAndShouldBePainted(term, shouldHighlightInCodeBlock,
                  highlightTermsFromRules);
              if (validMatchAndShouldBePainted) {

                // Locate the term matches.
                List<IncorrectTermLocation> locations = IncorrectTermsFinder.locateIIncorrectTermIndices(
                    textContent.getText(), term, systemID, posTaggingInfo);

                // TextContent offsets are relative to the parent and we need
                // document offsets.
                for (int i = 0; i < locations.size(); i++) {
                  IncorrectTermLocation hit = locations.get(i);
                  // Only the start is shifted, and the length stays as found. For example, a match
                  // at 5 in a chunk whose text starts at 120 becomes 125.
                  hit.setStartOffset(hit.getStartOffset() + textContent.getTextStartOffset());
                }

                // Add all the locations found for the current 
                // node in a single map for further processing.
                List<IncorrectTermLocation> allLocations = gatheredLocations.get(term);
                // The LinkedHashMap keeps terms in first-match order. Results are then reported
                // grouped by term, not by document position.
                if (allLocations == null) {
                  allLocations = new ArrayList<>();
                  gatheredLocations.put(term, allLocations);
                }

                allLocations.addAll(locations);
              }
            }
          }

          // Process all the gathered locations
          Iterator<Map.Entry<IIncorrectTerm, List<IncorrectTermLocation>>> iter = gatheredLocations.entrySet().iterator();
          while (iter.hasNext()) {
            Map.Entry<IIncorrectTerm, List<IncorrectTermLocation>> next = iter.next();
            IIncorrectTerm term = next.getKey();
            List<IncorrectTermLocation> locations = next.getValue();
            for (IncorrectTermLocation incorrectTermLocation : locations) {
              // A null result from the processor means the match is ignored.
              Object problem = termsProcessor.process(term, controller, incorrectTermLocation, nodeStylesProvider);
              if (problem != null) {
                collectedTerms.add(problem);
              }
            }
          }

          if (logger.isDebugEnabled()) {
            logger.debug("Processing took " + (System.currentTimeMillis() - before));
          }
        }
      }

      if (!termsThatApplyAtSentenceLevel.isEmpty()) {
        // Sentences are detected only when sentence-level terms exist. No phase, XPath, language
        // or whitespace filter is applied to these matches.
        Set<SentenceContext> sentences = SentenceDetector.detectSentences(startNode, controller, nodeStylesProvider);

        for (IIncorrectTerm iIncorrectTerm : termsThatApplyAtSentenceLevel) {
          for (SentenceContext sentenceContext : sentences) {
            List<IncorrectTermLocation> locations = iIncorrectTerm.checkInSentenceContext(sentenceContext);

            for (IncorrectTermLocation location : locations) {
              Object problem = termsProcessor.process(iIncorrectTerm, controller, location, nodeStylesProvider);
              if (problem != null) {
                collectedTerms.add(problem);
              }
            }
          }
        }
      }

      // Collect the matches of the terms that need the entire document.
      for (IIncorrectTerm iIncorrectTerm : termsThatNeedEntireDocumentToApply) {
        // Matches for these terms are gathered over the whole document, not only the start node.
        additionalTermsCollector.checkTerm(iIncorrectTerm);
      }

      if (additionalTermsCollector != null) {
        // Iterate over all terms match.
        Set<Map.Entry<IncorrectTermLocation, IIncorrectTerm>> conditionalTermsLocationsInEntireDoc = 
            additionalTermsCollector.getEntrySet();

        if (conditionalTermsLocationsInEntireDoc != null && !conditionalTermsLocationsInEntireDoc.isEmpty()) {

          int documentStartOffset = authorDocumentNode.getStartOffset();
          int documentEndOffset = authorDocumentNode.getEndOffset();

          for (Map.Entry<IncorrectTermLocation,IIncorrectTerm> entry : conditionalTermsLocationsInEntireDoc) {

            IncorrectTermLocation location = entry.getKey();
            IIncorrectTerm term = entry.getValue();

            int startOffset = location.getStartOffset();
            int endOffset = startOffset + location.getLength();

            // Make sure that we are still within bounds.
            if (documentStartOffset <= startOffset && endOffset <= documentEndOffset) {

              TextContentIterator textContentIterator = controller.getTextContentIterator(startOffset, endOffset);
              // Only the first text chunk of the match range is tested for visibility and deleted
              // text.
              if (textContentIterator.hasNext()) {

                TextContext textContent = textContentIterator.next();
                if (!textContent.inVisibleContent() || AuthorNodeUtil.isContentInDeletedTextWithTrackChanges(textContent)) {
                  continue;
                }

                AuthorNode nodeAtOffset = textContent.getNode();
                if (nodeAtOffset != null) {

                  Styles stylesForNode = StylesUtil.getStylesForNode(nodeAtOffset, nodeStylesProvider);
                  boolean validLocationAndShouldBePainted =
                      isValidLocationAndShouldBePainted(nodeAtOffset, nodeStylesProvider, rootStyles, stylesForNode, term);

                  if (validLocationAndShouldBePainted) {
                    Object item = termsProcessor.process(term, controller, location, nodeStylesProvider);
                    if (item != null) {
                      collectedTerms.add(item);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Never null; it is empty when nothing was found.
    return collectedTerms;
  }

  /**
   * Checks if the current location match (nodeAtOffset) is valid and 
   * will be painted in case it is valid.
   * 
   * @param nodeAtOffset Check the location at this offset.
   * @param nodeStylesProvider Styles provider to check other styling elements.
   * @param rootStyles Root level element styling info
   * @param stylesForNode Styles for the current node.
   * @param term Term to check.
   * @return <code>true</code> if the location is in fact a match and will be 
   * painted.
   */
  private static boolean isValidLocationAndShouldBePainted(
      AuthorNode nodeAtOffset,
      NodeStylesProvider nodeStylesProvider,
      Styles rootStyles,
      Styles stylesForNode,
      IIncorrectTerm term) {

    String nodeWhitespace = StylesUtil.getNodeWhitespace(stylesForNode);
    boolean isSpacePreserve = TermStylesUtil.isSpacePreserve(nodeWhitespace);
    boolean shouldHighlightInBlock = TermStylesUtil.shouldHighlightInCodeBlock(nodeWhitespace, term);

    // Unlike the main loop, no XPath exception exists here. Space-preserved content is rejected
    // unless code-block highlighting applies to the term.
    if (isSpacePreserve && !shouldHighlightInBlock) {
      return false;
    } else {

      boolean highlightTermsFromRules = 
          TermStylesUtil.highlightTermsFromRules(rootStyles, nodeAtOffset, nodeStylesProvider, stylesForNode, term);

      boolean validMatchAndShouldBePainted = 
          TermStylesUtil.isValidMatchAndShouldBePainted(term, shouldHighlightInBlock, highlightTermsFromRules);
      if (validMatchAndShouldBePainted) {
        return true;
      }
    }

    return false;
  }

  /**
   * Search closest language tag in parent hierarchy
   * 
   * @param nodeAtOffset - Check the location at this offset.
   */
  private static String getClosestLang(AuthorNode nodeAtOffset) {
    if (nodeAtOffset != null) {
      if (nodeAtOffset.getType() == AuthorNode.NODE_TYPE_ELEMENT) {
        AuthorElement authorElement = (AuthorElement) nodeAtOffset;

        String langValue = getLangAttributeFromAuthorElement(authorElement);
        if (langValue != null && !langValue.isEmpty()) {
          return langValue;
        }
      }

      // Walks up through the parents. Reaching past the root yields null, never an empty string.
      return getClosestLang(nodeAtOffset.getParent());
    }
    return null;
  }

  private static String getLangAttributeFromAuthorElement(AuthorElement authorElement) {
    String langValue = null;
    AttrValue xmlLangAttribute = authorElement.getAttribute("xml:lang");
    AttrValue langAttribute = authorElement.getAttribute("lang");

    if (xmlLangAttribute != null) {
      String value = xmlLangAttribute.getValue();
      if (value != null && !value.isEmpty()) {
        langValue = value;
      }
    }

    // When both attributes hold a non-empty value, lang wins over xml:lang.
    if (langAttribute != null) {
      String value = langAttribute.getValue();
      if (value != null && !value.isEmpty()) {
        langValue = value;
      }
    }
    return langValue;
  }

  /**
   * Extract the document language from the API options.
   * 
   * @return The document language or an empty string if missing.
   */
  private static String extractDefaultDocLang() {
    String docLang = null;
    Object oxygenGlobalOptionObject = OptionsManager.getInstance().getOxygenGlobalOptionObject("spell.check.options");
    if (oxygenGlobalOptionObject instanceof SpellCheckOptions) {
      SpellCheckOptions spellCheckOptions = (SpellCheckOptions) oxygenGlobalOptionObject;
      docLang = spellCheckOptions.language;
    }
    // An empty string, not null, is returned when the spell check options or their language are
    // missing.
    if (docLang == null) {
      docLang = "";
    }
    return docLang;
  }
  /**
   * 
   * Create a supplier.
   * 
   * @param nodeAtOffset Node at offset.
   * @return The lazy initialized supplier.
   */
  private static Supplier<String> createDocLangSupplier(AuthorNode nodeAtOffset) {
    return new Supplier<String>() {
      private String lang = null;
      @Override
      public String get() {
        // Null means the language has not been resolved yet. Both sources yield non-null here, so
        // the lookup happens at most once per supplier.
        if (lang == null) {
          lang = getClosestLang(nodeAtOffset);
          if (lang == null) {
            lang = extractDefaultDocLang();
          }
        }
        return lang;
      }
    };
  }
}
