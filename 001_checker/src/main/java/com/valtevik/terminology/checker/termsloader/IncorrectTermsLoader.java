package com.valtevik.terminology.checker.termsloader;

import java.io.File;
import java.util.Set;

/**
 * Incorrect rules loader.
 * 
 */
public interface IncorrectTermsLoader extends IncorrectTermsSupplier {

	
	/**
	 * @return The directories scanned for terms.
	 */
	public Set<File> getTermsDirs();
	
	
	/**
	 * Reload terms.
	 */
	public void reloadTerms();
	
}
