/*
 * Signs and encodes a paged SearchCourse body that carries a type string and a page number.
 * getSignedParams sets timestamp and sign before the shared Gson serializes the body and
 * SignUtils.urlEncodeBase64 encodes it.
 */
package com.ralledex.myapplication.entity;

import com.ralledex.myapplication.utils.BaseRequestBody;
import com.ralledex.myapplication.utils.GsonHolder;
import com.ralledex.myapplication.utils.SignUtils;

public class SearchCourseRequest {

    private String params;

    public String getSignedParams(SearchCourseBody body) {
        body.setTimestamp(String.valueOf(System.currentTimeMillis()));
        body.setSign(SignUtils.generateSign(body.getKeys(), body.getForm()));
        params = SignUtils.urlEncodeBase64(GsonHolder.getGson().toJson(body));
        // The result is also kept in params. A second call replaces both the timestamp and the
        // sign on the same body.
        return params;
    }

    public static class SearchCourseBody extends BaseRequestBody {
        private String appid = "YOUR_APP_ID";
        private String timestamp;
        private String userId;
        private String token = "";
        /**
         * Without setters, the body sends an empty type and page 1, and page is written as a JSON
         * number.
         */
        private String type = "";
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

        public void setType(String type) {
            this.type = type;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
