/*
 * Wraps recent-opponent entries with a total count; only the list has an accessor.
 */
package com.drabenex.apalabrados.datasource.dto;

import java.util.List;

public class RecentOpponentsListDTO {

	private long count = 0;
	private List<RecentOpponentDTO> list;

	public List<RecentOpponentDTO> getList() {
		return list;
	}
}
