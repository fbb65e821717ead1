/*
 * Builds the signed, encoded parameters for a paged PayHisList request. getSignedParams fills in
 * timestamp and sign on the body before Gson and SignUtils.urlEncodeBase64 turn it into one
 * string.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class PayHisListRequest {

    private String params;

    public String getSignedParams(PayHisListBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class PayHisListBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
        /**
         * page is an int starting at 1, so Gson writes it as a JSON number, for example 2 rather
         * than "2", unlike the String fields beside it.
         */
        private int page = 1;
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

        public void setPage(int page) {
            this.page = page;
        }
    }
}
