/*
 * Presents every loader registered in IncorrectTermsLoaderFactory as a single loader, created on
 * first request. Term and directory queries merge each loader's results into a fresh set, and a
 * reload is passed on to every loader in turn.
 */
package com.valtevik.terminology.checker.termsloader;

import com.valtevik.terminology.checker.terms.IIncorrectTerm;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Load incorrect terms from all available loaders.
 */
public class AccumulatedIcorrectTermsLoader implements IncorrectTermsLoader {

	/**
	 * The available loaders.
	 */
	private Collection<IncorrectTermsLoader> allAvailableLoaders = null;

	/**
	 * The instance.
	 */
	private static AccumulatedIcorrectTermsLoader instance;

	/**
	 * Private constructor.
	 */
	private AccumulatedIcorrectTermsLoader() {
		allAvailableLoaders = IncorrectTermsLoaderFactory.getInstance().getAllAvailableLoaders();
	}

	/**
	 * 
	 * @return The single instance.
	 */
	public static AccumulatedIcorrectTermsLoader getInstance() {
		if (instance == null) {
			instance = new AccumulatedIcorrectTermsLoader();
		}
		return instance;
	}

	@Override
	public synchronized Set<IIncorrectTerm> getIncorrectTerms() {
		// Terms are merged into a new HashSet, so terms that are equal across loaders appear once.
		// Loaders that return null or empty sets are skipped.
		Set<IIncorrectTerm> terms = new HashSet<>();
		for (IncorrectTermsSupplier incorrectTermsLoader : allAvailableLoaders) {
			Set<IIncorrectTerm> incorrectTerms = incorrectTermsLoader.getIncorrectTerms();
			if (incorrectTerms != null && !incorrectTerms.isEmpty()) {
				terms.addAll(incorrectTerms);
			}
		}
		return terms;
	}

	/**
	 * @return The loader type.
	 */
	public IncorrectTermsLoaderType getLoaderType() {
		// ALL is the type for which the factory hands back this accumulated loader.
		return IncorrectTermsLoaderType.ALL;
	}

	@Override
	public synchronized void reloadTerms() {
		for (IncorrectTermsLoader incorrectTermsLoader : allAvailableLoaders) {
			incorrectTermsLoader.reloadTerms();
		}
	}

	@Override
	public Set<File> getTermsDirs() {
		// Uses the same merge as the term query, so a directory scanned by two loaders is listed
		// once.
		Set<File> termsDirs = new HashSet<>();
		for (IncorrectTermsLoader incorrectTermsLoader : allAvailableLoaders) {
			Set<File> incorrectTerms = incorrectTermsLoader.getTermsDirs();
			if (incorrectTerms != null && !incorrectTerms.isEmpty()) {
				termsDirs.addAll(incorrectTerms);
			}
		}
		return termsDirs;
	}

}
