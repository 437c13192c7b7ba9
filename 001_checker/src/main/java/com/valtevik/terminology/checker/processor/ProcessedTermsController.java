package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.highlight.NodeStylesProvider;
import com.valtevik.terminology.checker.highlight.TermStylesUtil;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.processor.finder.IncorrectTermsFinder;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.terms.IncorrectTermType;
import com.valtevik.terminology.checker.terms.xml.XMLIncorrectTerm;
import com.valtevik.terminology.checker.termsloader.IncorrectTermsSupplier;
import com.valtevik.terminology.checker.util.AuthorNodeUtil;
import com.valtevik.terminology.checker.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import ro.sync.azcheck.ui.SpellCheckOptions;
import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.TextContentIterator;
import ro.sync.ecss.extensions.api.content.TextContext;
import ro.sync.ecss.extensions.api.node.AttrValue;
import ro.sync.ecss.extensions.api.node.AuthorDocument;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

/**
 * Controller responsible for handling the processing of terms within a document.
 */
public class ProcessedTermsController {

	/**
	 * Private constructor to prevent instantiation.
	 */
	private ProcessedTermsController() {
		// This also blocks instantiation through reflection.
		throw new UnsupportedOperationException("Instantiation of this utility class is not allowed!");
	}

	/**
	 * Processes incorrect terms found in the document.
	 *
	 * @param node                    The document node to process.
	 * @param ownerController         The document controller.
	 * @param nodeStylesProvider      Provider for styles of the nodes.
	 * @param incorrectTermsSupplier  Supplier for incorrect terms.
	 * @param termsProcessor          Processor for the located terms.
	 * @return A list of the non-null results produced by the terms processor.
	 */
	public static List<Object> processTermsInDocument(
			AuthorNode node,
			AuthorDocumentController ownerController,
			NodeStylesProvider nodeStylesProvider,
			IncorrectTermsSupplier incorrectTermsSupplier,
			TermsProcessor termsProcessor) {

		List<Object> collectedTerms = new ArrayList<>();

		// Retrieve the set of incorrect terms
		Set<IIncorrectTerm> terms = incorrectTermsSupplier.getIncorrectTerms();

		if (terms != null && !terms.isEmpty()) {
			// The collector is created before the remaining per-node terms are checked for
			// emptiness. This keeps the entire-document pass running even when every term is an
			// entire-document term.
			AdditionalTermsHandlerOverEntireDocument additionalTermsCollector = new AdditionalTermsHandlerOverEntireDocument(ownerController);			
			List<IIncorrectTerm> termsThatNeedEntireDocumentToApply = terms.stream()
					.filter(IIncorrectTerm::isOverEntireDocument).collect(Collectors.toList());
			// This removes the entire-document terms from the set the supplier returned, not from
			// a copy. The node walk below then sees only the per-node terms, and the supplier's
			// set is left without them.
			terms.removeAll(termsThatNeedEntireDocumentToApply);

			// Fetch the document style, expected to be constant for the entire process
			AuthorDocument authorDocumentNode = ownerController.getAuthorDocumentNode();
			AuthorElement rootElement = authorDocumentNode.getRootElement();
			// Root styles are computed once and reused by both the per-node pass and the
			// whole-document pass.
			Styles rootStyles = getStylesForNode(rootElement, nodeStylesProvider);
			String systemID = authorDocumentNode.getSystemID();
						
			// When every term needs the entire document, the node walk is skipped, but the
			// whole-document pass below still runs.
			if (!terms.isEmpty()) {
				AuthorDocument ownerDocument = node.getOwnerDocument();
				// A node without an owner document gets no per-node matches. Entire-document terms
				// are still collected.
				if (ownerDocument != null) {
	
					// Create a text content iterator for the node range
					TextContentIterator textContentIterator = ownerController.getTextContentIterator(
							node.getStartOffset(), node.getEndOffset());
	
					// Iterate over all text content in the range
					while (textContentIterator.hasNext()) {
						TextContext textContent = textContentIterator.next();
	
						// Skip text nodes in deleted content with track changes enabled
						if (isContentInDeletedTextWithTrackChanges(textContent)) {
							continue;
						}
	
						// Retrieve the node at the current text context
						AuthorNode nodeAtOffset = AuthorNodeUtil.getNodeInContext(ownerController, textContent);
	
						// Fetch styles for the current node
						Styles stylesAtOffset = getStylesForNode(nodeAtOffset, nodeStylesProvider);
						String nodeWhitespace = getNodeWhitespace(stylesAtOffset);
						String display = getNodeDysplay(stylesAtOffset);
						boolean isWhitespacePresOrDisplayNone = TermStylesUtil.isWhitespacePresOrDisplayNone(
								nodeWhitespace, display);
	
						// The language is looked up lazily and once per text context. The ancestor
						// walk happens only if an XML term is actually checked here.
						Supplier<String> docLangSupplier = createDocLangSupplier(nodeAtOffset);
						// Iterate through all the incorrect terms
						for (IIncorrectTerm term : terms) {
	
							// Skip if the incorrect term is not applicable to this node's language
							if (term.getType() == IncorrectTermType.XML) {
								// The cast relies on the XML type always belonging to an
								// XMLIncorrectTerm. The whole-document check uses instanceof
								// instead.
								XMLIncorrectTerm xmlTerm = (XMLIncorrectTerm) term;
								String termLang = xmlTerm.getLang();
								if (!Strings.isTermLangIncludedInDocLang(termLang, docLangSupplier)) {
									continue;
								} // This term doesn't apply to this node/language, move to the next.
							}
	
							// Additional checks like block highlighting
							boolean shouldHighlightInBlock = TermStylesUtil.shouldHighlightInBlock(nodeWhitespace, term);
	
							// Skip if whitespace preservation or display-block logic prevents highlighting
							if (!isWhitespacePresOrDisplayNone || shouldHighlightInBlock) {
	
								// Process styles for highlighting rules
								boolean highlightTermsFromRules = TermStylesUtil.highlightTermsFromRules(
										rootStyles, nodeAtOffset, nodeStylesProvider, stylesAtOffset, term);
	
								// Validate whether the term matches criteria for highlighting
								boolean validMatchAndShouldBePainted = TermStylesUtil.isValidMatchAndShouldBePainted(
										term, shouldHighlightInBlock, highlightTermsFromRules);
	
								if (validMatchAndShouldBePainted) {
									// Locate all matches of the term within the text
									List<IncorrectTermLocation> locations = IncorrectTermsFinder
											.locateIIncorrectTermIndices(textContent, term, systemID);
									for (IncorrectTermLocation location : locations) {
										// Process the located term using the terms processor
										Object problem = termsProcessor.process(term, textContent, location,
												stylesAtOffset);
										// A null result means the processor chose not to report
										// this location, so it is dropped.
										if (problem != null) {
											collectedTerms.add(problem);
										}
									}
								}
							}
						}
	
					}
				}
			}
			
			// Entire-document terms are matched over the whole document, not only inside the range
			// of the given node.
			for (IIncorrectTerm iIncorrectTerm : termsThatNeedEntireDocumentToApply) {
				additionalTermsCollector.checkTerm(iIncorrectTerm);
			}
			
			/*
			 * The conditional terms (the ones that need to be applied on entire contiguous
			 * text) are applied at the level of the whole document.
			 * They might be inside nodes that are ignored, so each location is checked again.
			 */
			if (additionalTermsCollector != null) {
				Set<Map.Entry<IncorrectTermLocation, IIncorrectTerm>> conditionalTermsLocationsInEntireDoc = additionalTermsCollector.getEntrySet();
				if (conditionalTermsLocationsInEntireDoc != null && !conditionalTermsLocationsInEntireDoc.isEmpty()) {

					int documetStartOffset = authorDocumentNode.getStartOffset();
					int documentEndOffset = authorDocumentNode.getEndOffset();
					for (Map.Entry<IncorrectTermLocation, IIncorrectTerm> entry : conditionalTermsLocationsInEntireDoc) {
						
						IncorrectTermLocation location = entry.getKey();
						IIncorrectTerm term = entry.getValue();
					
						int startOffset = location.getStartOffset();
						// The end offset is exclusive of the match length. For example, start 120
						// with length 5 gives end 125, and the range check below accepts it only
						// if 125 is at most the document end offset.
						int endOffset = startOffset + location.getLength();
						
						// Only locations inside the document's offset range are processed
						if (documetStartOffset <= startOffset && endOffset <= documentEndOffset) {
							TextContentIterator textContentIterator = ownerController.getTextContentIterator(startOffset, endOffset);
							// Only the first text context in the match range is used. It alone
							// decides the deleted-text check and which node supplies the language
							// and styles.
							if (textContentIterator.hasNext()) {
								TextContext textContent = textContentIterator.next(); // Get the TextContext here
								
								// Skip text in deleted content with track changes enabled
								if (!isContentInDeletedTextWithTrackChanges(textContent)) {
									AuthorNode nodeAtOffset = AuthorNodeUtil.getNodeInContext(ownerController, textContent);
									if (nodeAtOffset != null) {
										boolean validLocationAndShouldBePainted = isValidLocationAndShouldBePainted(
												nodeAtOffset, nodeStylesProvider, rootStyles, term);
										if (validLocationAndShouldBePainted) {
											Object item = termsProcessor.process(term, ownerController, location, getStylesForNode(nodeAtOffset, nodeStylesProvider));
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
		}

		return collectedTerms;
	}

	/**
	 * Checks whether the given text context corresponds to a deleted text element with track changes enabled.
	 *
	 * @param textContent The text content to check.
	 * @return True if the content is in a deleted text element with track changes, false otherwise.
	 */
	private static boolean isContentInDeletedTextWithTrackChanges(TextContext textContent) {
		// Editable state 2 marks text deleted with track changes
		return textContent.getEditableState() == 2;
	}

	/**
	 * Retrieves the display property of a node's styles.
	 *
	 * @param stylesAtOffset The styles at the current offset.
	 * @return The display property of the styles.
	 */
	private static String getNodeDysplay(Styles stylesAtOffset) {
		return Optional.ofNullable(stylesAtOffset).map(Styles::getDisplay).orElse("block"); // block is used as
																								// default to process the
																								// node as having a
																								// visible representation
																								// (always).
	}

	/**
	 * Retrieves the whitespace property of a node's styles.
	 *
	 * @param stylesAtOffset The styles at the current offset.
	 * @return The whitespace property of the styles.
	 */
	private static String getNodeWhitespace(Styles stylesAtOffset) {
		// With no styles, whitespace defaults to "normal", so the node is not treated as
		// whitespace-preserving.
		return Optional.ofNullable(stylesAtOffset).map(Styles::getWhitespace).orElse("normal");
	}

	/**
	 * Retrieves styles for a given node using the provided styles manager.
	 *
	 * @param nodeAtOffset       The node to retrieve styles for.
	 * @param stylesManager The provider for computing styles.
	 * @return The computed styles for the node.
	 */
	private static Styles getStylesForNode(AuthorNode nodeAtOffset, NodeStylesProvider stylesManager) {
		// A null provider yields null styles. The whitespace and display getters then fall back to
		// "normal" and "block".
		return Optional.ofNullable(stylesManager).map(sp -> sp.getStyles(nodeAtOffset)).orElse(null);
	}

	/**
	 * Repeats the per-node language and style checks for a location found by the whole-document
	 * pass. Those locations may fall in ignored nodes, so they are filtered again here.
	 */
	private static boolean isValidLocationAndShouldBePainted(AuthorNode nodeAtOffset,
			NodeStylesProvider stylesManager, Styles rootStyles, IIncorrectTerm term) {
		
		if (term instanceof XMLIncorrectTerm) {
			XMLIncorrectTerm xmlTerm = (XMLIncorrectTerm) term;
			String termLang = xmlTerm.getLang();
			if (!Strings.isTermLangIncludedInDocLang(termLang, createDocLangSupplier(nodeAtOffset))) {
				return false; // This term doesn't apply to this node/language.
			}
		}
		
		Styles stylesAtOffset = getStylesForNode(nodeAtOffset, stylesManager);
		String nodeWhitespace = getNodeWhitespace(stylesAtOffset);
		String display = getNodeDysplay(stylesAtOffset);
		boolean isWhitespacePresOrDisplayNone = TermStylesUtil.isWhitespacePresOrDisplayNone(nodeWhitespace, display);
		boolean shouldHighlightInBlock = TermStylesUtil.shouldHighlightInBlock(nodeWhitespace, term);
		if (!isWhitespacePresOrDisplayNone || shouldHighlightInBlock) {
			boolean highlightTermsFromRules = TermStylesUtil.highlightTermsFromRules(rootStyles, nodeAtOffset, stylesManager, stylesAtOffset, term);
			if (TermStylesUtil.isValidMatchAndShouldBePainted(term, shouldHighlightInBlock, highlightTermsFromRules)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Retrieves the 'lang' ot 'xml:lang' attribute value of the closest ancestor (or self) author node.
	 *
	 * @param nodeAtOffset The starting node.
	 * @return The 'lang' ot 'xml:lang' attribute value, or null if not found.
	 */
	private static String getClosestLang(AuthorNode nodeAtOffset) {
		if (nodeAtOffset != null) {
			if (nodeAtOffset.getType() == AuthorNode.NODE_TYPE_ELEMENT) {
				AuthorElement authorElement = (AuthorElement) nodeAtOffset;
				String langValue = getLangAttributeFromAuthorElement(authorElement);
				// An element with an empty language value does not stop the search; the walk
				// continues to its parent.
				if (langValue != null && !langValue.isEmpty()) {
					return langValue;
				}
			}
			// Recursion depth equals the node's nesting depth. It ends after the root, whose
			// parent is null.
			return getClosestLang(nodeAtOffset.getParent());
		}
		return null;
	}
	
	/**
	 * Retrieves the value of the 'lang' or 'xml:lang' attribute from an AuthorElement.
	 *
	 * @param authorElement the AuthorElement from which to retrieve the attribute
	 * @return the value of the 'lang' or 'xml:lang' attribute, or null if neither attribute is found
	 */
	private static String getLangAttributeFromAuthorElement(AuthorElement authorElement) {
		String langValue = null;
		
		AttrValue xmlLangAttribute = authorElement.getAttribute("xml:lang");
		AttrValue langAttribute = authorElement.getAttribute("lang");
		
		if(xmlLangAttribute != null) {
			String value = xmlLangAttribute.getValue();
			if (value != null && !value.isEmpty()) {
				langValue = value;
			}
		}
		// This is checked after xml:lang, so when both attributes are non-empty, lang wins.
		if(langAttribute != null) {
			String value = langAttribute.getValue();
			if (value != null && !value.isEmpty()) {
				langValue = value;
			}
		}
		
		return langValue;
	}

	/**
	 * Retrieves the default document language.
	 *
	 * @return The default document language.
	 */
	private static String extractDefaultDocLang() {
		String docLang = null;
		
		Object oxygenGlobalOptionObject = OptionsManager.getInstance().getOxygenGlobalOptionObject("spell.check.options");
		if(oxygenGlobalOptionObject instanceof SpellCheckOptions) {
			docLang = ((SpellCheckOptions)oxygenGlobalOptionObject).language;
		}
		
		// An empty string is returned rather than null. This lets the supplier cache the value, so
		// the options are read at most once per supplier.
		if (docLang == null) {
			docLang = "";
		}
		return docLang;
	}

	/**
	 * Creates a supplier for the document language based on the node's context.
	 *
	 * @param nodeAtOffset The node for which the document language supplier is created.
	 * @return A supplier for the document language.
	 */
	private static Supplier<String> createDocLangSupplier(final AuthorNode nodeAtOffset) {
		return new Supplier<String>() {
			private String lang = null;

			@Override
			public String get() {
				// Null means not yet computed. After the first call the value is never null,
				// because the default lookup never returns null.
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
