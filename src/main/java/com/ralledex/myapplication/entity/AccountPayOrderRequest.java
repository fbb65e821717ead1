/*
 * Builds the encoded parameter string for a pay-order request from an AccountPayOrderBody.
 * getSignedParams first stamps the body with the current time. It then signs the body through
 * SignUtils, using the keys and form that BaseRequestBody exposes, and stores that sign on the
 * body. Last, it turns the body into JSON with the shared Gson instance and passes the JSON
 * through SignUtils.urlEncodeBase64.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class AccountPayOrderRequest {
    /**
     * Holds the string from the latest getSignedParams call; each call overwrites it.
     */
    private String params;

    /**
     * Changes the body passed in, replacing its timestamp and sign on every call, so reusing one
     * body gives a fresh sign each time. The timestamp is set before getKeys and getForm are read,
     * and setSign runs before toJson, so the JSON is taken from the body after its sign is stored.
     */
    public String getSignedParams(AccountPayOrderBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        String sign = SignUtils.generateSign(body.getKeys(), body.getForm());
        body.setSign(sign);
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class AccountPayOrderBody extends BaseRequestBody {

        private String appid = "YOUR_APP_ID";
        private String sv;
        private String timestamp;
        private String userId;
        /**
         * Starts as an empty string rather than null when setToken is never called.
         */
        private String token = "";
        private String payPassword;
        private String orderId;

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

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
