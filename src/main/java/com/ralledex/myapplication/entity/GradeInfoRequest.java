/*
 * Signs and encodes a body that names a classinfoId for the current user. getSignedParams sets the
 * timestamp, then the sign, then serializes with the shared Gson and applies
 * SignUtils.urlEncodeBase64.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class GradeInfoRequest {

    private String params;

    public String getSignedParams(GradeInfoBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // generateSign receives the keys and form only after the timestamp is written, so both
        // come from the same call.
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class GradeInfoBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
        /**
         * Empty until setClassinfoId is called, so a forgotten id is sent as "" rather than null.
         */
        private String classinfoId = "";
        private String sv;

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

        public void setClassinfoId(String classinfoId) {
            this.classinfoId = classinfoId;
        }
    }
}
