package com.valtevik.terminology.checker.processor;

import com.valtevik.terminology.checker.processor.finder.IncorrectTermLocation;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import ro.sync.ecss.css.Styles;
import ro.sync.ecss.extensions.api.AuthorDocumentController;
import ro.sync.ecss.extensions.api.content.TextContext;

/**
 * A processor that is used to modify how spelling mistakes are attended.
 * For example it can add them to a list so that they can be reviewed later.
 * Or fix them immediately in the text. 
 */
public interface TermsProcessor {
	/**
	 * Processes an incorrect term found in the provided text.
	 *
	 * @param term The incorrect term to process.
	 * @param textContext The context in which the term is located in text.
	 * @param location The location of the term in text context.
	 * @param nodeStyles The styles of the node where the term was found.
	 * @return An object representing the processed term.
	 */
	public Object process(IIncorrectTerm term, TextContext textContext, IncorrectTermLocation location, Styles nodeStyles);

	/**
	 * Processes an incorrect term found in the provided text.
	 *
	 * @param term The incorrect term to process.
	 * @param ownerController another way of specifying the text context (when applied on the document in Text Layout)
	 * @param location The location of the term in text context.
	 * @param nodeStyles The styles of the node where the term was found.
	 * @return An object representing the processed term.
	 */
	public Object process(IIncorrectTerm term, AuthorDocumentController ownerController, IncorrectTermLocation location, Styles nodeStyles);
}
