/*
 * Wraps a result in an envelope of error code, error message and success flag, plus a nested
 * DataDTO carrying a token, a QR code, a result id and success and fail URLs. Every field starts
 * null and is read and written only through plain accessors with no checks.
 */
package com.work.facesdk.core.Bean;

public class LiveTokenBean {

    private DataDTO data;
    private String errCode;
    private String errMessage;
    /**
     * Boxed Boolean, so it is null until set; unboxing it directly, as in if (getSuccess()),
     * throws NullPointerException on an instance where it was never set.
     */
    private Boolean success;

    public DataDTO getData() {
        return data;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so it can be created without a LiveTokenBean instance; all six of its fields
     * start null.
     */
    public static class DataDTO {
        private ExtValuesDTO extValues;
        private String failUrl;
        private String qrCode;
        private String resultId;
        private String successUrl;
        private String token;

        public ExtValuesDTO getExtValues() {
            return extValues;
        }

        public String getFailUrl() {
            return failUrl;
        }

        public String getQrCode() {
            return qrCode;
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

        public void setExtValues(ExtValuesDTO extValues) {
            this.extValues = extValues;
        }

        public void setFailUrl(String failUrl) {
            this.failUrl = failUrl;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setResultId(String resultId) {
            this.resultId = resultId;
        }

        public void setSuccessUrl(String successUrl) {
            this.successUrl = successUrl;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Has no fields, so an instance carries no values; it is a separate type from the other
         * classes named ExtValuesDTO in this package.
         */
        public static class ExtValuesDTO {
        }
    }
}
