/*
 * Replacement for the channel SDK's JSON coder (the SDK is not served), doing the real work
 * through org.json.
 */
package com.nzwyx.game.common.code.impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonObjectCoder {
    /**
     * Decodes a JSON object's text into target, or into a new map when target is null, and
     * returns that map.
     */
    public Map<String, Object> decode(String text, Map<String, Object> target) {
        Map<String, Object> result = target != null ? target : new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, json.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + text, e);
        }
        return result;
    }
}
