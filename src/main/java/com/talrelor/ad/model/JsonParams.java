/*
 * Each instance owns one JSONObject, which put writes and toString serializes.
 */
package com.talrelor.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the beans sent to the servers: each setter puts its value under the server's key, a
 * nested bean is sent as a JSON object, and toString() is the JSON the server gets.
 */
public abstract class JsonParams {
	private final JSONObject json = new JSONObject();

	protected final void put(String key, Object value) {
		try {
			// The child's own JSONObject is stored, not a copy. Later setter calls on the child
			// still show up in the parent's JSON.
			json.put(key, value instanceof JsonParams ? ((JsonParams) value).json : value);
		} catch (JSONException e) {
			// A JSONException, for example from a NaN double, is only printed, and the key keeps
			// its earlier value.
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
