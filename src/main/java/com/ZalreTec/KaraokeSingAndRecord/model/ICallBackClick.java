/*
 * Declares two handlers that each take an object: one for a click and one for a long click.
 */
package com.ZalreTec.KaraokeSingAndRecord.model;

public interface ICallBackClick {
    public void onClick(Object obj);

    public void onLongClick(Object obj);

}
