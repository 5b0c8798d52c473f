/*
 * Handles connectivity broadcasts: logs the network details carried in the intent, then tells the
 * XMPP chat data source whether the device is connected now. The connected or lost decision comes
 * from the system's current active network; the NetworkInfo in the broadcast is only logged. A
 * broadcast without extras is ignored completely.
 */
package com.drabenex.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabenex.chat.data.provider.XMPPChatDataSource;
import com.drabenex.chat.data.provider.XMPPChatDataSource_;
import com.drabenex.chat.log.CLogger;

public class NetworkStateReceiver extends BroadcastReceiver {

    XMPPChatDataSource mChatDataSource;

    /**
     * Writes one info line per NetworkInfo attribute under the XMPP_CONNECTION tag. The output is
     * diagnostic only and drives no decision.
     */
    private void showNetworkInformation(NetworkInfo networkInfo) {
        CLogger.i("XMPP_CONNECTION", "Tipo : " + String.valueOf(networkInfo.getType()));
        CLogger.i("XMPP_CONNECTION", "Sub-Tipo : " + String.valueOf(networkInfo.getSubtype()));
        CLogger.i("XMPP_CONNECTION", "Availability : "
                + String.valueOf(networkInfo.isAvailable()));
        CLogger.i("XMPP_CONNECTION", "ConnectedOrConnecting : "
                + String.valueOf(networkInfo.isConnectedOrConnecting()));
        CLogger.i("XMPP_CONNECTION", "Failover : "
                + String.valueOf(networkInfo.isFailover()));
        CLogger.i("XMPP_CONNECTION", "Roaming : "
                + String.valueOf(networkInfo.isRoaming()));

        CLogger.i("XMPP_CONNECTION", "DetailedState : "
                + networkInfo.getDetailedState());
        CLogger.i("XMPP_CONNECTION", "Extra-Info : " + networkInfo.getExtraInfo());
        CLogger.i("XMPP_CONNECTION", "Reason : " + networkInfo.getReason());
        CLogger.i("XMPP_CONNECTION", "State : " + networkInfo.getState());
        CLogger.i("XMPP_CONNECTION", "SubtypeName : " + networkInfo.getSubtypeName());
        CLogger.i("XMPP_CONNECTION", "TypeName : " + networkInfo.getTypeName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looks up the data source from the context on every broadcast rather than keeping one
        // from an earlier call.
        mChatDataSource = XMPPChatDataSource_.getInstance_(context);

        // With no extras, neither onConnectionRestored nor onConnectionLost is called.
        if (intent.getExtras() != null) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                showNetworkInformation(networkInfo);
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service gives null here, which leads to onConnectionLost. A
            // network that is still connecting also counts as lost, because isConnected must be
            // true.
            NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // Connected
                mChatDataSource.onConnectionRestored();
            } else {
                // Not connected
                mChatDataSource.onConnectionLost();
            }
        }
    }
}
