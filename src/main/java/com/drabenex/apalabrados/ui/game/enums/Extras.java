/*
 * Four extra types as plain constants that carry no values or behavior.
 */
package com.drabenex.apalabrados.ui.game.enums;

public enum Extras {

	VALIDATOR,WORD_DEFINITION,STOCK_PILE,SKIN;

	
}
