package com.valtevik.terminology.checker.termsloader;

/**
 * Loader types.
 */
public enum IncorrectTermsLoaderType {
	

    /**
     *  All loaders.
     */
	ALL{
		// toString returns a description, not the constant name. Use name() wherever the
		// identifier is needed, as valueOf expects.
		@Override
		public String toString() {
			return "Accumulated loader. Gather all terms from all loaders.";
		};
	},
	 
    /**
     *  XML based loader.
     */
	OXYGEN_XML{
		@Override
		public String toString() {
			return "XML file based loader. Rules are refined by users.";
		};
	},

    /**
     * Loads YAML files that follow the Vale format.
     */
	OXYGEN_YAML {
		@Override
		public String toString() {
			return "YAML file loader. Used for integration with errata-ai/Microsoft.";
		};
	}

}
