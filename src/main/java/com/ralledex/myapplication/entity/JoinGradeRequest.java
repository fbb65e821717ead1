/*
 * Prepares the signed parameter string for a join-class call whose body carries classinfoId and
 * isJoin. getSignedParams stamps the time, signs the body, serializes it with the shared Gson and
 * encodes it through SignUtils.urlEncodeBase64.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class JoinGradeRequest {

    private String params;

    public String getSignedParams(JoinGradeBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        // The encoded string is also stored in params, replacing any earlier result from this
        // instance.
        return params;
    }

    public static class JoinGradeBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
        private String classinfoId = "";
        /**
         * Unlike classinfoId, isJoin has no default, so it stays null unless setIsJoin is called.
         * Whether a null is written into the JSON depends on the Gson from GsonHolder.
         */
        private String isJoin;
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

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }
    }
}
