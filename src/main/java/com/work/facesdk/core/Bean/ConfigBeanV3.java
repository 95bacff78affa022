/*
 * Models a response envelope of the same shape as ConfigBean, but with a flatter DataDTO that puts
 * the rule fields directly on the payload and uses boxed types. success, callRate, expireNum,
 * firstFaceValid and secondValidNum are wrappers, so each can be null and unboxing an unset value
 * throws NullPointerException. Getters and setters pass values through unchanged; the one addition
 * is the public lastSeconds field, which starts at -1 and has no accessor.
 */
package com.work.facesdk.core.Bean;

import java.util.List;

//配置开播的信息
public class ConfigBeanV3 {
    /**
     * data : {"businessCO":{"idCard":"","courseTypeEnum":"KNTJZJ","appKey":"","schoolCode":""},"preValidEnum":"ALWAYS","callRate":1,"expireNum":0,"startValidEnum":"ALWAYS","messages":{"platformId":"","content":"","id":"","createTime":"","extValues":{},"updateTime":"","platformName":"","title":""},"qrcode":"","screenshots":[],"secondValidEnum":"","studyInfoId":"904444426","firstFaceValid":false,"secondValidNum":"","extValues":{},"startRuleTypeEnum":"ALWAYS"}
     * errCode : 2001
     * errMessage : 该课程不在学习计划
     * success : false
     */
    private DataDTO data;
    private String errCode;
    private String errMessage;
    /**
     * Boolean, not boolean: getSuccess returns null until set, so using it directly in an if
     * throws; Boolean.TRUE.equals(getSuccess()) treats null as false.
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
     * Payload holding the rule settings as its own fields instead of in nested liveRuleCO and
     * ruleInfo objects; only businessCO and messages stay nested.
     */
    public static class DataDTO {
        /**
         * businessCO : {"idCard":"","courseTypeEnum":"KNTJZJ","appKey":"","schoolCode":""}
         * preValidEnum : ALWAYS
         * callRate : 1
         * expireNum : 0
         * startValidEnum : ALWAYS
         * messages : {"platformId":"","content":"","id":"","createTime":"","extValues":{},"updateTime":"","platformName":"","title":""}
         * qrcode :
         * screenshots : []
         * secondValidEnum :
         * studyInfoId : 904444426
         * firstFaceValid : false
         * secondValidNum :
         * extValues : {}
         * startRuleTypeEnum : ALWAYS
         */
        private BusinessCODTO businessCO;
        private String preValidEnum;
        /**
         * callRate, expireNum and secondValidNum are Integer objects here, whereas ConfigBean
         * keeps expireNum and secondValidNum as strings.
         */
        private Integer callRate;
        private Integer expireNum;
        private String startValidEnum;
        private MessagesDTO messages;
        private String qrcode;
        /**
         * Wildcard list: elements read back only as Object, and nothing but null can be added
         * through this reference.
         */
        private List<?> screenshots;
        private String secondValidEnum;
        private String studyInfoId;
        /**
         * Boxed, so it has three states: true, false, or null when unset.
         */
        private Boolean firstFaceValid;
        private Integer secondValidNum;
        private ExtValuesDTO extValues;
        private String startRuleTypeEnum;

        /**
         * Absent from the sample JSON and without getter or setter; being public it can be read
         * and assigned directly, and -1 is its value until an assignment happens.
         */
        public Integer lastSeconds=-1;

        public BusinessCODTO getBusinessCO() {
            return businessCO;
        }

        public String getPreValidEnum() {
            return preValidEnum;
        }

        /**
         * May return null; unboxing the result to int throws NullPointerException in that case.
         */
        public Integer getCallRate() {
            return callRate;
        }

        public Integer getExpireNum() {
            return expireNum;
        }

        public String getStartValidEnum() {
            return startValidEnum;
        }

        public MessagesDTO getMessages() {
            return messages;
        }

        public String getQrcode() {
            return qrcode;
        }

        /**
         * Returns the stored list reference, possibly null, not a copy.
         */
        public List<?> getScreenshots() {
            return screenshots;
        }

        public String getSecondValidEnum() {
            return secondValidEnum;
        }

