/*
 * Models a player profile, built either from a few known values or by reading a JSON object from
 * the server. The JSON constructor requires id and username and reads every other key only when it
 * is present, so a field left at its default (-1 for counts, "" for text, "XX" for language codes)
 * means the value was not sent. Per-language game counts are reduced to the two most played
 * languages plus a count of the rest. Record figures go into a nested Stats object, and Player
 * forwards its getters to it. Blacklist and favorite flags can be flipped after loading.
 */
package com.drabenex.apalabrados.model;

import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Player {

	String username = "";
	String email = "";
	long id = -1;
	String facebook_id = "";
	String facebook_name = "";
	/**
	 * fb_show_name decides whether getFacebookName returns the name; fb_show_picture is what
	 * allowDisplayPicture reports.
	 */
	boolean fb_show_name = true;
	boolean fb_show_picture = true;
	String message = "";
	String last_move = "";

	/**
	 * Filled from games_by_language: primary is the most played language, secondary the next, and
	 * moreLanguagesGames counts the languages beyond those two. The -1 and "XX" values stay when
	 * there is no such entry.
	 */
	int primaryLanguageGames = -1;
	String primaryLanguage = "XX";
	int secondaryLanguageGames = -1;
	String secondaryLanguage = "XX";
	int moreLanguagesGames = -1;

	boolean is_blacklisted = false;
	boolean is_favorite = false;
	boolean is_pro = false;
	boolean has_pass = false;
	int alerts_count = -1;

	String last_log = "";
	int my_wins = -1;
	int opponent_wins = -1;
	boolean is_app_user = true;

	int words_played = -1;
	int total_words_played = -1;

	boolean empty = false;
	Stats stats = new Stats();

	public Player() {
	}

	public Player(final String username, final String fbId, final long id) {
		this.username = username;
		facebook_id = fbId;
		this.id = id;
	}

	/**
	 * Throws JSONException if id or username is missing, or if a key that is present holds a value
	 * that cannot be read as the requested type.
	 */
	public Player(final JSONObject obj) throws JSONException {
		id = obj.getInt("id");
		username = obj.getString("username");

		if (obj.has("email"))
			email = obj.getString("email");

		if (obj.has("facebook_id"))
			facebook_id = obj.getString("facebook_id");

		if (obj.has("facebook_name"))
			facebook_name = obj.getString("facebook_name");

		if (obj.has("fb_show_name"))
			fb_show_name = obj.getBoolean("fb_show_name");

		if (obj.has("fb_show_picture"))
			fb_show_picture = obj.getBoolean("fb_show_picture");

		JSONArray countsByLang = null;
		if (obj.has("games_by_language")) {
			countsByLang = obj.getJSONArray("games_by_language");

			// An empty array leaves the language fields at their defaults; without this guard,
			// langGames[0] would fail.
			final int msize = countsByLang.length();
			if (msize > 0) {
				final GamesByLanguage[] langGames = new GamesByLanguage[msize];
				for (int i = 0; i < msize; ++i) {
					final JSONObject item = countsByLang.getJSONObject(i);
					langGames[i] = new GamesByLanguage();

					if (item != null) {
						langGames[i].language = item.getString("language");
						langGames[i].count = item.getInt("count");
					}
				}

				// Most played language first
				Arrays.sort(langGames, new Comparator<GamesByLanguage>() {
					@Override
					public int compare(GamesByLanguage arg1, GamesByLanguage arg0) {
						// The parameters are swapped, so this compares arg0's count to arg1's and
						// sorts by count in descending order. Arrays.sort on objects is stable, so
						// equal counts keep their server order.
						return Integer.valueOf(arg0.count).compareTo(arg1.count);
					}
				});

				// Example: es 5, en 9, fr 2, it 1 sorts to en, es, fr, it. That gives primary en
				// with 9 games, secondary es with 5, and moreLanguagesGames 2.
				primaryLanguage = langGames[0].language;
				primaryLanguageGames = langGames[0].count;

				if (msize > 1) {
					secondaryLanguage = langGames[1].language;
					secondaryLanguageGames = langGames[1].count;
				}
				if (msize > 2)
					moreLanguagesGames = msize - 2;
			}
		}

		// Only status.message is read; the status object's other keys are ignored.
		if (obj.has("status")) {
			final JSONObject status = obj.getJSONObject("status");
			if (status.has("message")) {
				message = status.getString("message");
			}
		}

		// Every stats key is optional; a missing one keeps the Stats default.
		if (obj.has("stats")) {
			final JSONObject st = obj.getJSONObject("stats");

			// From the nested last_move object, only its play_date string is kept.
			if (st.has("last_move")) {
				final JSONObject lastMove = st.getJSONObject("last_move");
				if (lastMove.has("play_date")) {
					last_move = lastMove.getString("play_date");
				}
			}
			
			if (st.has("top_play")) {
				stats.setTopPlay(st.getInt("top_play"));
			}
			
			if (st.has("top_play_language")) {
				stats.setTopPlayLanguage(st.getString("top_play_language"));
			}
			
			if (st.has("best_game_points")) {
				stats.setBestGamePoints(st.getInt("best_game_points"));
			}
			
			if (st.has("best_game_language")) {
				stats.setBestGameLanguage(st.getString("best_game_language"));
			}
			
			if (st.has("longest_word")) {
				stats.setLongestWord(st.getString("longest_word"));
			}
			
			if (st.has("longest_word_language")) {
				stats.setLongestWordLanguage(st.getString("longest_word_language"));
			}
			
			if (st.has("games_resign")) {
				stats.setGamesResign(st.getInt("games_resign"));
			}
			
			if (st.has("games_lost")) {
				stats.setGamesLost(st.getInt("games_lost"));
			}
			
			if (st.has("games_played")) {
				stats.setGamesPlayed(st.getInt("games_played"));
			}
			
			if (st.has("games_won")) {
				stats.setGamesWon(st.getInt("games_won"));
			}
		}

		if (obj.has("my_wins"))
			my_wins = obj.getInt("my_wins");

		if (obj.has("opponent_wins"))
			opponent_wins = obj.getInt("opponent_wins");

		if (obj.has("is_blacklisted"))
			is_blacklisted = obj.getBoolean("is_blacklisted");

		if (obj.has("is_favorite"))
			is_favorite = obj.getBoolean("is_favorite");

		if (obj.has("is_pro"))
			is_pro = obj.getBoolean("is_pro");

		if (obj.has("has_pass"))
			has_pass = obj.getBoolean("has_pass");

		if (obj.has("alerts_count"))
			alerts_count = obj.getInt("alerts_count");

		if (obj.has("last_log"))
			last_log = obj.getString("last_log");

		if (obj.has("is_app_user"))
			is_app_user = obj.getBoolean("is_app_user");

		if (obj.has("words_played"))
			words_played = obj.getInt("words_played");

		if (obj.has("total_words_played"))
			total_words_played = obj.getInt("total_words_played");
	}

	public boolean allowDisplayPicture() {
		return fb_show_picture;
	}

	public String getBestGameLanguage() {
		return stats.getBestGameLanguage();
	}

	public int getBestGamePoints() {
		return stats.getBestGamePoints();
	}

	/**
	 * Both campaign word counts stay -1 unless the JSON carried words_played and
	 * total_words_played.
	 */
	public int getCampaignTotalWordsPlayed() {
		return total_words_played;
	}

	public int getCampaignWordsPlayed() {
		return words_played;
	}

	public String getEmail() {
		return email;
	}

	public String getFacebookId() {
		return facebook_id;
	}

	/**
	 * Returns "" when the player hides the Facebook name; getFacebookNameAccount returns the
	 * stored name regardless.
	 */
	public String getFacebookName() {
		return fb_show_name ? facebook_name : "";
	}

	public String getFacebookNameAccount() {
		return facebook_name;
	}

	public int getGamesLost() {
		return stats.getGamesLost();
	}

	public int getGamesResigned() {
		return stats.getGamesResigned();
	}

	public int getGamesWon() {
		return stats.getGamesWon();
	}

	public String getLastMove() {
		return last_move;
	}

	public String getLongestWord() {
		return stats.getLongestWord();
	}

	public String getLongestWordLanguage() {
		return stats.getLongestWordLanguage();
	}

	public int getMyWins() {
		return my_wins;
	}

	public int getOpponentWins() {
		return opponent_wins;
	}

	public String getPrimaryLanguage() {
		return primaryLanguage;
	}

	public int getPrimaryLanguageGames() {
		return primaryLanguageGames;

	}

	public String getSecondaryLanguage() {
		return secondaryLanguage;
	}

	public int getSecondaryLanguageGames() {
		return secondaryLanguageGames;
	}

	public String getStatusMessage() {
		return message;
	}

	public int getTopPlay() {
		return stats.getTopPlay();
	}

	public String getTopPlayLanguage() {
		return stats.getTopPlayLanguage();
	}
	
	public long getUserId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public boolean hasPass() {
		return has_pass;
	}

	public boolean isAppUser() {
		return is_app_user;
	}

	public boolean isBlacklisted() {
		return is_blacklisted;
	}

	public boolean isFavorite() {
		return is_favorite;
	}

	/**
	 * Number of languages played beyond the top two, or -1 when there were two or fewer.
	 */
	public int moreLanguagesGames() {
		return moreLanguagesGames;
	}

	/**
	 * Only sets the field; getFacebookName reflects the new value at once.
	 */
	public void setAllowDisplayFacebookName(final boolean v) {
		fb_show_name = v;
	}

	public void setAllowDisplayPicture(final boolean v) {
		fb_show_picture = v;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setFacebookId(final String fbId) {
		facebook_id = fbId;
	}

	public void setFacebookName(final String fbName) {
		facebook_name = fbName;
	}

	public void setIsAppUser(final boolean value) {
		is_app_user = value;
	}

	public void setUserId(final long uid) {
		id = uid;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	/**
	 * Flips the flag in this object only; nothing here sends the change anywhere.
	 */
	public void toggleBlacklisted() {
		is_blacklisted = !is_blacklisted;
	}

	public void toggleFavorite() {
		is_favorite = !is_favorite;
	}

	/**
	 * Sort record for one games_by_language entry, created while the JSON constructor picks the
	 * top languages.
	 */
	class GamesByLanguage {
		public String language;
		public int count;

		GamesByLanguage() {
			this.language = "XX";
			this.count = -1;
		}
	}
}
