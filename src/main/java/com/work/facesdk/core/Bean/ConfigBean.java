/*
 * Models a response envelope: a success flag, an error code and message, and a DataDTO payload
 * whose nested static classes follow the sample JSON in the doc comments. Every member is a
 * private field with a plain getter and setter, so values pass through unchanged and nothing is
 * validated, defaulted or copied; the only defaults are Java's own, null for references and false
 * for booleans. Numbers and enum-like values are mostly held as strings, so callers parse and
 * compare them themselves. Nested objects are reached from the top through getData and then the
 * DataDTO getters, any of which may return null.
 */
package com.work.facesdk.core.Bean;

import java.util.List;

/**
 * In the sample, success is false while data is fully populated, so the presence of data says
 * nothing about success and isSuccess has to be checked on its own.
 */
public class ConfigBean {


    /**
     * data : {"bodyId":"106457408","businessCO":{"idCard":"","courseTypeEnum":"ENGLISH_READING","appKey":"","schoolCode":""},"extValues":{},"faceId":"","firstFaceValid":true,"liveRuleCO":{"startRuleTypeEnum":"FACE","startValidEnum":"ALWAYS","preValidEnum":"ALWAYS","expireNum":"60","statusEnum":"ENABLE","screenshots":"300000三次","ruleTypes":"","liveCycle":null},"messages":{"platformId":"","content":"","id":"","createTime":"","extValues":{},"updateTime":"","platformName":"","title":""},"ruleInfo":{"expireNum":"0","extValues":{},"preValidEnum":"ALWAYS","qrcode":"","screenshots":[],"secondValidEnum":"","secondValidNum":"","startRuleTypeEnum":"FACE","startValidEnum":"ALWAYS"},"studyInfoId":"323457405","validateInfos":[{"bodyId":"479456779","startSeconds":"0","istoust":true,"endSeconds":"","errorReason":"","id":"512456782","validateTypeId":"479456779","expireSeconds":"0","preContent":null,"extValues":{},"faceId":"","preStatusEnum":null,"progress":"0","validateStartTime":"2022-04-15 00:00:00","statusEnum":"ABSENT","validateEndTime":"2022-04-14 17:11:32","validateType":{"studentStudayId":"323457405","ruleTypeEnum":"FACE","extValues":{},"qrcode":"","id":"479456779","ruleValue":"60"}}],"version":""}
     * errCode : 2001
     * errMessage : 该课程不在学习计划
     * success : false
     */
    private DataDTO data;
    /**
     * errCode is a String even though the sample value is numeric, so compare it as text with
     * equals, for example against "2001", not with ==.
     */
    private String errCode;
    private String errMessage;
    /**
     * Primitive boolean: a bean on which setSuccess was never called reports false, the same as an
     * explicit failure.
     */
    private boolean success;

