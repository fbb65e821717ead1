package com.ralledex.myapplication.entity;

/**
 * Four public static, non-final String codes, "1" to "4", each labelled by its trailing comment.
 */
public class SmsLoginKeys {
    public  static String BIND_PHONE = "1";  //绑定手机号
    public   static String LOGINBY_PHONE ="2";  //手机号登录
    public   static String BIND_NEWPHONE = "3";  //换绑手机号
    public   static String BIND_NEWPWD = "4";  //设置新密码
}
