/*
 * Builds the signed, encoded parameter string for an SMS-code request. Its body carries a mobile
 * number and a type string alongside the common appid, userId, token and sv fields.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class GetSmsCodeRequest {


    private String params;

    /**
     * The constructor keeps nothing from body, so callers pass the same body again to
     * getSignedParams, which does all the work.
     */
    public GetSmsCodeRequest(GetSmsCodeBody body) {
    }

    public String getSignedParams(GetSmsCodeBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class GetSmsCodeBody extends BaseRequestBody {
        private String sv;
        private String timestamp;
        private String appid = "YOUR_APP_ID";
        private String userId;
        private String token = "";
        /**
         * mobile and type default to empty strings, so a body built without setMobile or setType
         * still carries both fields as "".
         */
        private String mobile = "";
        private String type = "";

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

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
