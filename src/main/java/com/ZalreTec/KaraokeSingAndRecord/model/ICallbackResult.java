/*
 * Reports an outcome as either a success object or an error string.
 */
package com.ZalreTec.KaraokeSingAndRecord.model;

public interface ICallbackResult {
    public void onSuccess(Object obj);

    public void onFailure(String error);
}
