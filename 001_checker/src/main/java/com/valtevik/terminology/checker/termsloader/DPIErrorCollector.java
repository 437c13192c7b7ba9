package com.valtevik.terminology.checker.termsloader;

import com.google.common.collect.Sets;
import com.valtevik.terminology.checker.util.ResultsManagerUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.xml.sax.SAXParseException;

import ro.sync.basic.util.URLUtil;
import ro.sync.document.DetailedExceptionInfo;
import ro.sync.document.DocumentPositionedInfo;

/**
 * Collector of errors that occur while loading a term file.
 */
public class DPIErrorCollector {

	/**
	 * The collected errors.
	 */
	private final Set<DocumentPositionedInfo> errors = Sets.newConcurrentHashSet();

	/**
	 * Error collector
	 * 
	 * @param e              The exception.
	 * @param fileWithProblem The file that was causing the problem.
	 */
	public void collect(Throwable e, File fileWithProblem) {
		// The set is concurrent, so errors can be collected and listed from different threads.
		errors.add(constructDPI(e, fileWithProblem));
	}

	/**
	 * Retrives the collected errors.
	 * 
	 * @return a list with collected errors.
	 */
	public List<DocumentPositionedInfo> getCollectedErrors() {
		// Returns a copy in no defined order, because the backing set is unordered.
		return new ArrayList<>(errors);
	}

	/**
	 * Produces a DocumentPositionedInfo instance from an exception. When the cause
	 * is a SAXParseException, its message and location are used.
	 * 
	 * @param e               The exception.
	 * @param fileWithProblem The file that was causing the problem.
	 * 
	 * @return the DocumentPositionedInfo instance.
	 */
	private DocumentPositionedInfo constructDPI(final Throwable e, final File fileWithProblem) {
		String message = e.getMessage();
		String stackTrace = "";
		String systemId = null;
		try {
			// If the file cannot be turned into a URL, systemId stays null and the error carries
			// no file location.
			systemId = URLUtil.correct(fileWithProblem).toExternalForm();
		} catch (MalformedURLException e1) {
			// Nothing to do
		}
		// A value of -1 means the line or column is unknown. That holds whenever the direct cause
		// is not a SAX parse error.
		int line = -1;
		int column = -1;

		// Only the direct cause is checked. When e itself, or a deeper cause, is the parse
		// exception, the generic path runs with e's own message.
		if (e.getCause() instanceof SAXParseException) {
			SAXParseException ex = (SAXParseException) e.getCause();
			message = ex.getMessage();
			line = ex.getLineNumber();
			column = ex.getColumnNumber();
			stackTrace = ResultsManagerUtil.extractStackTraceFromThrowable(ex).toString();
			} else {
			StringWriter out = new StringWriter();
			PrintWriter printWriter = new PrintWriter(out);
			e.printStackTrace(printWriter);
			stackTrace = out.toString();
		}

		DocumentPositionedInfo result = new DocumentPositionedInfo(
				DocumentPositionedInfo.SEVERITY_FATAL,
				message,
				systemId,
				line,
				column);
		// The detailed text is the message immediately followed by the stack trace.
		DetailedExceptionInfo detailedExceptionInfo = new DetailedExceptionInfo(message + stackTrace,
				URLUtil.convertToURL(systemId), message);
		result.setDetailedExceptionInfo(detailedExceptionInfo);

		return result;

	}

	public void clearErrors() {
		errors.clear();
	}

}
