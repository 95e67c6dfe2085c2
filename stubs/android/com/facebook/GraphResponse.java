/* Stand-in for the Facebook SDK's GraphResponse: the raw body of a Graph answer and either its
 * JSON object or, when the request failed, the error. */
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final String rawResponse;
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(String rawResponse, JSONObject jsonObject, FacebookRequestError error) {
        this.rawResponse = rawResponse;
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The parsed answer; null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    /** Null when the request succeeded. */
    public FacebookRequestError getError() {
        return error;
    }
}
