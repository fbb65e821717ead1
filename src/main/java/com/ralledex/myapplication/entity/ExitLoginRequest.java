/*
 * Produces the parameter string for an exit-login call. getSignedParams stamps the given body with
 * System.currentTimeMillis and signs it from getKeys and getForm. It then turns the body into JSON
 * with the shared Gson and passes that through SignUtils.urlEncodeBase64.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class ExitLoginRequest {

    private String params;

    /**
     * The body is changed in place, and the last result is kept in params. Each call writes a
     * fresh timestamp and sign, so a reused body gets a new signature.
     */
    public String getSignedParams(ExitLoginBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class ExitLoginBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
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
    }
}
