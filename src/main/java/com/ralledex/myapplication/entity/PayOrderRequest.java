/*
 * Signs and encodes a PayOrder body, which adds type, courseId, userIp and money_type to the
 * common appid, timestamp, userId, token and sv fields. getSignedParams sets the time, computes
 * the sign, serializes with the shared Gson and applies SignUtils.urlEncodeBase64.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class PayOrderRequest {

    private String params;

    public String getSignedParams(PayOrderBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The sign is set after the timestamp and before serialization, so the JSON carries the
        // sign computed in this call.
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class PayOrderBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
        /**
         * type, courseId and money_type have no default and stay null until their setters run.
         */
        private String type;
        private String courseId;
        /**
         * Of the fields this body adds, only userIp starts as an empty string.
         */
        private String userIp = "";
        private String money_type;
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

        public void setType(String type) {
            this.type = type;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }
    }
}
