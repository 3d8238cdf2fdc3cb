/*
 * Declares a single handler that receives one completion object.
 */
package com.ZalreTec.KaraokeSingAndRecord.model;

public interface ICallBack {
    public void onComplete(Object object);
}
