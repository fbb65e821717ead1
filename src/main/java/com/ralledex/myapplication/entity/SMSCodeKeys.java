/*
 * Interface constants, implicitly public static final, holding the codes "1" through "4".
 */
package com.ralledex.myapplication.entity;

public interface SMSCodeKeys {
    String LOGIN_CODE = "1";
    String CHANGE_PHONE_CODE = "2";
    String CHANGE_PWD_CODE = "3";
    String SET_PWD_CODE = "4";

}
