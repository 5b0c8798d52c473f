/*
 * Builds a grid of language flags from a list of languages, placing them in horizontal rows of at
 * most mMaxFlagByLine items inside this vertical layout. When there are more languages than
 * row-by-line slots, a "more" item holds the overflow. setAvailableLanguages rebuilds all views
 * and state, then picks an initial selection from saved preferences or from the default language.
 * A click on a flag, or a pick from the more item, moves the tick, notifies the
 * OnLanguageSelectListener and, if persistence is on, stores the choice. mFlags and mLanguageShow
 * are index-aligned, so mFlags.get(i) displays mLanguageShow.get(i).
 */
package com.drabenex.gamescommon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;

import java.util.ArrayList;
import java.util.List;

@EViewGroup
	public class FlagsLayout extends LinearLayout implements OnClickListener, FlagsMoreItemView.OnMoreFlagItemSelectListener {


    @Bean
    protected DrabenexGamesPreferences mPreferences;

	/**
	 * Number of rows; afterView replaces both defaults with values from integer resources.
	 */
	private int mCantLine = 1 ;
	private int mMaxFlagByLine = 4 ;

	/**
	 * Created only in setAvailableLanguages, so setTextColor and the selection logic need that
	 * call first.
	 */
	private List<FlagItemView> mFlags;
	private List<Language> mLanguageShow;
	/**
	 * Null when every language fits. Otherwise it is a subList view of the caller's list, so the
	 * set calls in onSelect write through to that list.
	 */
	private List<Language> mLanguageHidden;
	private FlagsMoreItemView mMoreItemView = null;
	private OnLanguageSelectListener mSelectListener;
	private Language mLanguageDefault = null;
    /**
     * When true, selections are saved to preferences and restored by setAvailableLanguages.
     */
    private boolean mShouldPersistState = true;

	public FlagsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public FlagsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public FlagsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlagsLayout(Context context) {
		super(context);
	}

	/**
	 * Runs once the generated subclass signals that the view has been inflated.
	 */
	@AfterViews
	protected void afterView(){
		setOrientation(VERTICAL);
		setGravity(Gravity.TOP);
		mCantLine = getContext().getResources().getInteger(R.integer.flag_lines)	;
		mMaxFlagByLine = getContext().getResources().getInteger(R.integer.max_flags_by_line) ;
	}

    public void setPersistState(boolean shouldPersistState) {
        this.mShouldPersistState = shouldPersistState;
    }

	private void addFlag(LinearLayout currentLineLayout, Language langSelected ){
		FlagItemView itemView = FlagItemView_.build(getContext());
		itemView.setLanguage(langSelected);
		itemView.setOnClickListener(this);
		mFlags.add(itemView);
		// Width 0 with weight 1, against the row's weightSum of mMaxFlagByLine, gives each flag
		// 1/max of the row even on a partly filled row.
		currentLineLayout.addView(itemView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	private void addFlagMore(LinearLayout currentLineLayout, List<Language> langs ){
		mMoreItemView = FlagsMoreItemView_.build(getContext());
		mMoreItemView.setSelectListener(this);
		mMoreItemView.setLanguages(langs);
		currentLineLayout.addView(mMoreItemView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	private LinearLayout getNewLineLayout( ){
		LinearLayout currentLine = new LinearLayout(getContext());
	    // Fixing the weight sum to the maximum keeps flags in short rows from stretching; centre
	    // gravity centres them instead.
	    currentLine.setWeightSum(mMaxFlagByLine);
		currentLine.setOrientation(LinearLayout.HORIZONTAL);
		currentLine.setGravity(Gravity.CENTER_HORIZONTAL);
		return currentLine;
	}

	private void notifyLanguageSelected(Language value){
		if( mSelectListener != null )
			mSelectListener.onSelectedFlag(value);
	}

	/**
	 * Does nothing until setAvailableLanguages has built the lists. A visible language gets the
	 * tick. A hidden one goes through onSelect, which swaps it into the last slot, notifies again
	 * and persists if enabled. Anything else, or null, falls back to the first flag.
	 */
	private void setSelectedLanguage(Language languageDefault) {
		if( mLanguageShow != null && mFlags != null ){
			if(languageDefault != null){
				if( mLanguageShow.contains(languageDefault)){

					FlagItemView mViewCorrectTick = mFlags.get(mLanguageShow.indexOf(languageDefault));
					showCorrectTick(mViewCorrectTick);

					notifyLanguageSelected(languageDefault);

				}else if(mLanguageHidden != null && mLanguageHidden.contains(languageDefault) ){
					notifyLanguageSelected(languageDefault);
					onSelect(languageDefault);
				}else if( ! mFlags.isEmpty()){
					notifyLanguageSelected(mLanguageShow.get(0));
					showCorrectTick(mFlags.get(0));
				}
			}else if( ! mFlags.isEmpty()){
				notifyLanguageSelected(mLanguageShow.get(0));

				showCorrectTick(mFlags.get(0));
			}
		}
	}

	/**
	 * Clears every tick first; a null view or one that is not a FlagItemView leaves all flags
	 * unticked.
	 */
	private void showCorrectTick(View mViewCorrectTick ) {
		for( View flagView : mFlags){
			((FlagItemView)flagView).hideTick();
		}
		if( mViewCorrectTick != null && mViewCorrectTick instanceof FlagItemView){
			((FlagItemView)mViewCorrectTick).showTick();
		}
	}

	@Override
	public void onClick(View v) {
		showCorrectTick(v);

		// A view not found in mFlags gives -1 and is ignored after the tick is moved.
		int indexClicked = mFlags.indexOf(v);
		if(indexClicked > -1)	{
			Language language = mLanguageShow.get(indexClicked);
			notifyLanguageSelected(language);
            if (mShouldPersistState) {
                persistState(language);
            }
		}
	}

	@Override
	public void onSelect(Language language) {
        if (mShouldPersistState) {
            persistState(language);
        }
		notifyLanguageSelected(language);
		if( ! mFlags.isEmpty() ) {
			mFlags.get(mFlags.size() - 1).setLanguage(language);
			showCorrectTick(mFlags.get(mFlags.size() - 1));
			int index = mLanguageHidden.indexOf(language);
			if(index > -1 ){
				mLanguageHidden.set(index, mLanguageShow.get(mLanguageShow.size() - 1));
				mLanguageShow.set(mLanguageShow.size() - 1, language	);
				mMoreItemView.setLanguages(mLanguageHidden);
			}
		}
	}

    protected void persistState(Language language) {
        // Stores the enum name of the language's mapped code under GAME_LOCALE.
        mPreferences.putString(DrabenexGamesPreferences.Preference.GAME_LOCALE, LanguageResourceMapper.getByCode(language).getCode().name() );
    }

    protected void restoreState(List<Language> supportedLanguages) {
        Language selectedByPref = null;
        // Falls back to mLanguageDefault's name, or FlagUtils' default, when nothing is saved.
        String selectedActualCode = mPreferences.getString(DrabenexGamesPreferences.Preference.GAME_LOCALE,
                mLanguageDefault != null ? mLanguageDefault.name() : FlagUtils.getLanguageDefault());
        for(Language lang : supportedLanguages ) {
            LanguageResourceMapper _langResourceMapped = LanguageResourceMapper.getByCode(lang);
            // The loop keeps the last match. With no match, selectedByPref stays null and
            // setSelectedLanguage picks the first flag.
            if( _langResourceMapped != null && _langResourceMapped.getCode().name().compareTo(selectedActualCode) == 0 ){
                selectedByPref = lang;
            }
        }
        setSelectedLanguage(selectedByPref);
    }

    public void setAvailableLanguages(List<Language> supportedLanguages){

		// Example: 4 per line × 2 lines = 8 slots. Ten languages give 7 shown and 3 hidden, with
		// the more item in the eighth slot; eight languages are all shown.
		int flagsSupportedShowDirectly =  mMaxFlagByLine * mCantLine;
		// when there are more languages than slots, one slot is left for the "more" item
		if(supportedLanguages.size() > flagsSupportedShowDirectly){
			flagsSupportedShowDirectly--;
		}
		mLanguageShow = new ArrayList<Language>();
		mLanguageHidden = null;
		mFlags = new ArrayList<FlagItemView>();
		if( supportedLanguages.size() > flagsSupportedShowDirectly) {
			mLanguageShow = supportedLanguages.subList(0, flagsSupportedShowDirectly);
			mLanguageHidden = supportedLanguages.subList(flagsSupportedShowDirectly, supportedLanguages.size());
		}else{
			mLanguageShow = new ArrayList<Language>(supportedLanguages);
		}
		removeAllViews();
        // Starting at 1 means a row is closed after it has received mMaxFlagByLine flags. With max
        // 4 and 7 flags, rows hold 4 and 3, and the more item joins the last row. An empty list
        // still adds one empty row.
        int currentCountFlags = 1;
		LinearLayout currentLineLayout = getNewLineLayout();

		for(int i = 0 ; i < mLanguageShow.size();i++) {

            if (currentCountFlags > mMaxFlagByLine) {
                addView(currentLineLayout);
                currentLineLayout = getNewLineLayout();
                currentCountFlags = 1;
            }
            currentCountFlags ++;
            addFlag(currentLineLayout, mLanguageShow.get(i));
        }
		if(mLanguageHidden != null){
			addFlagMore(currentLineLayout, mLanguageHidden);
		}
		addView(currentLineLayout);

        // Without persistence, the selection is mLanguageDefault or else the first visible
        // language.
        if (mShouldPersistState) {
            restoreState(supportedLanguages);
        } else if (! mFlags.isEmpty()) {
            setSelectedLanguage(mLanguageDefault != null ? mLanguageDefault : mLanguageShow.get(0));
        }
	}

	/**
	 * Also serves as the fallback in restoreState and in setAvailableLanguages; selects
	 * immediately only if the lists already exist.
	 */
	public void setLanguageDefault(Language languageDefault){
		this.mLanguageDefault = languageDefault	;
		setSelectedLanguage(mLanguageDefault);
	}

	public void setLanguageSelectListener(OnLanguageSelectListener selectListener){
		this.mSelectListener = selectListener;
	}

	public void setTextColor( int color ){
		for(FlagItemView item : mFlags) {
			item.setTextColor(color);
		}
		if( mMoreItemView != null ){
			mMoreItemView.setTextColor(color);
		}
	}

	public interface OnLanguageSelectListener {
		void onSelectedFlag(Language itemSelected)	;
	}
}
