/*
 * Builds the signed, encoded parameter string for a course-detail request, in the same timestamp,
 * sign, JSON and urlEncodeBase64 order as the other request builders; the body carries userId,
 * token and courceId.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class CourseInfoRequest {

    private String params;

    /**
     * Rewrites the body's timestamp and sign on each call and stores the result in params.
     */
    public String getSignedParams(CourseInfoRequest.CourseInfoBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        String sign = SignUtils.generateSign(body.getKeys(), body.getForm());
        body.setSign(sign);
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class CourseInfoBody extends BaseRequestBody {

        private String appid = "YOUR_APP_ID";
        private String sv;
        private String timestamp;
        private String userId;
        private String token = "";
        /**
         * Gson reads fields by reflection, so this field's name, spelled courceId, shapes the
         * serialized body; the value starts empty rather than null.
         */
        private String courceId="";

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

        public void setCourceId(String courceId) {
            this.courceId = courceId;
        }
    }
}
