/*
 * Orders users by unformatted name using the supplied Collator, so the order follows the
 * collator's rules. Users with an empty or null name sort after users that have a name.
 */
package com.drabenex.gamescommon.findfriend;

import android.text.TextUtils;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.text.Collator;
import java.util.Comparator;

public class NameComparator implements Comparator<UserDTO> {

    private Collator collator;

    public NameComparator(Collator collator) {
        this.collator = collator;
    }

    /**
     * Worked cases: "Ana" against null gives -1, null against "Ana" gives 1, and two empty names
     * give 0, so the sort decides their relative order.
     */
    public int compare(UserDTO Object1, UserDTO Object2) {
        int result = 0;

        String o1Name = Object1.getNameUnformatted();
        String o2Name = Object2.getNameUnformatted();
        if (!TextUtils.isEmpty(o1Name) && !TextUtils.isEmpty(o2Name)) {
            result = collator.compare(o1Name, o2Name);
        } else if (!TextUtils.isEmpty(o1Name) && TextUtils.isEmpty(o2Name)) {
            result = -1;
        } else if (TextUtils.isEmpty(o1Name) && !TextUtils.isEmpty(o2Name)) {
            result = 1;
        }

        return result;

    }

    @Override
    public boolean equals(Object o) {
        return false;
    }
}
