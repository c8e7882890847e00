// Stand-in for the Facebook SDK (com.facebook), a sign-in, app-events and sharing service that
// can't be had here. No server: the "me" request is answered from the account that the
// sign-in carried, with only the fields asked for.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Runs the request at once (no server to wait for); with no token there is no object.
     */
    public void executeAsync() {
        JSONObject me = null;
        if (token != null) {
            me = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    if (field.equals("id")) {
                        me.put("id", token.userId);
                    } else if (field.equals("name")) {
                        me.put("name", token.name);
                    } else if (field.equals("picture") && token.pictureUrl != null) {
                        me.put("picture", new JSONObject().put("data", new JSONObject().put("url", token.pictureUrl)));
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        // Callback runs before executeAsync returns, on the caller's thread; the Facebook SDK
        // calls back later on the main thread.
        callback.onCompleted(me, new GraphResponse());
    }
}
