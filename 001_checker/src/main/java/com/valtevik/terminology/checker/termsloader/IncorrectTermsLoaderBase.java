package com.valtevik.terminology.checker.termsloader;

import com.google.common.collect.Sets;
import com.valtevik.terminology.checker.HighlightIncorrectTermsPluginDescriptor;
import com.valtevik.terminology.checker.painter.options.OptionsManager;
import com.valtevik.terminology.checker.painter.options.TerminologyHighlightOptions;
import com.valtevik.terminology.checker.terms.IIncorrectTerm;
import com.valtevik.terminology.checker.util.ResultsManagerUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ro.sync.basic.io.FileSystemUtil;
import ro.sync.basic.util.Equaler;
import ro.sync.basic.util.URLUtil;

/**
 * Base implementation for rules loading functionality. Each concrete
 * implementation has the responsibility to implements how rules are
 * computed/loaded from file.
 */
public abstract class IncorrectTermsLoaderBase implements IncorrectTermsLoader {

	/**
	 * Incorrect terms models that should be used for highlighting.
	 */
	protected final Set<IIncorrectTerm> termsToHighlight = new HashSet<>();

	/**
	 * The directories that are scanned for terms rules.
	 */
	private final Set<File> termsDirectories = Sets.newConcurrentHashSet();

	/**
	 * Last known active project folder to react to eventual changes.
	 */
	private File lastProjectDir = null;

	/**
	 * The builtin terms dir name.
	 */
	static final String BUILTIN_TERMS_DIR = "builtin-terms";

	/**
	 * The reporter for errors that occur while parsing the rules definitions.
	 */
	private DPIErrorCollector errorReporter = new DPIErrorCollector();

	/**
	 * cache with terms in order to identify changes from the last update.
	 */
	private int termsHashToActAsCache = 0;

	/**
	 * Release the hold resources.
	 */
	private void clearInternalComponents() {
		// Runs at the start of each reload so terms, folders and errors from removed files do not
		// survive. The subclass caches are cleared too.
		termsToHighlight.clear();
		termsDirectories.clear();
		errorReporter.clearErrors();
		clearCachesWhenTermsAreReloaded();
	}

	@Override
	public Set<File> getTermsDirs() {
		TerminologyHighlightOptions options = OptionsManager.getInstance().loadHighlightOptionsFromDiskOrDefaults();
		String termsDir = options.getExpandedTermsDir();
		// An unset or blank terms-folder option skips this source.
		if (termsDir != null && !termsDir.trim().isEmpty()) {
			String corrected = URLUtil.replaceBackSlash(termsDir);
			File file = new File(corrected);
			if (file.exists()) {
				getAllFilesFromFolder(file);
			}
		}
		File currentProjectDir = getCurrentProjectDir();
		if (currentProjectDir != null) {
			termsDirectories.add(currentProjectDir);
		}
		// Adds terminology files from plugin folder.
		HighlightIncorrectTermsPluginDescriptor instance = HighlightIncorrectTermsPluginDescriptor.getInstance();
		if (instance != null) {
			File baseDir = instance.getDescriptor().getBaseDir();
			File file = new File(baseDir, BUILTIN_TERMS_DIR);
			try {
				// Uses the canonical path with forward slashes. If canonicalization fails, the
				// file as built above is kept.
				String replaceBackSlash = URLUtil.replaceBackSlash(file.getCanonicalPath());
				file = new File(replaceBackSlash);
			} catch (IOException e) {
				// Nothing to do
			}

			if (file.exists()) {
				termsDirectories.add(file);
			}
		}

		return termsDirectories;
	}

	/**
	 * Adds to the scanned directories every folder under the given one that
	 * directly contains files.
	 * 
	 * @param file                  base folder.
	 */
	private void getAllFilesFromFolder(File file) {
		// listFiles returns null for a non-folder or on an I/O error, so nothing is added. With
		// terms/a.xml and terms/sub/b.yml, both terms and terms/sub are added.
		File[] listedFiles = file.listFiles();
		if (listedFiles != null) {
			for (File listOfFile : listedFiles) {
				if (listOfFile.isFile()) {
					this.termsDirectories.add(file);
				} else if (listOfFile.isDirectory()) {
					getAllFilesFromFolder(listOfFile);
				}
			}
		}
	}

