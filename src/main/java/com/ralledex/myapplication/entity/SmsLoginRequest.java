/*
 * Builds the params string for the SMS code check. getSignedParams stamps the body with the
 * current time, signs its form, and returns the body as JSON, encoded by SignUtils.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

/**
 * Signed params of CHECK_VER_CODE_URL: the typed SMS code travels as flag, the SmsLoginKeys
 * code as type.
 */
public class SmsLoginRequest {

    /**
     * The order of steps matters. The sign is computed over the form's values, so the timestamp
     * has to be in place before it. The sign is stored before serialising, so it is carried in the
     * JSON output.
     */
    public String getSignedParams(SmsLoginBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        return SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
    }

    public static class SmsLoginBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        /**
         * token starts out as an empty string rather than null, so it reaches the form with a
         * value even when setToken is never called.
         */
        private String token = "";
        private String mobile;
        private String flag;
        private String type;
        private String open_id;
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

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public void setSv(String sv) {
            this.sv = sv;
        }
    }
}
