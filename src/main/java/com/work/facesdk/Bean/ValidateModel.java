/*
 * A validation reply envelope has data, an error code, an error message and a success flag.
 * Getters cover data, errMessage and success, and errCode has no getter. Inside DataDTO, the id,
 * progress, rule type and rule value can be read. progress is the only field that can also be
 * changed, through its setter. The qrcode and statusEnum fields have no getter.
 */
package com.work.facesdk.Bean;

public class ValidateModel {

    private DataDTO data;
    private String errCode;
    private String errMessage;
    private Boolean success;

    public DataDTO getData() {
        return data;
    }

    public String getErrMessage() {
        return errMessage;
    }


    /**
     * The result is a boxed Boolean. Unboxing a missing value throws NullPointerException.
     */
    public Boolean getSuccess() {
        return success;
    }

    public static class DataDTO {

        private ExtValuesDTO extValues;
        private String id;
        private String progress;
        private String qrcode;
        private String ruleTypeEnum;
        private String ruleValue;
        private String statusEnum;

        public String getId() {
            return id;
        }

        public String getProgress() {
            return progress;
        }

        public String getRuleTypeEnum() {
            return ruleTypeEnum;
        }

        public String getRuleValue() {
            return ruleValue;
        }

        public static class ExtValuesDTO {
        }

        /**
         * This lets a caller overwrite the progress received in the reply. Later calls to
         * getProgress then return the new value.
         */
        public void setProgress(String progress) {
            this.progress = progress;
        }

    }


}