    /**
     * Returns the stored DataDTO reference, or null if setData was never called; callers chaining
     * into the nested getters must check each level for null.
     */
    public DataDTO getData() {
        return data;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public boolean isSuccess() {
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataDTO {
        /**
         * bodyId : 106457408
         * businessCO : {"idCard":"","courseTypeEnum":"ENGLISH_READING","appKey":"","schoolCode":""}
         * extValues : {}
         * faceId :
         * firstFaceValid : true
         * liveRuleCO : {"startRuleTypeEnum":"FACE","startValidEnum":"ALWAYS","preValidEnum":"ALWAYS","expireNum":"60","statusEnum":"ENABLE","screenshots":"300000三次","ruleTypes":"","liveCycle":null}
         * messages : {"platformId":"","content":"","id":"","createTime":"","extValues":{},"updateTime":"","platformName":"","title":""}
         * ruleInfo : {"expireNum":"0","extValues":{},"preValidEnum":"ALWAYS","qrcode":"","screenshots":[],"secondValidEnum":"","secondValidNum":"","startRuleTypeEnum":"FACE","startValidEnum":"ALWAYS"}
         * studyInfoId : 323457405
         * validateInfos : [{"bodyId":"479456779","startSeconds":"0","istoust":true,"endSeconds":"","errorReason":"","id":"512456782","validateTypeId":"479456779","expireSeconds":"0","preContent":null,"extValues":{},"faceId":"","preStatusEnum":null,"progress":"0","validateStartTime":"2022-04-15 00:00:00","statusEnum":"ABSENT","validateEndTime":"2022-04-14 17:11:32","validateType":{"studentStudayId":"323457405","ruleTypeEnum":"FACE","extValues":{},"qrcode":"","id":"479456779","ruleValue":"60"}}]
         * version :
         */
        private String bodyId;
        /**
         * businessCO, extValues, liveRuleCO, messages and ruleInfo are nested objects and stay
         * null unless their setters run.
         */
        private BusinessCO businessCO;
        private ExtValuesDTO extValues;
        private String faceId;
        /**
         * Primitive, so it reads false when never set; the sample sets it to true.
         */
        private boolean firstFaceValid;
        /**
         * liveRuleCO and ruleInfo repeat several field names (startRuleTypeEnum, startValidEnum,
         * preValidEnum, expireNum, screenshots) but are separate types holding their own values,
         * and screenshots has a different type in each.
         */
        private LiveRuleCODTO liveRuleCO;
        private MessagesDTO messages;
        private RuleInfoDTO ruleInfo;
        private String studyInfoId;
        /**
         * The sample holds one element, but nothing here limits the size, and the field is null,
         * not an empty list, until setValidateInfos runs.
         */
        private List<ValidateInfosDTO> validateInfos;
        private String version;

        public String getBodyId() {
            return bodyId;
        }

        public BusinessCO getBusinessCO() {
            return businessCO;
        }

        public ExtValuesDTO getExtValues() {
            return extValues;
        }

        public String getFaceId() {
            return faceId;
        }

        public LiveRuleCODTO getLiveRuleCO() {
            return liveRuleCO;
        }

        public MessagesDTO getMessages() {
            return messages;
        }

        public RuleInfoDTO getRuleInfo() {
            return ruleInfo;
        }

        public String getStudyInfoId() {
            return studyInfoId;
        }

        /**
         * Hands back the stored list itself, so adding or removing elements through the result
         * changes this bean.
         */
        public List<ValidateInfosDTO> getValidateInfos() {
            return validateInfos;
        }

        public String getVersion() {
            return version;
        }

        public boolean isFirstFaceValid() {
            return firstFaceValid;
        }

        public void setBodyId(String bodyId) {
            this.bodyId = bodyId;
        }

        public void setBusinessCO(BusinessCO businessCO) {
            this.businessCO = businessCO;
        }

        public void setExtValues(ExtValuesDTO extValues) {
            this.extValues = extValues;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public void setFirstFaceValid(boolean firstFaceValid) {
            this.firstFaceValid = firstFaceValid;
        }

        public void setLiveRuleCO(LiveRuleCODTO liveRuleCO) {
            this.liveRuleCO = liveRuleCO;
        }

        public void setMessages(MessagesDTO messages) {
            this.messages = messages;
        }

        public void setRuleInfo(RuleInfoDTO ruleInfo) {
            this.ruleInfo = ruleInfo;
        }

        public void setStudyInfoId(String studyInfoId) {
            this.studyInfoId = studyInfoId;
        }

        /**
         * Keeps the caller's list reference without copying, so later edits to that list show
         * through getValidateInfos.
         */
        public void setValidateInfos(List<ValidateInfosDTO> validateInfos) {
            this.validateInfos = validateInfos;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Declares no fields, so an instance carries no data; keys inside an extValues object have
         * nowhere to be held in this type.
         */
        public static class ExtValuesDTO {
        }

        /**
         * Business context held as four plain strings (ID card, course type, app key, school
         * code), any of which may be empty, as most are in the sample.
         */
        public static class BusinessCO {
            /**
             * idCard :
             * courseTypeEnum : ENGLISH_READING
             * appKey :
             * schoolCode :
             */
            private String idCard;
            /**
             * A String, not a Java enum, so any text is accepted; compare with equals against
             * values such as ENGLISH_READING from the sample.
             */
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

        /**
         * Settings under liveRuleCO; every field except liveCycle is a String, including
         * expireNum, whose sample value is numeric text.
         */
        public static class LiveRuleCODTO {
            /**
             * startRuleTypeEnum : FACE
             * startValidEnum : ALWAYS
             * preValidEnum : ALWAYS
             * expireNum : 60
             * statusEnum : ENABLE
             * screenshots : 300000三次
             * ruleTypes :
             * liveCycle : null
             */
            private String startRuleTypeEnum;
            private String startValidEnum;
            private String preValidEnum;
            /**
             * Numeric text such as "60"; turning it into a number needs Integer.parseInt, which
             * throws NumberFormatException on an empty string.
             */
            private String expireNum;
            private String statusEnum;
            /**
             * A plain String here, while RuleInfoDTO.screenshots is a List<Integer>, so code
             * handling both cannot treat them alike.
             */
            private String screenshots;
            private String ruleTypes;
            /**
             * Integer rather than int so it can hold null, which is the value the sample shows.
             */
            private Integer liveCycle;

            public String getStartRuleTypeEnum() {
                return startRuleTypeEnum;
            }

            public String getStartValidEnum() {
                return startValidEnum;
            }

            public String getPreValidEnum() {
                return preValidEnum;
            }

            public String getExpireNum() {
                return expireNum;
            }

            public String getStatusEnum() {
                return statusEnum;
            }

            public String getScreenshots() {
                return screenshots;
            }

            public String getRuleTypes() {
                return ruleTypes;
            }

            /**
             * May return null; assigning the result to an int unboxes it and throws
             * NullPointerException in that case.
             */
            public Integer getLiveCycle() {
                return liveCycle;
            }

            public void setStartRuleTypeEnum(String startRuleTypeEnum) {
                this.startRuleTypeEnum = startRuleTypeEnum;
            }

            public void setStartValidEnum(String startValidEnum) {
                this.startValidEnum = startValidEnum;
            }

            public void setPreValidEnum(String preValidEnum) {
                this.preValidEnum = preValidEnum;
            }

            public void setExpireNum(String expireNum) {
                this.expireNum = expireNum;
            }

            public void setStatusEnum(String statusEnum) {
                this.statusEnum = statusEnum;
            }

            public void setScreenshots(String screenshots) {
                this.screenshots = screenshots;
            }

            public void setRuleTypes(String ruleTypes) {
                this.ruleTypes = ruleTypes;
            }

            public void setLiveCycle(Integer liveCycle) {
                this.liveCycle = liveCycle;
            }
        }

        /**
         * Message block of ids, timestamps, platform name, title and content, all strings; the
         * sample leaves every one empty.
         */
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
             * Inside MessagesDTO the name ExtValuesDTO resolves to the nested
             * MessagesDTO.ExtValuesDTO, which shadows DataDTO.ExtValuesDTO, so the two are
             * distinct types that cannot be assigned to each other.
             */
            private ExtValuesDTO extValues;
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

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setPlatformName(String platformName) {
                this.platformName = platformName;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Type of MessagesDTO.extValues; it declares no fields.
             */
            public static class ExtValuesDTO {
            }
        }

        /**
         * Settings under ruleInfo; shares field names with LiveRuleCODTO, adds qrcode and the
         * secondValidEnum/secondValidNum pair, and holds screenshots as a list.
         */
        public static class RuleInfoDTO {
            /**
             * expireNum : 0
             * extValues : {}
             * preValidEnum : ALWAYS
             * qrcode :
             * screenshots : []
             * secondValidEnum :
             * secondValidNum :
             * startRuleTypeEnum : FACE
             * startValidEnum : ALWAYS
             */
            private String expireNum;
            /**
             * Resolves to RuleInfoDTO.ExtValuesDTO, again a separate empty type from the other
             * ExtValuesDTO classes.
             */
            private ExtValuesDTO extValues;
            private String preValidEnum;
            private String qrcode;
            /**
             * A List<Integer> where LiveRuleCODTO uses a String; the sample is an empty list, and
             * the field is null until set.
             */
            private List<Integer> screenshots;
            private String secondValidEnum;
            /**
             * secondValidNum is text here but an Integer in ConfigBeanV3.DataDTO, so values cannot
             * move between the two beans without conversion.
             */
            private String secondValidNum;
            private String startRuleTypeEnum;
            private String startValidEnum;

            public String getExpireNum() {
                return expireNum;
            }

            public ExtValuesDTO getExtValues() {
                return extValues;
            }

            public String getPreValidEnum() {
                return preValidEnum;
            }

            public String getQrcode() {
                return qrcode;
            }

            /**
             * Returns the stored list reference, not a copy, and null if never set.
             */
            public List<Integer> getScreenshots() {
                return screenshots;
            }

            public String getSecondValidEnum() {
                return secondValidEnum;
            }

            public String getSecondValidNum() {
                return secondValidNum;
            }

            public String getStartRuleTypeEnum() {
                return startRuleTypeEnum;
            }

            public String getStartValidEnum() {
                return startValidEnum;
            }

            public void setExpireNum(String expireNum) {
                this.expireNum = expireNum;
            }

            public void setExtValues(ExtValuesDTO extValues) {
                this.extValues = extValues;
            }

            public void setPreValidEnum(String preValidEnum) {
                this.preValidEnum = preValidEnum;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public void setScreenshots(List<Integer> screenshots) {
                this.screenshots = screenshots;
            }

            public void setSecondValidEnum(String secondValidEnum) {
                this.secondValidEnum = secondValidEnum;
            }

            public void setSecondValidNum(String secondValidNum) {
                this.secondValidNum = secondValidNum;
            }

            public void setStartRuleTypeEnum(String startRuleTypeEnum) {
                this.startRuleTypeEnum = startRuleTypeEnum;
            }

            public void setStartValidEnum(String startValidEnum) {
                this.startValidEnum = startValidEnum;
            }

            public static class ExtValuesDTO {
            }
        }

        /**
         * One validation entry: ids, timing and progress values, status, and the rule type it
         * refers to. In the sample validateTypeId and validateType.id carry the same value, tying
         * the entry to its nested ValidateTypeDTO.
         */
        public static class ValidateInfosDTO {
            /**
             * bodyId : 479456779
             * startSeconds : 0
             * istoust : true
             * endSeconds :
             * errorReason :
             * id : 512456782
             * validateTypeId : 479456779
             * expireSeconds : 0
             * preContent : null
             * extValues : {}
             * faceId :
             * preStatusEnum : null
             * progress : 0
             * validateStartTime : 2022-04-15 00:00:00
             * statusEnum : ABSENT
             * validateEndTime : 2022-04-14 17:11:32
             * validateType : {"studentStudayId":"323457405","ruleTypeEnum":"FACE","extValues":{},"qrcode":"","id":"479456779","ruleValue":"60"}
             */
            private String bodyId;
            /**
             * startSeconds, endSeconds and expireSeconds hold second counts as text, so they must
             * be parsed before any arithmetic.
             */
            private String startSeconds;
            /**
             * Public unlike its neighbours, so it can be read and written directly as well as
             * through isIstoust and setIstoust; both routes touch the same field.
             */
            public boolean istoust;
            /**
             * The sample gives an empty string here, which Integer.parseInt rejects, so check for
             * empty text before parsing.
             */
            private String endSeconds;
            private String errorReason;
            private String id;
            private String validateTypeId;
            private String expireSeconds;
            private String preContent;
            private ExtValuesDTO extValues;
            private String faceId;
            private String preStatusEnum;
            /**
             * Numeric text, "0" in the sample; parse before comparing or adding.
             */
            private String progress;
            /**
             * Timestamps are plain strings in the yyyy-MM-dd HH:mm:ss layout the sample uses; no
             * parsing or ordering check happens in this class.
             */
            private String validateStartTime;
            /**
             * statusEnum and preStatusEnum are strings, and preStatusEnum may be null as in the
             * sample, so call equals on a constant rather than on the field.
             */
            private String statusEnum;
            private String validateEndTime;
            /**
             * The nested rule type for this entry, null until setValidateType runs.
             */
            private ValidateTypeDTO validateType;

            public String getBodyId() {
                return bodyId;
            }

            public String getStartSeconds() {
                return startSeconds;
            }

            public boolean isIstoust() {
                return istoust;
            }

            public String getEndSeconds() {
                return endSeconds;
            }

            public String getErrorReason() {
                return errorReason;
            }

            public String getId() {
                return id;
            }

            public String getValidateTypeId() {
                return validateTypeId;
            }

            public String getExpireSeconds() {
                return expireSeconds;
            }

            public String getPreContent() {
                return preContent;
            }

            public ExtValuesDTO getExtValues() {
                return extValues;
            }

            public String getFaceId() {
                return faceId;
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

            public String getStatusEnum() {
                return statusEnum;
            }

            public String getValidateEndTime() {
                return validateEndTime;
            }

            public ValidateTypeDTO getValidateType() {
                return validateType;
            }

            public void setBodyId(String bodyId) {
                this.bodyId = bodyId;
            }

            public void setStartSeconds(String startSeconds) {
                this.startSeconds = startSeconds;
            }

            /**
             * Same effect as assigning the public istoust field directly.
             */
            public void setIstoust(boolean istoust) {
                this.istoust = istoust;
            }

            public void setEndSeconds(String endSeconds) {
                this.endSeconds = endSeconds;
            }

            public void setErrorReason(String errorReason) {
                this.errorReason = errorReason;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setValidateTypeId(String validateTypeId) {
                this.validateTypeId = validateTypeId;
            }

            public void setExpireSeconds(String expireSeconds) {
                this.expireSeconds = expireSeconds;
            }

            public void setPreContent(String preContent) {
                this.preContent = preContent;
            }

            public void setExtValues(ExtValuesDTO extValues) {
                this.extValues = extValues;
            }

            public void setFaceId(String faceId) {
                this.faceId = faceId;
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

            public void setStatusEnum(String statusEnum) {
                this.statusEnum = statusEnum;
            }

            public void setValidateEndTime(String validateEndTime) {
                this.validateEndTime = validateEndTime;
            }

            public void setValidateType(ValidateTypeDTO validateType) {
                this.validateType = validateType;
            }

            /**
             * Type of this entry's extValues; it declares no fields.
             */
            public static class ExtValuesDTO {
            }

            /**
             * Describes the rule behind a validation entry: rule type, rule value as text, a QR
             * code string, the linked study id and its own id.
             */
            public static class ValidateTypeDTO {
                /**
                 * studentStudayId : 323457405
                 * ruleTypeEnum : FACE
                 * extValues : {}
                 * qrcode :
                 * id : 479456779
                 * ruleValue : 60
                 */
                private String studentStudayId;
                private String ruleTypeEnum;
                /**
                 * Resolves to ValidateTypeDTO.ExtValuesDTO, shadowing
                 * ValidateInfosDTO.ExtValuesDTO, so the two are not interchangeable.
                 */
                private ExtValuesDTO extValues;
                private String qrcode;
                private String id;
                /**
                 * Numeric text, "60" in the sample, paired with ruleTypeEnum; parse before use.
                 */
                private String ruleValue;

                public String getStudentStudayId() {
                    return studentStudayId;
                }

                public String getRuleTypeEnum() {
                    return ruleTypeEnum;
                }

                public ExtValuesDTO getExtValues() {
                    return extValues;
                }

                public String getQrcode() {
                    return qrcode;
                }

                public String getId() {
                    return id;
                }

                public String getRuleValue() {
                    return ruleValue;
                }

                public void setStudentStudayId(String studentStudayId) {
                    this.studentStudayId = studentStudayId;
                }

                public void setRuleTypeEnum(String ruleTypeEnum) {
                    this.ruleTypeEnum = ruleTypeEnum;
                }

                public void setExtValues(ExtValuesDTO extValues) {
                    this.extValues = extValues;
                }

                public void setQrcode(String qrcode) {
                    this.qrcode = qrcode;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setRuleValue(String ruleValue) {
                    this.ruleValue = ruleValue;
                }

                /**
                 * Type of ValidateTypeDTO.extValues; it declares no fields.
                 */
                public static class ExtValuesDTO {
                }
            }
        }
    }
}
