// Stand-in for the Facebook SDK's com.facebook.GraphRequest: without a session every request answers an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final Callback mCallback;

    private GraphRequest(Callback callback) {
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(callback == null ? null : new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(null, response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(callback == null ? null : new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(null, response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(callback);
    }

    /**
     * Ignores the bundle, where the SDK sends these parameters with the request.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Sends nothing: every request gets this error response, where the SDK would call the Graph
     * API and return its answer.
     */
    public GraphResponse executeAndWait() {
        return new GraphResponse(new FacebookRequestError("No Facebook session"));
    }

    public void executeAsync() {
        final GraphResponse response = executeAndWait();
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onCompleted(response);
                }
            });
        }
    }
}
