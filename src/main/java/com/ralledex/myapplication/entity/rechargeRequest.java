/*
 * Builds the signed, encoded parameter string for a recharge request. The caller fills in a
 * rechargeBody. getSignedParams then stamps the current time in milliseconds, computes a signature
 * with SignUtils from the body's keys and form, stores it in the body, turns the body into JSON
 * with the shared Gson instance, and encodes the result with SignUtils.urlEncodeBase64. The
 * timestamp is set before signing, and the sign is set before serializing, so the JSON carries
 * both. The body is changed in place, so each call re-stamps it and re-signs it.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class rechargeRequest {
    /**
     * Holds the last value built by getSignedParams and is overwritten on every call.
     */
    private String params;
    /**
     * page starts at 1 and token starts at ""; sv, timestamp and userId stay null until their
     * setters are called.
     */
    public static class rechargeBody extends BaseRequestBody{
        private String sv ;      //版本号
        private String timestamp; //时间戳
        private String appid = "YOUR_APP_ID";    //appid
        private String token = "";
        private String userId;
        private int page = 1;    //当前页数

        public void setAppid(String appid) {
            this.appid = appid;
        }
        public void setSv(String sv) {
            this.sv = sv;
        }
        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
        public void setUserId(String  userId ) {
            this.userId = userId;
        }
        public void setToken(String token) {
            this.token = token;
        }
        public void setPage(int page) {
            this.page = page;
        }
    }
    public String getSignedParams(rechargeBody signBody){
        // The timestamp is System.currentTimeMillis() turned into a decimal string, so two calls
        // made at different times give different signatures.
        signBody.setTimestamp( System.currentTimeMillis()+"");
        String sign = SignUtils.generateSign(signBody.getKeys(), signBody.getForm());
        signBody.setSign(sign);
        params = GsonHolder.getGson().toJson(signBody);
        params = SignUtils.urlEncodeBase64(params);
        return params;
    }
}
