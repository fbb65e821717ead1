/*
 * Builds the profile request from a mutable body in a fixed order. It stamps the current time,
 * then signs from the body's keys and form, then serialises the body with Gson and encodes the
 * JSON. The timestamp has to be set before signing so the sign covers it, and the sign before
 * toJson so it is carried in the output.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

/**
 * Signed params of USER_ACTION_URL: the profile (avatar url, name, sex, birthday, city).
 */
public class MyInfoRequest {

    /**
     * Changes the body passed in: its timestamp and sign are overwritten on every call.
     */
    public String getSignedParams(MyInfoBody body) {
        // Milliseconds, not seconds.
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        return SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
    }

    /**
     * Gson writes these private fields under their own names, so renaming a field changes the key
     * that is sent.
     */
    public static class MyInfoBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
        private String url;
        private String name;
        private String sex;
        private String born;
        private String city;
        private String sv;

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setBorn(String born) {
            this.born = born;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setSv(String sv) {
            this.sv = sv;
        }
    }
}
