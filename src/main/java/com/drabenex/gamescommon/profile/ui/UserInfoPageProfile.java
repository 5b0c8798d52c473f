/*
 * A horizontal layout that shows a user's handle and nationality. A subclass binds its three text
 * view fields once its layout is inflated, so loadData can only be called after that.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.NationalityManager;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

public class UserInfoPageProfile extends LinearLayout{

    protected UsernameCustomFontTextView username;
    protected CustomFontTextView nationality;
    protected CustomFontTextView description;

    public UserInfoPageProfile(Context context) {
        super(context);
    }

    public UserInfoPageProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null data leaves the views untouched. Nationality is hidden when the DTO has none or when
     * NationalityManager yields an empty name, and it is made visible again otherwise, so reusing
     * the view for another user resets it.
     */
    public void loadData(final UserDTO data){
        if(data != null){
            username.setUsernameWithArroba(data.getUsername());

            if(data.getNationality() == null) {
                nationality.setVisibility(GONE);
            } else {
                String region = NationalityManager.getName(getContext(), data.getNationality());
                if(TextUtils.isEmpty(region)) {
                    nationality.setVisibility(GONE);
                } else {
                    nationality.setText(region);
                    nationality.setVisibility(VISIBLE);
                }
            }
        }
    }
}
