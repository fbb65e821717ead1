/*
 * Signs and encodes a feedback body in the same steps as the other request classes here: a
 * current-time timestamp, a sign from getKeys and getForm, Gson JSON, then
 * SignUtils.urlEncodeBase64.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class FeedBackRequest {

    private String params;

    public String getSignedParams(FeedBackBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // Runs after the timestamp is written, so whatever getForm returns is read once the new
        // time is already in place on the body.
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class FeedBackBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
        /**
         * content and phone_email start as empty strings, so a value that is never set goes out as
         * "" rather than being left null.
         */
        private String content = "";
        private String phone_email = "";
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

        public void setContent(String content) {
            this.content = content;
        }

        public void setPhone_email(String phone_email) {
            this.phone_email = phone_email;
        }
    }
}
