/*
 * Immutable Jira project version as getVersions builds it: id, display name and released flag.
 * toString returns the name, so anything that prints a version, such as a list widget, shows its
 * name.
 */
package com.drabenex.tools.bugcatcher;

public class ProjectVersion {

    private final String versionId;
    private final String versionName;
    private final boolean released;

    public ProjectVersion(String versionId, String versionName, boolean released) {
        this.versionId = versionId;
        this.versionName = versionName;
        this.released = released;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean wasReleased() {
        return released;
    }

    @Override
    public String toString() {
        return versionName;
    }

}
