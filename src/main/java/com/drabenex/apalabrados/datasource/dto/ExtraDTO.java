/*
 * Pairs an extra's name with a list of words; it has setters but no getters.
 */
package com.drabenex.apalabrados.datasource.dto;

import java.util.List;

public class ExtraDTO
{
	String		extra;
	List<String> words;

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public void setWords(List<String> words)
	{
		this.words = words;
	}

}
