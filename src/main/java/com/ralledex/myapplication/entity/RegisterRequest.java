/*
 * Produces the signed, encoded parameters for a register request. Unlike the other request bodies
 * in this package, its body has name, iconUrl, wechatId and deviceId but no userId or token.
 * getSignedParams timestamps, signs, serializes with the shared Gson and applies
 * SignUtils.urlEncodeBase64.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class RegisterRequest {

    private String params;

    public String getSignedParams(RegisterBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        return params;
    }

    public static class RegisterBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String name;
        /**
         * iconUrl starts empty and wechatId starts as "100". name and deviceId stay null until
         * they are set.
         */
        private String iconUrl = "";
        private String wechatId = "100";
        private String deviceId;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setWechatId(String wechatId) {
            this.wechatId = wechatId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
