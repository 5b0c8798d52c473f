/*
 * Keeps a short list of recently searched app users, newest first, in a UserListDTO stored as JSON
 * in private SharedPreferences. afterInject loads the list and must run after mContext is set.
 * Each change goes through save. clean resets both the stored copy and the in-memory copy to an
 * empty object.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.tools.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentlySearchedManager {

	private UserListDTO userList;

	protected Context mContext;

    /**
     * A missing key falls back to "{ }", which Gson turns into a UserListDTO with unset fields, so
     * the inner list may be null; addNewSearch handles that case.
     */
    public void afterInject(){
		SharedPreferences sharedPref = mContext.getSharedPreferences(RecentlySearchedManager.class.getName(),Context.MODE_PRIVATE);
		String profileJson = sharedPref.getString("Recently_searched", "{ }");
		this.userList = AppUtils.getGson().fromJson(profileJson, UserListDTO.class);
	}


    public UserListDTO getRecentlySearched() {
        return userList;
    }

    public void addNewSearch(UserDTO pUser){
	    if (userList ==null || userList.getList()==null) {
		    userList =new UserListDTO();
		    userList.setList(new ArrayList<UserDTO>());
	    }
	    // Only app users are recorded. Removing an equal entry before inserting at index 0 moves a
	    // repeated search to the front. With five stored users, a sixth one makes the size 6, and
	    // the trim keeps indices 0 to 4.
	    if (pUser != null && pUser.getIs_app_user()) {
		    List<UserDTO> listOfSearchs = userList.getList();
		    listOfSearchs.remove(pUser);
		    listOfSearchs.add(0, pUser);
		    if (listOfSearchs.size()>5) {
			    listOfSearchs = listOfSearchs.subList(0, 5);
		    }
		    userList.setList(listOfSearchs);
		    userList.setTotal((long)listOfSearchs.size());
		    save();
	    }
    }


	private void save() {

		String profileJson = com.drabenex.tools.utils.AppUtils.getGson().toJson(userList);

		SharedPreferences sharedPref = mContext.getSharedPreferences(RecentlySearchedManager.class.getName(),Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("Recently_searched", profileJson);
		// commit writes synchronously, so the read below sees the new JSON, and userList is
		// replaced with what was persisted.
		editor.commit();
		String saveProfile = sharedPref.getString("Recently_searched", "{ }");

		//Converting here:
		this.userList = AppUtils.getGson().fromJson(saveProfile, UserListDTO.class);

	}


	public void changeStateFavorite(UserDTO pUser) {
		if (userList!=null && userList.getList()!=null && userList.getList().contains(pUser)) {
			// The flag is copied onto the stored entry found by indexOf. This lets the id-only
			// probe built by the overload below update it whenever UserDTO equality matches that
			// probe.
			userList.getList().get(userList.getList().indexOf(pUser)).setIsFavorite(pUser.isFavorite());
			save();
		}
	}

	public void changeStateFavorite(Long id, boolean favorite) {
		UserDTO userDTO = new UserDTO(id);
		userDTO.setIsFavorite(favorite);
		changeStateFavorite(userDTO);
	}


	public void clean() {

		SharedPreferences sharedPref = mContext.getSharedPreferences(RecentlySearchedManager.class.getName(),Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("Recently_searched", "{ }");
		editor.commit();
		this.userList = AppUtils.getGson().fromJson("{ }", UserListDTO.class);
	}


}
