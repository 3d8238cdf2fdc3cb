/*
 * Groups fixed string and integer values, which are implicitly public static final.
 */
package com.ZalreTec.KaraokeSingAndRecord.utility;

public interface Constants {
     String APP_NAME = "Karoke";
     String SELECTED_IMAGES = "SELECTED_IMAGES";

     int CAPTURED_IMAGE_SIZE = 2000;
     int IMAGE_SIZE = 1000;
}
