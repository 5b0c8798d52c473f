/*
 * A mutable record that ties a language code, flag image and name resource to the view ids of the
 * slot showing it. FlagsLayout reassigns those ids when flags swap slots.
 */
package com.drabenex.apalabrados.views;

import com.drabenex.gamescommon.language.LanguageResourceMapper;

public class Flag {

	public int imageViewId;
	public int textResourceId;
	public String code;
	public int flagResourceId;
	public int textResourceString;
	public int layoutResourceId;

	public Flag(int imageViewId, int textResourceId, int layOuId) {
		this.imageViewId = imageViewId;
		this.textResourceId = textResourceId;
		this.layoutResourceId = layOuId;
	}

	@Override
	public boolean equals(Object other) {

		// Compares codes only, so code must already be set by setLanguage.
		return code.equals(((Flag) other).code);
	}

	public void setLanguage(LanguageResourceMapper mapper) {
		code = mapper.getCode().name();
		flagResourceId = mapper.getFlagResource();
		textResourceString = mapper.getNameResource();
	}

}
