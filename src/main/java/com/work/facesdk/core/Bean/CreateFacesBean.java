/*
 * Models a response envelope whose payload carries a result id and a QR code string, alongside a
 * boxed success flag and an error code and message. Getters and setters pass values through
 * unchanged.
 */
package com.work.facesdk.core.Bean;

public class CreateFacesBean {

    /**
     * data : {"extValues":{},"qrCode":"","resultId":"596443143"}
     * errCode : 10000
     * errMessage : 后端提供错误信息
     * success : true
     */
    private DataDTO data;
    private String errCode;
    private String errMessage;
    /**
     * Boolean, so getSuccess can return null; unboxing it in a condition throws
     * NullPointerException.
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

    public static class DataDTO {
        /**
         * extValues : {}
         * qrCode :
         * resultId : 596443143
         */
        private ExtValuesDTO extValues;
        private String qrCode;
        /**
         * resultId is text even when numeric, as in the sample, so compare it with equals.
         */
        private String resultId;

        public ExtValuesDTO getExtValues() {
            return extValues;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getResultId() {
            return resultId;
        }

        public void setExtValues(ExtValuesDTO extValues) {
            this.extValues = extValues;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setResultId(String resultId) {
            this.resultId = resultId;
        }



        /**
         * Declares no fields, so it holds no data.
         */
        public static class ExtValuesDTO {
        }
    }
}
