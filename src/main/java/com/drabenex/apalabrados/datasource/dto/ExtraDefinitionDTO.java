/*
 * Wraps a single HTML content string, with a getter and no setter.
 */
package com.drabenex.apalabrados.datasource.dto;

public class ExtraDefinitionDTO
{
	String	html_content;

	public String getHtmlContent()
	{
		return html_content;
	}

}
