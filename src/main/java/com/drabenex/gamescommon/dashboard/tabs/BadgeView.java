/*
 * Shows a per-key notification count as text and hides itself when that count is zero or less.
 * When notified as an Observer, it reads the count for its key from the shared
 * NotificationBadgeManager and applies it on the UI thread. The key must be set before any
 * notification arrives.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.annotations.Bean;

import java.util.Observable;
import java.util.Observer;

public class BadgeView extends CustomFontTextView implements Observer{

    @Bean
    protected NotificationBadgeManager mNotificationBadgeManager;

    private Observer mObserverParent;
    String key = null;
    /**
     * Counts above this cap are shown as the cap followed by "+".
     */
    private int maxNotifications = 9;



    private boolean showAll = false;

    public BadgeView(Context context) {
        super(context);
    }
    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getNotificationKey() {
        return key;
    }

    public Observer getObserverParent() {
        return mObserverParent;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setMaxNotifications(int max){
        maxNotifications = max;
    }

    public void setNotificationKey(String key) {
        this.key = key;
        
    }

    public void setObserverParent(Observer observer) {
        this.mObserverParent = observer;
    }

    /**
     * With the default cap of 9, n = 12 gives "9+" and n = 9 gives "9"; zero would print "0", but
     * the callers hide the view instead.
     */
    public void update(int n) {
        if(n > maxNotifications){
            setText(maxNotifications + "+");
        }else{
            setText("" + n);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A missing key fails fast with a RuntimeException rather than querying the manager with a
        // null or empty key.
        if(TextUtils.isEmpty(key)){
            throw new RuntimeException("BadgeView necesita el notificationKey con el cual obtener las notificaciones del BadgeNotificationManager.");
        }
        // Observable notifications may arrive on any thread, so the view changes are queued to run
        // on the view's UI thread.
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                int n = mNotificationBadgeManager.getNotifications(key);
                // Zero or negative counts set the badge to GONE, so it also gives up its layout
                // space.
                if (n > 0) {
                    setVisibility(VISIBLE);
                    update(n);
                }else {
                    setVisibility(GONE);
                }

                invalidate();
            }
        };
        post(r);
    }
}
