package com.drabenex.apalabrados.ui.game;

import com.drabenex.apalabrados.ui.game.enums.Extras;

class GameFragment$57 {
	static final int[] $SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras = new int[Extras.values().length];

	static {
		try {
			$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[Extras.WORD_DEFINITION.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[Extras.VALIDATOR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[Extras.STOCK_PILE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$drabenex$apalabrados$ui$game$enums$Extras[Extras.SKIN.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
