package com.ellerix.famiguard.api.client;

import org.json.JSONException;

/**
 * Result of one HttpClient request, called on the main thread.
 */
public interface JsonCallback {
    /**
     * @param requestId the id the request was made with
     */
    void onSuccess(String response, int requestId) throws JSONException;

    /**
     * "code,msg" when the server answered with a code other than 200, else plain text.
     */
    void onError(String message);
}
