/*
 * Shares one name, "userinfo"; the field is static but not final, so reassigning it changes the
 * value every reader gets.
 */
package com.ralledex.myapplication.entity;

public class CommonData {
    public static String SP_USERINFO = "userinfo";
}
