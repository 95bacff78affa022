/*
 * Describes a batch of validation commands for one study item: a progress string, a study info id
 * and a list of CmdsDTO, each nesting a ValidateTypeDTO with a rule type and rule value. All three
 * classes implement Serializable, so a whole ValidateBean, including its list and nested objects,
 * can pass through Java serialization.
 */
package com.work.facesdk.core.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
 * removing a member changes it and data serialized before the change stops deserializing.
 */
public class ValidateBean implements Serializable {

    /**
     * Stored by reference: setCmds keeps the caller's list and getCmds returns that same list, so
     * a change through either side shows in both. Serialization also requires the list class
     * itself to be serializable, as ArrayList is.
     */
    private List<CmdsDTO> cmds;
    private String progress;
    private String studyInfoId;

    public List<CmdsDTO> getCmds() {
        return cmds;
    }

    public String getProgress() {
        return progress;
    }

    public String getStudyInfoId() {
        return studyInfoId;
    }

    public void setCmds(List<CmdsDTO> cmds) {
        this.cmds = cmds;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }

    /**
     * Must stay Serializable, because default serialization of ValidateBean writes every element
     * of cmds, and a non-serializable element throws NotSerializableException.
     */
    public static class CmdsDTO implements Serializable {
        private String faceId;
        private String id;
        private String imageUrl;
        private String networkStateEnum;
        private String preContent;
        private String preStatusEnum;
        /**
         * A String like the outer progress; the two are separate fields and nothing here keeps
         * them equal.
         */
        private String progress;
        /**
         * Kept as a String; nothing here parses it as a time.
         */
        private String validateStartTime;
        private ValidateTypeDTO validateType;
        private String version;

        public String getFaceId() {
            return faceId;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getNetworkStateEnum() {
            return networkStateEnum;
        }

        public String getPreContent() {
            return preContent;
        }

        public String getPreStatusEnum() {
            return preStatusEnum;
        }

        public String getProgress() {
            return progress;
        }

        public String getValidateStartTime() {
            return validateStartTime;
        }

        public ValidateTypeDTO getValidateType() {
            return validateType;
        }

        public String getVersion() {
            return version;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setNetworkStateEnum(String networkStateEnum) {
            this.networkStateEnum = networkStateEnum;
        }

        public void setPreContent(String preContent) {
            this.preContent = preContent;
        }

        public void setPreStatusEnum(String preStatusEnum) {
            this.preStatusEnum = preStatusEnum;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public void setValidateStartTime(String validateStartTime) {
            this.validateStartTime = validateStartTime;
        }

        public void setValidateType(ValidateTypeDTO validateType) {
            this.validateType = validateType;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Serializable for the same reason as CmdsDTO, since serialization reaches it through each
         * command's validateType field.
         */
        public static class ValidateTypeDTO implements Serializable {
            private String id;
            private String ruleTypeEnum;
            private String ruleValue;

            public String getId() {
                return id;
            }

            public String getRuleTypeEnum() {
                return ruleTypeEnum;
            }

            public String getRuleValue() {
                return ruleValue;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRuleTypeEnum(String ruleTypeEnum) {
                this.ruleTypeEnum = ruleTypeEnum;
            }

            public void setRuleValue(String ruleValue) {
                this.ruleValue = ruleValue;
            }
        }
    }
}
