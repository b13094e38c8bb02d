/*
 * Declares string getters for device and locale details, plus two integer display dimensions.
 */
package com.bravitix;

interface InformationProvider {
	String getAndroidVersion();

	String getManufacturer();

	String getModel();
	
	String getLanguage();
	
	String getTimezone();
	
	String getUuid();

	int getDisplayHeight();

	int getDisplayWidth();
	
}
