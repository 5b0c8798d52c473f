package com.drabenex.useranalytics;

/**
 * The name of a user event or user attribute. Keys with the same name are the same key.
 */
public class UserInfoKey {

    private final String mName;

    public UserInfoKey(String name) {
        mName = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserInfoKey && mName.equals(((UserInfoKey) o).mName);
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    public String name() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
