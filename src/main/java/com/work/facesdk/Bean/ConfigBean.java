/*
 * A server reply for configuration is nested inside an outer envelope that carries a success flag,
 * an error code and an error message. Under it, DataDTO holds ids, business details, a live rule,
 * messages, rule info and a list of validate entries, each a nested class of its own. No class in
 * this file declares a method. Every field except istoust is private, so the shown code gives no
 * direct way to read or set the values.
 */
package com.work.facesdk.Bean;

import java.util.List;

public class ConfigBean {

    private DataDTO data;
    private String errCode;
    private String errMessage;
    private boolean success;

    public static class DataDTO {

        private String bodyId;
        private BusinessCO businessCO;
        /**
         * The type resolves to the empty DataDTO.ExtValuesDTO. Each nested scope below declares
         * its own ExtValuesDTO, so the types of same-named fields differ by where they sit.
         */
        private ExtValuesDTO extValues;
        private String faceId;
        private boolean firstFaceValid;
        private LiveRuleCODTO liveRuleCO;
        private MessagesDTO messages;
        private RuleInfoDTO ruleInfo;
        private String studyInfoId;
        private List<ValidateInfosDTO> validateInfos;
        private String version;

        public static class ExtValuesDTO {
        }

        public static class BusinessCO {

            private String appKey;
            private String courseTypeEnum;
            private String idCard;
            private String schoolCode;
        }

        public static class LiveRuleCODTO {

            private String expireNum;
            /**
             * This is a boxed Integer, so it can be null when no value is given, unlike an int.
             */
            private Integer liveCycle;
            private String preValidEnum;
            private String ruleTypes;
            /**
             * Here screenshots is a single String, while RuleInfoDTO holds a List of Integer under
             * the same name. The two cannot be swapped.
             */
            private String screenshots;
            private String startRuleTypeEnum;
            private String startValidEnum;
            private String statusEnum;
        }

        public static class MessagesDTO {

            private String content;
            private String createTime;
            /**
             * Because MessagesDTO declares its own ExtValuesDTO, this resolves to
             * MessagesDTO.ExtValuesDTO and not to DataDTO.ExtValuesDTO.
             */
            private ExtValuesDTO extValues;
            private String id;
            private String platformId;
            private String platformName;
            private String title;
            private String updateTime;

            public static class ExtValuesDTO {
            }
        }

        public static class RuleInfoDTO {

            private String expireNum;
            /**
             * This resolves to RuleInfoDTO.ExtValuesDTO, the class declared inside this one.
             */
            private ExtValuesDTO extValues;
            private String preValidEnum;
            private String qrcode;
            private List<Integer> screenshots;
            private String secondValidEnum;
            private String secondValidNum;
            private String startRuleTypeEnum;
            private String startValidEnum;

            public static class ExtValuesDTO {
            }
        }

        public static class ValidateInfosDTO {

            private String bodyId;
            private String endSeconds;
            private String errorReason;
            private String expireSeconds;
            private String faceId;
            private String id;
            private String preContent;
            private String preStatusEnum;
            private String progress;
            private String startSeconds;
            private String statusEnum;
            private String validateEndTime;
            private String validateStartTime;
            private ValidateTypeDTO validateType;
            private String validateTypeId;
            /**
             * This is the only public field in the file, and it starts false for every new entry.
             * It is therefore the one value here that other code can change without accessors.
             */
            public boolean istoust = false;

            /**
             * The type resolves to the sibling ValidateInfosDTO.ExtValuesDTO, not to the one
             * inside ValidateTypeDTO.
             */
            private ExtValuesDTO extValues;


            public static class ValidateTypeDTO {

                /**
                 * Inside ValidateTypeDTO this resolves to its own nested ExtValuesDTO.
                 */
                private ExtValuesDTO extValues;
                private String id;
                private String qrcode;
                private String ruleTypeEnum;
                private String ruleValue;
                private String studentStudayId;

                public static class ExtValuesDTO {
                }
            }

            public static class ExtValuesDTO {
            }
        }
    }
}
