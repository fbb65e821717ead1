/*
 * Wraps a user response as a result code, an error code, a message and a UserData body. The fields
 * are kept and returned unchanged. data stays null until setData is called, and toString then
 * prints "data=null"; otherwise it nests UserData's output, which in turn nests userInfo.
 */
package com.ralledex.myapplication.entity;

public class UserJsonBean {
    /**
     * 返回码
     */
    private int result;
    /**
     * 错误码
     */
    private int errCode;
    /**
     * 错误信息
     */
    private String msg;
    /**
     * 数据主体
     */
    private UserData data;

    public void setResult(int result) {
        this.result = result;
    }
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
    public void setData(UserData data) {
        this.data = data;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public int getResult() {
        return result;
    }
    public int getErrCode() {
        return errCode;
    }
    public String getMsg() {
        return msg;
    }
    public UserData getData() {
        return data;
    }
    @Override
    public String toString() {
        return "UserJsonBean{" +
                "result=" + result +
                ", errCode=" + errCode +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
