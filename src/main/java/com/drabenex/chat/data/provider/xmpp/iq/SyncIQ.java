/*
 * Builds a GET sync query in the drabenex:iq:sync namespace, adding a date attribute with the last
 * sync time in milliseconds only when that time is positive.
 */
package com.drabenex.chat.data.provider.xmpp.iq;

import java.util.Locale;

import org.jivesoftware.smack.packet.IQ;

public class SyncIQ extends IQ {

    private long lastSyncMillis;
    private boolean resultOK = false;

    public SyncIQ(long lastSync) {
        this.setType(Type.GET);
        this.setLastSync(lastSync);
    }

    public SyncIQ(boolean resultOK) {
        this.resultOK = resultOK;
    }

    private void setLastSync(long lastSync) {
        this.lastSyncMillis = lastSync;
    }


    @Override
    public CharSequence getChildElementXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<query");
        sb.append(" xmlns=\"%s\"");
        // For a time of 0 or less the %d placeholder is left out and String.format ignores the
        // unused argument, giving an element with only xmlns; for 1500 it adds date="1500".
        if(lastSyncMillis > 0) {
            sb.append(" date=\"%d\"");
        }
        sb.append("/>");
        return String.format(Locale.US,
                sb.toString(),
                "drabenex:iq:sync", lastSyncMillis
        );
    }

    public long getLastSyncMillis() {
        return lastSyncMillis;
    }
}
