/*
 * Holds a dictionary payload: its version, a letter count and the word data as one string. The
 * fields are package-private and have getters but no setters.
 */
package com.drabenex.apalabrados.datasource.dto;

public class DictionaryDTO
{
	Integer letters_size;
	String	dictionary_version;
	String	words;

	public String getDictionaryVersion() {
		return dictionary_version;
	}

	public Integer getLettersSize() {
		return letters_size;
	}

	public String getWords() {
		return words;
	}

}
