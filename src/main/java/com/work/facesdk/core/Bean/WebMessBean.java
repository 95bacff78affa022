/*
 * A message reply envelope exposes data, the error code and the error message, but the success
 * flag has no getter. Its DataDTO carries message content, title, ids, platform details and
 * timestamps, and only content and title can be read.
 */
package com.work.facesdk.core.Bean;

public class WebMessBean {

    private DataDTO data;
    private String errCode;
    private String errMessage;
    private boolean success;


    /**
     * This returns null when the reply held no message. Check it before calling getContent or
     * getTitle.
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


    public static class DataDTO {

        /**
         * Of the eight DataDTO fields, content and title are the only ones with getters.
         */
        private String content;
        private String createTime;
        private ExtValuesDTO extValues;
        private String id;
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
