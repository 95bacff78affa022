/*
 * A read-only view of a configuration reply is built from an envelope of a success flag, an error
 * code, an error message and a DataDTO. DataDTO carries business info, rule enums, counts and
 * messages. Getters exist for most fields, but there are no setters, so values arrive only from
 * outside the shown code. Several fields have no getter at all: qrcode, screenshots and extValues
 * in DataDTO, and all MessagesDTO fields except content and title. Boxed types are used
 * throughout, so any getter can return null.
 */
package com.work.facesdk.Bean;

import java.util.List;

public class ConfigBeanV3 {

    private DataDTO data;
    private String errCode;
    private String errMessage;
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

    /**
     * The result is a boxed Boolean. Unboxing it in a condition throws NullPointerException when
     * no value was set.
     */
    public Boolean getSuccess() {
        return success;
    }

    public static class DataDTO {

        private BusinessCODTO businessCO;
        /**
         * Like the other Integer fields here, callRate has no default, so it stays null if absent.
         */
        private Integer callRate;
        private ExtValuesDTO extValues;
        private Integer expireNum;
        private Boolean firstFaceValid;
        private MessagesDTO messages;
        private String preValidEnum;
        private String qrcode;
        /**
         * The element type is a wildcard, so callers cannot tell from the type what the list
         * holds.
         */
        private List<?> screenshots;
        private String secondValidEnum;
        private Integer secondValidNum;
        private String startRuleTypeEnum;
        private String startValidEnum;
        private String studyInfoId;

        public BusinessCODTO getBusinessCO() {
            return businessCO;
        }

        public Integer getCallRate() {
            return callRate;
        }

        public Integer getExpireNum() {
            return expireNum;
        }

        /**
         * The result is a boxed Boolean that may be null. Compare it with Boolean.TRUE.equals
         * rather than unboxing it.
         */
        public Boolean getFirstFaceValid() {
            return firstFaceValid;
        }

        public MessagesDTO getMessages() {
            return messages;
        }

        public String getPreValidEnum() {
            return preValidEnum;
        }

        public String getSecondValidEnum() {
            return secondValidEnum;
        }

        /**
         * The result may be null. Unboxing it into an int throws NullPointerException.
         */
        public Integer getSecondValidNum() {
            return secondValidNum;
        }

        public String getStartRuleTypeEnum() {
            return startRuleTypeEnum;
        }

        public String getStartValidEnum() {
            return startValidEnum;
        }

        public String getStudyInfoId() {
            return studyInfoId;
        }

        public static class BusinessCODTO {

            private String appKey;
            private String courseTypeEnum;
            private String idCard;
            private String schoolCode;

            public String getAppKey() {
                return appKey;
            }

            public String getCourseTypeEnum() {
                return courseTypeEnum;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getSchoolCode() {
                return schoolCode;
            }
        }

        public static class ExtValuesDTO {
        }

        public static class MessagesDTO {

            private String content;
            private String createTime;
            /**
             * This resolves to MessagesDTO.ExtValuesDTO, declared below.
             */
            private ExtValuesDTO extValues;
            private String id;
            private String msgOrgId;
            private String platformId;
            private String platformName;
            private String title;
            private String updateTime;

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public static class ExtValuesDTO {
            }
        }
    }
}
