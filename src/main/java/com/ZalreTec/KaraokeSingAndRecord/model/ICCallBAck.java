/*
 * Receives the integer position of a clicked SingleListAdatptor row.
 */
package com.ZalreTec.KaraokeSingAndRecord.model;

public interface ICCallBAck {
    public void getPosition(int position);
}
