/*
 * Shows a grid of language flags, marks the chosen one with a tick and saves the choice in the
 * game preferences. setAvailableLanguages must run first. It fills flagsBeingShown, whose last
 * entry is the swappable flag_change slot, and flagsHidden, which appears in a FlagsListLayout
 * popup opened from llMoreFlags. Picking a hidden flag swaps it into that last slot through
 * replaceSelectedFlag. Each selection then passes through setSelectedLocale, persist and refresh.
 * refresh reads _flagLayout and _rowLayout, which setSelectedLocale sets.
 */
package com.drabenex.apalabrados.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.CompatibilityHelper;
import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.SoundPlayer_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.DrabenexGamesPreferences.Preference;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class FlagsLayout extends LinearLayout {

	private LinearLayout _flagLayout;
	private LinearLayout _rowLayout;
	private ImageView _selectedFlag;
	/**
	 * Language code of the current choice, in the form stored in preferences; null until the first
	 * setSelectedLocale.
	 */
	private String _selectedLocale;
	private ImageView _tick;
	Context ctx;

	SoundPlayer mSoundPlayer;

	private List<Flag> flagsBeingShown;
	/**
	 * Languages not on screen. The first four entries have popup views; any further entries have
	 * no view ids.
	 */
	List<Flag> flagsHidden;

	private ImageView swapingFlagImage;
	private View swapingFlagLayout;
	private TextView swapingFlagName;
	private View llMoreFlags;

	protected FlagsListLayout mFlagListWindow;
	

	public FlagsLayout(Context context) {
		super(context);
		initialize(context);
	}

	public FlagsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlagsLayout);
		ta.recycle();

	}

	/**
	 * Falls back to the first shown flag when no code matches, such as a null or hidden code.
	 * flagsBeingShown must not be empty, or get(0) throws.
	 */
	private Flag getFlagByLanguage(String languageName) {
		for (Flag flag : flagsBeingShown) {
			if (flag.code != null && flag.code.equals(languageName))
				return flag;
		}
		return flagsBeingShown.get(0);
	}

	private void initialize(Context context) {
		mSoundPlayer = SoundPlayer_.getInstance_(context);

		flagsBeingShown = new ArrayList<Flag>();
		flagsHidden = new ArrayList<Flag>();

		inflate(context, R.layout.flagslayout, this);
		ctx = context;

		swapingFlagImage = (ImageView) findViewById(R.id.flag_change);
		swapingFlagName = (TextView) findViewById(R.id.flag_name_change);
		swapingFlagLayout = findViewById(R.id.flag_change_layout);

		llMoreFlags = findViewById(R.id.ll_more_flags);

		llMoreFlags.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mFlagListWindow != null) {
					mFlagListWindow.dismiss();
					mFlagListWindow = null;
				} else {
					mFlagListWindow = new FlagsListLayout(ctx, v, FlagsLayout.this, flagsHidden);
					mFlagListWindow.show();
				}
			}
		});

		_tick = (ImageView) findViewById(R.id.tick);
		/*
		 * Positions the tick once the layout is done.
		 */
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so the tick is placed only on the first layout,
				// once real sizes are known.
				CompatibilityHelper.removeOnGlobalLayoutListener(getViewTreeObserver(), this);
				refresh();
			}
		});
	}

	final void persist() {
		DrabenexGamesPreferences_.getInstance_(getContext()).putString(DrabenexGamesPreferences.Preference.GAME_LOCALE,
				_selectedLocale);
	}

	/*
	 * Selects the saved locale, falling back to the device language.
	 */
	private void restore() {

		DrabenexGamesPreferences ePrefs = DrabenexGamesPreferences_.getInstance_(getContext());

		Locale locale = Locale.getDefault();

		// Maps the device locale to a Language name. For example, en_GB gives EN with country GB,
		// which matches Locale.UK, so EN_UK; pt_BR gives PT_BR; en_US stays EN. This is only the
		// default used when no locale is saved.
		String language = locale.getLanguage().toUpperCase();
		String country = locale.getCountry().toUpperCase();
		String ukCountry = Locale.UK.getCountry();

		if (language.equals(Language.EN.name())) {

			if (country.equals(ukCountry)) {
				language = Language.EN_UK.name();
			}
		} else if (language.equals(Language.PT.name())) {

			if (country.equals("BR")) {
				language = Language.PT_BR.name();
			}
		}

		setSelectedLocale(ePrefs.getString(DrabenexGamesPreferences.Preference.GAME_LOCALE, language));
	}

	final void setSelectedLocale(String locale) {
		// Dims the current choice first. On the first call _selectedLocale is null, so the first
		// shown flag is the one dimmed.
		Flag fl = getFlagByLanguage(getSelectedLocale());

		if (fl.textResourceId != 0)
			((TextView) findViewById(fl.textResourceId)).setTextColor(getResources().getColor(R.color.light_gray));
		if (_selectedFlag != null) {
			CompatibilityHelper.setAlpha(_selectedFlag, 120);
		}

		_selectedLocale = locale;
		if (Language.get(locale, false) == null) {
			_selectedLocale = Language.EN.name();
			_selectedFlag = (ImageView) findViewById(R.id.flag_01);
		} else {
			// A hidden locale is first swapped into the change slot. replaceSelectedFlag calls
			// back into this method with the same code, which is now shown, so the inner call sets
			// _selectedFlag and the recursion stops. This path also plays the selection sound and
			// saves the preference.
			int postFlagHidden = getPositionHiddenFlag(locale);
			if (postFlagHidden != -1) {

				replaceSelectedFlag(postFlagHidden);

			} else {
				_selectedFlag = (ImageView) findViewById(getFlagByLanguage(locale).imageViewId);
			}
		}
		// The tick position comes from the selected image's parent and that parent's parent, so
		// each flag image must sit two LinearLayouts deep.
		_flagLayout = (LinearLayout) (_selectedFlag.getParent());
		_rowLayout = (LinearLayout) (_flagLayout.getParent());

		CompatibilityHelper.setAlpha(_selectedFlag, 255);
		((TextView) findViewById(getFlagByLanguage(getSelectedLocale()).textResourceId)).setTextColor(getResources()
				.getColor(R.color.gray));
	}

	private void setupFlag(Flag flg, boolean bindClicks) {
		// Only flags with an image view are drawn, so entries without views are skipped. Each
		// drawn flag starts dimmed at alpha 120 with a light-gray name.
		if (flg.imageViewId != 0) {
			ImageView fImage = (ImageView) findViewById(flg.imageViewId);
			if (flg.textResourceId != 0) {
				TextView fName = (TextView) findViewById(flg.textResourceId);
				fName.setText(flg.textResourceString);
				fName.setTextColor(getResources().getColor(R.color.light_gray));
			}
			fImage.setImageResource(flg.flagResourceId);
			CompatibilityHelper.setAlpha(fImage, 120);

			if (bindClicks) {
				// Hidden flags get bindClicks false, so only shown slots receive listeners. The
				// listener reads the tag when clicked, so retagging a layout changes which code it
				// selects.
				if (flg.layoutResourceId > 0) {
					View flgLayout = findViewById(flg.layoutResourceId);
					flgLayout.setTag(flg.code);
					flgLayout.setOnClickListener(new OnClickListener() {
						/*
						 * A flag was clicked: select its locale.
						 */
						@Override
						public void onClick(View v) {

							mSoundPlayer.playLanguageSelect();

							setSelectedLocale((String) v.getTag());
							persist();
							refresh();
						}
					});
				}
			}
		}
	}

	private void updateSelectedFlagItem(View item, int top, int left) {
		RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(item.getLayoutParams());
		itemLayoutParams.leftMargin = left;
		itemLayoutParams.topMargin = top;
		item.setLayoutParams(itemLayoutParams);
		item.requestLayout();
	}

	/**
	 * Looks for a Flag in flagsHidden
	 * 
	 * @param locale String representing locale
	 * @return - integer >= 0 with the flag position in flagsHidden or -1 if not found
	 */
	public int getPositionHiddenFlag(String locale) {
		int ret = -1;
		for (int i = 0; i < flagsHidden.size(); i++) {
			Flag flag = flagsHidden.get(i);
			if (flag.code != null && flag.code.equals(locale)) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	public String getSelectedLocale() {
		return _selectedLocale;
	}

	public void refresh() {
		// The tick sits at 3/5 of the selected flag column's width. For example, left 100 and
		// width 50 give 100 + 30 = 130, with the top at the row's top.
		int left = _flagLayout.getLeft() + ((_flagLayout.getWidth() * 3) / 5);
		updateSelectedFlagItem(_tick, _rowLayout.getTop(), left);
	}

	public void replaceSelectedFlag(int position) {
		Flag flagToReplace = flagsHidden.get(position);
		// In the swap, the last shown entry moves to the hidden list, taking the chosen entry's
		// popup image id and losing its name view. The chosen entry takes the change slot's image,
		// name and layout ids.
		Flag flagBeingShownToReplace = flagsBeingShown.get(flagsBeingShown.size() - 1);
		flagBeingShownToReplace.imageViewId = flagToReplace.imageViewId;
		flagBeingShownToReplace.textResourceId = 0;

		flagToReplace.imageViewId = R.id.flag_change;
		flagToReplace.textResourceId = R.id.flag_name_change;
		flagToReplace.layoutResourceId = R.id.flag_change_layout;
		flagsBeingShown.set(flagsBeingShown.size() - 1, flagToReplace);
		flagsHidden.set(position, flagBeingShownToReplace);

		swapingFlagImage.setImageResource(flagToReplace.flagResourceId);
		// Retagging the change slot makes its already bound click listener select this code.
		swapingFlagLayout.setTag(flagToReplace.code);
		swapingFlagName.setText(flagToReplace.textResourceString);

		mSoundPlayer.playLanguageSelect();
		setSelectedLocale((String) swapingFlagLayout.getTag());
		persist();
		refresh();
		if (mFlagListWindow != null) {
			mFlagListWindow.updateFlagList(flagsHidden);
			mFlagListWindow.dismiss();
			mFlagListWindow = null;
		}

		// Redraws the hidden entries into their popup views without binding clicks.
		for (Flag flag : flagsHidden) {
			setupFlag(flag, false);
		}

	}

	public void setAvailableLanguages(List<String> availableLanguages) {
		// When the complete first line is visible, four extra slots come before 01, 02 and the
		// change slot, giving seven shown flags instead of three.
		View complete = findViewById(R.id.first_line_complete_flags);
		if (complete != null) {
			if (complete.getVisibility() == View.VISIBLE) {
				flagsBeingShown.add(new Flag(R.id.flag_03, R.id.flag_name_03, R.id.flag_03_layout));
				flagsBeingShown.add(new Flag(R.id.flag_04, R.id.flag_name_04, R.id.flag_04_layout));
				flagsBeingShown.add(new Flag(R.id.flag_05, R.id.flag_name_05, R.id.flag_05_layout));
				flagsBeingShown.add(new Flag(R.id.flag_06, R.id.flag_name_06, R.id.flag_06_layout));
			}
		}

		flagsBeingShown.add(new Flag(R.id.flag_01, R.id.flag_name_01, R.id.flag_01_layout));
		flagsBeingShown.add(new Flag(R.id.flag_02, R.id.flag_name_02, R.id.flag_02_layout));
		flagsBeingShown.add(new Flag(R.id.flag_change, R.id.flag_name_change, R.id.flag_change_layout));

		// flags hidden ( change flag )
		flagsHidden.add(new Flag(R.id.flag_more_01, 0, 0));
		flagsHidden.add(new Flag(R.id.flag_more_02, 0, 0));
		flagsHidden.add(new Flag(R.id.flag_more_03, 0, 0));
		flagsHidden.add(new Flag(R.id.flag_more_04, 0, 0));

		// extra hidden flags without views for the remaining languages
		int possibleLanguages = flagsBeingShown.size() + flagsHidden.size();
		int availableSize = availableLanguages.size();
		for (int i = 0; i < availableSize - possibleLanguages; i++) {
			flagsHidden.add(new Flag(0, 0, 0));
		}
		int counter = 0;
		// Languages fill the shown slots in order, then continue into the hidden list through
		// counter. Slots beyond the language count keep a null code, which the lookups skip.
		for (; counter < flagsBeingShown.size(); counter++) {
			if (counter < availableLanguages.size()) {
				flagsBeingShown.get(counter).setLanguage(
						LanguageResourceMapper.getByCode(Language.get(availableLanguages.get(counter))));
				setupFlag(flagsBeingShown.get(counter), true);
			}
		}

		for (int i = 0; i < flagsHidden.size(); i++) {
			if (counter < availableLanguages.size()) {
				flagsHidden.get(i).setLanguage(
						LanguageResourceMapper.getByCode(Language.get(availableLanguages.get(counter))));
				setupFlag(flagsHidden.get(i), false);
				counter++;
			}
		}

		// Selects the saved or device locale and places the tick. This early refresh may see zero
		// sizes before the first layout; the one-shot global layout listener repeats it.
		restore();
		refresh();
	}

	public void setContext(Context mContext) {
		ctx = mContext;
	}

}