        public String getStudyInfoId() {
            return studyInfoId;
        }

        public Boolean getFirstFaceValid() {
            return firstFaceValid;
        }

        public Integer getSecondValidNum() {
            return secondValidNum;
        }

        public ExtValuesDTO getExtValues() {
            return extValues;
        }

        public String getStartRuleTypeEnum() {
            return startRuleTypeEnum;
        }

        public void setBusinessCO(BusinessCODTO businessCO) {
            this.businessCO = businessCO;
        }

        public void setPreValidEnum(String preValidEnum) {
            this.preValidEnum = preValidEnum;
        }

        public void setCallRate(Integer callRate) {
            this.callRate = callRate;
        }

        public void setExpireNum(Integer expireNum) {
            this.expireNum = expireNum;
        }

        public void setStartValidEnum(String startValidEnum) {
            this.startValidEnum = startValidEnum;
        }

        public void setMessages(MessagesDTO messages) {
            this.messages = messages;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setScreenshots(List<?> screenshots) {
            this.screenshots = screenshots;
        }

        public void setSecondValidEnum(String secondValidEnum) {
            this.secondValidEnum = secondValidEnum;
        }

        public void setStudyInfoId(String studyInfoId) {
            this.studyInfoId = studyInfoId;
        }

        public void setFirstFaceValid(Boolean firstFaceValid) {
            this.firstFaceValid = firstFaceValid;
        }

        public void setSecondValidNum(Integer secondValidNum) {
            this.secondValidNum = secondValidNum;
        }

        public void setExtValues(ExtValuesDTO extValues) {
            this.extValues = extValues;
        }

        public void setStartRuleTypeEnum(String startRuleTypeEnum) {
            this.startRuleTypeEnum = startRuleTypeEnum;
        }

        /**
         * Same four string fields as ConfigBean.DataDTO.BusinessCO, but a separate class, so an
         * instance of one cannot be assigned to the other.
         */
        public static class BusinessCODTO {
            /**
             * idCard :
             * courseTypeEnum : KNTJZJ
             * appKey :
             * schoolCode :
             */
            private String idCard;
            private String courseTypeEnum;
            private String appKey;
            private String schoolCode;

            public String getIdCard() {
                return idCard;
            }

            public String getCourseTypeEnum() {
                return courseTypeEnum;
            }

            public String getAppKey() {
                return appKey;
            }

            public String getSchoolCode() {
                return schoolCode;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public void setCourseTypeEnum(String courseTypeEnum) {
                this.courseTypeEnum = courseTypeEnum;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public void setSchoolCode(String schoolCode) {
                this.schoolCode = schoolCode;
            }
        }

        public static class MessagesDTO {
            /**
             * platformId :
             * content :
             * id :
             * createTime :
             * extValues : {}
             * updateTime :
             * platformName :
             * title :
             */
            private String platformId;
            private String content;
            private String id;
            private String createTime;
            /**
             * Resolves to MessagesDTO.ExtValuesDTO, shadowing the outer DataDTO.ExtValuesDTO.
             */
            private ExtValuesDTO extValues;
            /**
             * Absent from the sample above, so it stays null unless setMsgOrgId runs.
             */
            private String msgOrgId;
            private String updateTime;
            private String platformName;
            private String title;

            public String getPlatformId() {
                return platformId;
            }

            public String getContent() {
                return content;
            }

            public String getId() {
                return id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public ExtValuesDTO getExtValues() {
                return extValues;
            }

            public String getMsgOrgId() {
                return msgOrgId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getPlatformName() {
                return platformName;
            }

            public String getTitle() {
                return title;
            }

            public void setPlatformId(String platformId) {
                this.platformId = platformId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setExtValues(ExtValuesDTO extValues) {
                this.extValues = extValues;
            }

            public void setMsgOrgId(String msgOrgId) {
                this.msgOrgId = msgOrgId;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setPlatformName(String platformName) {
                this.platformName = platformName;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public static class ExtValuesDTO {
            }
        }

        /**
         * Type of DataDTO.extValues; it declares no fields.
         */
        public static class ExtValuesDTO {
        }
    }
}
