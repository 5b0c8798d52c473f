/*
 * Parses comma-separated letter:score pairs into a map sorted by letter, with each letter
 * converted by WordUtils for the given language.
 */
package com.drabenex.apalabrados;

import java.io.Serializable;
import java.util.SortedMap;
import java.util.TreeMap;

public class LanguageDistribution implements Serializable {
	private String language;
	private SortedMap<String, Integer> list;

	public LanguageDistribution(String language, String textDistribution) {
		list = new TreeMap<String, Integer>();
		this.language = language;
		String[] tokens = textDistribution.split(",");
		for (String t : tokens) {
			// A token without a colon or with a non-numeric score throws. If a letter appears
			// twice, the later score wins. For example, "a:1,b:3" stores the converted "a" with 1
			// and the converted "b" with 3. getScoreFor returns null for a letter not in the map.
			String[] p = t.split(":");
			String leter = WordUtils.getLocalizedUpperCaseWord(p[0], language);
			Integer score = Integer.valueOf(p[1]);
			list.put(leter, score);
		}
	}

	public String getLanguage() {
		return language;
	}

	public SortedMap<String, Integer> getLettersMap() {
		return list;
	}

	public Integer getScoreFor(String letter) {
		return list.get(letter);
	}
}
