package com.valtevik.terminology.checker.termsloader;

import com.valtevik.terminology.checker.termsloader.vale.YAMLIncorrectTermsLoader;
import com.valtevik.terminology.checker.termsloader.xml.XMLIncorrectTermsLoader;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Factory for incorrect rules loaders.
 */
public class IncorrectTermsLoaderFactory {

	 /**
	  * Maps each {@link IncorrectTermsLoaderType} with its corresponding implementation.
	  */
	private static final Map<IncorrectTermsLoaderType, IncorrectTermsLoader> LOADERS_TYPE_MAPPING = new EnumMap<>(IncorrectTermsLoaderType.class);

	 /**
	  * The single instance of the factory.
	  */
	private static IncorrectTermsLoaderFactory instance;

	/**
	 * Private constructor.
	 */
	private IncorrectTermsLoaderFactory() {
		// Each loader is created once, with the factory, so getLoader returns the same instance on
		// every call.
		LOADERS_TYPE_MAPPING.put(IncorrectTermsLoaderType.OXYGEN_XML, new XMLIncorrectTermsLoader());
		LOADERS_TYPE_MAPPING.put(IncorrectTermsLoaderType.OXYGEN_YAML, new YAMLIncorrectTermsLoader());
	}

	/**
	 * @return The single instance.
	 */
	public static IncorrectTermsLoaderFactory getInstance() {
		if (instance == null) {
			instance = new IncorrectTermsLoaderFactory();
		}
		return instance;
	}

	/**
	 * Creates an incorrect terms loader based on the given type.
	 * 
	 * @param type The type of the loader.
	 * @return The incorrect terms loader concrete implementation. <code>null</code>
	 *         if a concrete implementation does not exists.
	 */
	public IncorrectTermsLoader getLoader(final IncorrectTermsLoaderType type) {
		if (type == IncorrectTermsLoaderType.ALL) {
			// ALL is not in the map. It resolves to the accumulated singleton, which itself reads
			// every mapped loader.
			return AccumulatedIcorrectTermsLoader.getInstance();
		}
		return LOADERS_TYPE_MAPPING.get(type);
	}

	/**
	 * @return All available loaders.
	 */
	public Collection<IncorrectTermsLoader> getAllAvailableLoaders() {
		// This is a live view of the map, not a copy. It never contains the accumulated loader, so
		// that loader does not iterate over itself.
		return LOADERS_TYPE_MAPPING.values();
	}
}
