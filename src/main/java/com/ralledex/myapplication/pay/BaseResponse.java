/*
 * A plain holder for the result, message and error code strings of a server reply.
 */
package com.ralledex.myapplication.pay;

public class BaseResponse {
    public String result;
    public String msg;
    public String errorCode;
}
