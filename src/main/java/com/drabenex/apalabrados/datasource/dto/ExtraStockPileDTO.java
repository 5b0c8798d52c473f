/*
 * Maps extra names to stock counts, kept sorted by key as a TreeMap. get(key, language) tries the
 * key as given, then its localized upper-case form, then its localized lower-case form, and
 * returns the first non-null value or null.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.drabenex.apalabrados.WordUtils;

import java.util.Map;
import java.util.TreeMap;

public class ExtraStockPileDTO extends TreeMap<String, Integer>
{

	public ExtraStockPileDTO()
	{
	}

	public ExtraStockPileDTO(Map<String, Integer> other)
	{
		super(other);
	}

	public Integer get(String key, String language)
	{
		// For example, if "HINT" is stored and key is "hint", the exact lookup misses and the
		// upper-case lookup finds the value.
		Integer value = super.get(key);
		if (value == null)
		{
			String keyUc = WordUtils.getLocalizedUpperCaseWord(key, language);
			value = super.get(keyUc);
		}
		if (value == null)
		{
			String keyLc = WordUtils.getLocalizedLowerCaseWord(key, language);
			value = super.get(keyLc);
		}

		return value;
	}

}
