/*
 * Trims a word and changes its case with Turkish rules when the language code is "tr" in any
 * letter case, and English rules otherwise, so the Turkish dotted and dotless i map correctly.
 */
package com.drabenex.apalabrados;

import java.util.Locale;

public class WordUtils {

	public static String getLocalizedUpperCaseWord( String word, String language ) {

		Locale locale;
		// The language code is compared after upper-casing with English rules, so "tr", "Tr" and
		// "TR" all select Turkish.
		if( language.toUpperCase( Locale.ENGLISH ).equals( "TR" ) ) {
			locale = new Locale( "tr" );
		} else {
			locale = Locale.ENGLISH;
		}

		return word.trim().toUpperCase( locale );
	}

	public static String getLocalizedLowerCaseWord( String word, String language ) {

		Locale locale;
		if( language.toUpperCase( Locale.ENGLISH ).equals( "TR" ) ) {
			locale = new Locale( "tr" );
		} else {
			locale = Locale.ENGLISH;
		}

		return word.trim().toLowerCase( locale );
	}
}
