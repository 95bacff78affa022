/*
 * A reply envelope is wrapped around token data. Only data is exposed at the top level, and the
 * success flag, error code and error message have no getter. Inside DataDTO, the token, result id
 * and success and fail URLs can be read. qrCode and extValues have no getter.
 */
package com.work.facesdk.Bean;

public class LiveTokenBean {

    private DataDTO data;
    private String errCode;
    private String errMessage;
    private Boolean success;

    /**
     * This returns null when the reply held no data, so callers must check it before reading the
     * token or URLs.
     */
    public DataDTO getData() {
        return data;
    }


    public static class DataDTO {

        private ExtValuesDTO extValues;
        private String failUrl;
        private String qrCode;
        private String resultId;
        private String successUrl;
        private String token;

        public String getFailUrl() {
            return failUrl;
        }

        public String getResultId() {
            return resultId;
        }

        public String getSuccessUrl() {
            return successUrl;
        }

        public String getToken() {
            return token;
        }

        public static class ExtValuesDTO {
        }
    }
}
