/*
 * Merges two user lists into one new list sorted by name. Game friends are all kept, while a
 * Facebook friend is added only if his Facebook id has not been seen yet. A null list counts as
 * empty.
 */
package com.drabenex.gamescommon.findfriend;

import android.text.TextUtils;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Agrega a los amigos del juego los de Facebook que todavia no estan (por id de Facebook) y ordena todo por nombre.
 */
public class FriendListsMergerAlphabetical implements FriendListsMerger {

    @Override
    public List<UserDTO> merge(List<UserDTO> friends, List<UserDTO> facebookFriends) {
        List<UserDTO> merged = new ArrayList<UserDTO>();
        // Holds the Facebook ids of users already merged.
        Set<String> facebookIds = new HashSet<String>();
        if (friends != null) {
            for (UserDTO friend : friends) {
                merged.add(friend);
                if (!TextUtils.isEmpty(friend.getFacebook_id())) {
                    facebookIds.add(friend.getFacebook_id());
                }
            }
        }
        if (facebookFriends != null) {
            for (UserDTO facebookFriend : facebookFriends) {
                // Set.add returns false for an id already present, so this also drops repeats
                // within facebookFriends itself. Users without an id are always added. Example:
                // game friend ids f1 and f2, plus Facebook friends f2, f3 and f3, merge into four
                // users.
                if (TextUtils.isEmpty(facebookFriend.getFacebook_id()) || facebookIds.add(facebookFriend.getFacebook_id())) {
                    merged.add(facebookFriend);
                }
            }
        }
        // The sort uses NameComparator built on the default-locale Collator, so the order follows
        // the device's language rules.
        Collections.sort(merged, new NameComparator(Collator.getInstance()));
        return merged;
    }
}
