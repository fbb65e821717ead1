/*
 * Builds the signed, encoded parameter string for an upload-pay call whose body names one orderId.
 * getSignedParams stamps the time, signs the body, serializes it with the shared Gson and encodes
 * it via SignUtils.urlEncodeBase64.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class UpLoadPayOrderRequest {

    private String params;

    public String getSignedParams(uploadPayBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The sign is computed after the timestamp changes, and the JSON is produced only once the
        // sign is set.
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class uploadPayBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
        /**
         * orderId has no default and stays null until setOrderId is called.
         */
        private String orderId;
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

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
