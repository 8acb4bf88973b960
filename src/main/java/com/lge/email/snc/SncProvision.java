/*
 * Implements an Apache HttpClient response handler: handleResponse forwards each HttpResponse to
 * parseResponse, which returns null. The nested Callback declares the success and error hooks that
 * a response consumer implements.
 */
package com.lge.email.snc;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public class SncProvision implements ResponseHandler<Void> {
    public interface Callback {
        void onResponseSuccess(long requestCode, int statusCode, String response);

        void onResponseError(long requestCode, int requestType, int statusCode,
                String errorMessage, int errorCode);
    }

    @Override
    public Void handleResponse(HttpResponse response) {
        return parseResponse(response);
    }

    public Void parseResponse(HttpResponse response) {
        return null;
    }
}
