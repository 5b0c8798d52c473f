/*
 * Wraps a page of players with a total count; only the list has an accessor.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.drabenex.apalabrados.model.Player;

import java.util.List;

public class GenericPlayerListDTO {
	private long count = 0;
	private List<Player> list;

	public List<Player> getList() {
		return list;
	}
}
