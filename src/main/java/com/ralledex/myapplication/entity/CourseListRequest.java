/*
 * Builds the signed, encoded parameter string for a course-list query, in the same timestamp,
 * sign, JSON and urlEncodeBase64 order as the other request builders; the body adds userId, token,
 * isJoin and brandId.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class CourseListRequest {
    private String params;

    /**
     * Each call overwrites the body's timestamp and sign and then serializes the body, so the body
     * passed in is changed; params keeps the latest result.
     */
    public String getSignedParams(CourseListBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        String sign = SignUtils.generateSign(body.getKeys(), body.getForm());
        body.setSign(sign);
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class CourseListBody extends BaseRequestBody {

        private String appid = "YOUR_APP_ID";
        private String sv;
        private String timestamp;
        private String userId;
        private String token = "";

        /**
         * Both fields default to an empty string, so an unset value is serialized as "" rather
         * than left null.
         */
        private String isJoin = "";
        private String brandId = "";//品牌ID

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

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        @Override
        public String toString() {
            // Lists appid, sv, timestamp, userId, token and brandId but not isJoin, so a printed
            // body does not show that value.
            return "CourseListBody{" +
                    "appid='" + appid + '\'' +
                    ", sv='" + sv + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", userId='" + userId + '\'' +
                    ", token='" + token + '\'' +
                    ", brandId='" + brandId + '\'' +
                    '}';
        }
    }
}
