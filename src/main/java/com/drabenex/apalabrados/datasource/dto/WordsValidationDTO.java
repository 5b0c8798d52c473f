/*
 * Holds two word lists from a validation reply, ok and wrong. Each stays null until it is set.
 */
package com.drabenex.apalabrados.datasource.dto;

import java.util.List;

public class WordsValidationDTO
{
	List<String> ok;
	List<String> wrong;

	public List<String> getOk()
	{
		return ok;
	}

	public List<String> getWrong()
	{
		return wrong;
	}

	public void setOk(List<String> ok)
	{
		this.ok = ok;
	}

	public void setWrong(List<String> wrong)
	{
		this.wrong = wrong;
	}
}
