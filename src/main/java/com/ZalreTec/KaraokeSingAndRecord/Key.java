/*
 * Holds the API key string as one shared constant.
 */
package com.ZalreTec.KaraokeSingAndRecord;

public class Key {
    public  static final String key_id = "YOUR_API_KEY";
}
