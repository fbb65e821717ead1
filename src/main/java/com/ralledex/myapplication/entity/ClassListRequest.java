package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class ClassListRequest {

    private String params;

    /**
     * The timestamp is refreshed on every call, so a body reused for the next page gets a new
     * timestamp and sign.
     */
    public String getSignedParams(ClassListRequest.ClassListBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        String sign = SignUtils.generateSign(body.getKeys(), body.getForm());
        body.setSign(sign);
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class ClassListBody extends BaseRequestBody {

        private String appid = "YOUR_APP_ID";
        private String sv;
        private String timestamp;
        private String userId;
        private String token = "";

        /**
         * Starts at 1. It is an int, so it can never be null, unlike the String fields.
         */
        private int page=1;

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setSv(String sv) {
            this.sv = sv;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
