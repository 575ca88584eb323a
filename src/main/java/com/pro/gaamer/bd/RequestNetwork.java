/*
 * Defines the listener contract for tagged requests: a success callback with body and response
 * headers, and an error callback with a message.
 */
package com.pro.gaamer.bd;

import android.app.Activity;

import java.util.HashMap;

public class RequestNetwork {

	public RequestNetwork(Activity _activity) {
	}

	public interface RequestListener {
		void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders);

		void onErrorResponse(String _tag, String _message);
	}
}
