/*
 * Adds one DataDTO field to its superclass BaseResponseModel. The nested DTO holds an id, a
 * progress value, a QR code, a rule type and value, and a status, all Strings that start null.
 */
package com.work.facesdk.core.Bean;

public class ValidateModel extends BaseResponseModel {

    /**
     * Null until setData runs, so getData().getId() on a fresh instance throws
     * NullPointerException.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private ExtValuesDTO extValues;
        private String id;
        /**
         * A String, like progress in ValidateBean and StopBean, so copying it to them needs no
         * conversion.
         */
        private String progress;
        private String qrcode;
        private String ruleTypeEnum;
        /**
         * ruleTypeEnum and ruleValue share names with fields in
         * ValidateBean.CmdsDTO.ValidateTypeDTO, but the classes are unrelated, so values move
         * across only through accessors.
         */
        private String ruleValue;
        private String statusEnum;

        public ExtValuesDTO getExtValues() {
            return extValues;
        }

        public String getId() {
            return id;
        }

        public String getProgress() {
            return progress;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getRuleTypeEnum() {
            return ruleTypeEnum;
        }

        public String getRuleValue() {
            return ruleValue;
        }

        public String getStatusEnum() {
            return statusEnum;
        }

        public void setExtValues(ExtValuesDTO extValues) {
            this.extValues = extValues;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setRuleTypeEnum(String ruleTypeEnum) {
            this.ruleTypeEnum = ruleTypeEnum;
        }

        public void setRuleValue(String ruleValue) {
            this.ruleValue = ruleValue;
        }

        public void setStatusEnum(String statusEnum) {
            this.statusEnum = statusEnum;
        }

        public static class ExtValuesDTO {
        }
    }
}
