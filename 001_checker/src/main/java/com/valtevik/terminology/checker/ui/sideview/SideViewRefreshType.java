package com.valtevik.terminology.checker.ui.sideview;

/**
 * This enumeration specifies the type of refresh for the side view.
 */
public enum SideViewRefreshType {

	/**
	 * Only the node that differs should be updated.
	 */
	NODE {

		@Override
		public String toString() {
			// These strings, not the constant names, are what toString returns for each value.
			return "node-refresh";
		}
		
	},
	
	/**
	 * The entire list should be updated.
	 */
	ALL {

		@Override
		public String toString() {
			return "document-refresh";
		}
		
		
	};

}
