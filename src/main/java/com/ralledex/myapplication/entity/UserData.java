/*
 * Holds the body of a login response: the int user id, the session token and a nested userInfo
 * with the profile. toString prints all three, quoting id like a string and expanding userInfo
 * through that class's own toString.
 */
package com.ralledex.myapplication.entity;

public class UserData {
    // 用户id
    private int id;
    // 登录令牌
    private String token;
    // 用户详情
    private userInfo userInfo;

    public void setId(int id) {
        this.id = id;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setUserInfo(userInfo userInfo) {
        this.userInfo = userInfo;
    }
    public int getId() {
        return id;
    }
    public String getToken() {
        return token;
    }
    public userInfo getUserInfo() {
        return userInfo;
    }
    @Override
    public String toString() {
        return "UserData{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