	/**
	 * Collect terms files from folders.
	 * 
	 * @return List with found terms files.
	 */
	protected List<File> collectTerminologyFilesFromDir() {
		final List<File> fileList = new ArrayList<>();
		Set<File> oxygenStyleTermsBaseDirs = getTermsDirs();
		for (File file : oxygenStyleTermsBaseDirs) {
			if (file != null && file.exists()) {
				final File[] files = new File[] { file };
				// A file is kept only when its extension is String-equal to the loader's
				// extension.
				final FileFilter filter = (pathname) -> getFileLoaderExtensionType()
						.equals(URLUtil.getExtension(pathname.getName()));
				FileSystemUtil.listRecursively(files, false, filter, fileList);
			}
		}
		return fileList;
	}

	/**
	 * @return The terminology dir located into the current selected project.
	 */
	private File getCurrentProjectDir() {
		// getCurrentProjectTermsDir must not return null, because exists() is called on its result
		// right away.
		File dirUnderActiveProject = OptionsManager.getInstance().getCurrentProjectTermsDir();
		if (dirUnderActiveProject.exists()) {
			return dirUnderActiveProject;
		}
		return null;
	}

	/**
	 * Checks whether the current project has changed and performs the necessary
	 * updates.
	 * 
	 * @return <code>true</code> if was some change.
	 */
	private boolean checkAndUpdateCurrentProjectFolder() {
		File currentProjectDir = getCurrentProjectDir();
		// Any difference from the folder seen last counts as a change, and the new folder is
		// recorded.
		if (!Equaler.verifyEquals(this.lastProjectDir, currentProjectDir)) {
			this.lastProjectDir = currentProjectDir;
			return true;
		}

		return false;
	}

	@Override
	public synchronized Set<IIncorrectTerm> getIncorrectTerms() {
		// Reloads while there are no terms, or when the project folder changed. Short-circuit means
		// the project folder is checked only once terms exist. An empty result hashes to 0, so a
		// source with no terms is rescanned on every call.
		if ((termsToHighlight.isEmpty()
				&& (this.termsHashToActAsCache == 0 || this.termsHashToActAsCache != termsToHighlight.hashCode()))
				|| checkAndUpdateCurrentProjectFolder()) {
			this.reloadTerms();
			termsHashToActAsCache = termsToHighlight.hashCode();
		}

		return termsToHighlight;
	}

	@Override
	public synchronized void reloadTerms() {
		// Clearing first makes deleted or moved files drop out of the results.
		this.clearInternalComponents();

		List<File> fileList = collectTerminologyFilesFromDir();

		for (File file : fileList) {
			try {
				Set<IIncorrectTerm> terms = getLoadedTermsFrom(file);
				if (terms != null && !terms.isEmpty()) {
					termsToHighlight.addAll(terms);
				}
			} catch (Throwable e) {
				errorReporter.collect(e, file);
			}
		}

		// This runs after every reload, even when no error was collected.
		ResultsManagerUtil.presentTerminologyFileParsingErrors(errorReporter.getCollectedErrors());
	}

	/**
	 * Computes loaded rules models from the given file.
	 * 
	 * @param file The file to parse.
	 *
	 * @return loaded rules models from the given file.
	 */
	public abstract Set<IIncorrectTerm> getLoadedTermsFrom(File file) throws Throwable;

	/**
	 * @return The concrete loader type.
	 */
	protected abstract IncorrectTermsLoaderType getLoaderType();

	/**
	 * @return The extensions of the files that are loaded by this implementation.
	 */
	protected abstract String getFileLoaderExtensionType();

	/**
	 * Clear caches of a concrete implementation.
	 */
	protected abstract void clearCachesWhenTermsAreReloaded();
}
