/*
 * Declares string constants for the payment package: a WeChat app id plus code, type and state
 * values written as numeric strings.
 */
package com.ralledex.myapplication.pay;

public interface PayConstants {

    //weixin
    String appId = "YOUR_WECHAT_APP_ID";

    String codeZero = "0";
    String codeOne = "1";
    String codeMinusOne = "-1";
    String codeMinusTwo = "-2";

    String typeOne="1";
    String typeTwo="2";


    String stateZero = "0";
    String stateOne = "1";
    String stateTwo = "2";

}
