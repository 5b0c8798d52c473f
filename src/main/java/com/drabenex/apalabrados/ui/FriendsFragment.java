/*
 * Friend-picker screen for starting a new game, built on BaseNewGameFriendsFragment. It supplies
 * the three converters that turn friends, recent friends and search results into list sections.
 * Each converter is created on its first request and reused after that. Instances are made through
 * FriendsFragment_, which injects the language argument and the data source.
 */
package com.drabenex.apalabrados.ui;

import android.support.v4.app.Fragment;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.findfriend.BaseNewGameFriendsFragment;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;

public class FriendsFragment extends BaseNewGameFriendsFragment {

    /**
     * Set by FriendsFragment_ during onCreate and null before then.
     */
    ApalabradosDataSource mPreguntadosDataSource;

    private INewGameUserSectionConverter<UserListDTO> mFriendSectionConverter;
    private INewGameUserSectionConverter<UserListDTO> mRecentFriendsSectionConverter;
    private INewGameUserSectionConverter<SuggestedOpponentDTO> mSearchResultConverter;

    /**
     * Passes the language as a fragment argument, so it survives re-creation and is read back into
     * mLanguage in onCreate.
     */
    public static Fragment getNewFragment(Language language) {
        return FriendsFragment_.builder()
                .mLanguage(language)
                .build();
    }

    @Override
    protected INewGameUserSectionConverter<UserListDTO> getFriendsConverter() {
        // Lazy creation: the first call builds the converter with this fragment, and later calls
        // return the same instance.
        if(mFriendSectionConverter == null) {
            mFriendSectionConverter = new FriendsSectionConverter(this);
        }
        return mFriendSectionConverter;
    }

    @Override
    protected INewGameUserSectionConverter<UserListDTO> getRecentFriendsConverter() {
        if(mRecentFriendsSectionConverter == null) {
            mRecentFriendsSectionConverter = new RecentFriendsSectionConverter(this);
        }
        return mRecentFriendsSectionConverter;
    }

    @Override
    protected INewGameUserSectionConverter<SuggestedOpponentDTO> getSearchResultConverter() {
        if(mSearchResultConverter == null) {
            mSearchResultConverter = new SearchResultSectionConverter(this);
        }
        return mSearchResultConverter;
    }
}
