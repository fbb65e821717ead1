/*
 * Builds the encoded parameter string for an article lookup, in the same order as the other
 * request builders: timestamp, sign, JSON, then urlEncodeBase64. Its body carries only appid, sv,
 * timestamp and articleId, with no userId or token.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class ArticalInfoRequest {

    private String params;

    /**
     * Overwrites the body's timestamp and sign before serializing it, and stores the result in
     * params.
     */
    public String getSignedParams(ArticalInfoRequest.ArticalInfoBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        String sign = SignUtils.generateSign(body.getKeys(), body.getForm());
        body.setSign(sign);
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class ArticalInfoBody extends BaseRequestBody {

        private String appid = "YOUR_APP_ID";
        private String sv;
        private String timestamp;

        /**
         * Starts empty rather than null when no article is set.
         */
        private String articleId="";

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setSv(String sv) {
            this.sv = sv;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }
    }
}
