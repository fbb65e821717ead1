/*
 * Holds string keys that are shared as constants for actions and results.
 */
package com.common.constants;

public interface ActionConstants {

    String IMG_CHOOSE_ALBUM_KEY = "IMG_CHOOSE_ALBUM";

    String RESULT_OK_KEY = "result_ok";
}
