/*
 * Wraps a result envelope holding a list of DataDTO entries, an error code and message, and three
 * flags: success, empty and notEmpty. Each flag is a primitive boolean that starts false.
 */
package com.work.facesdk.core.Bean;

import java.util.List;

public class ValidateConBean {

    /**
     * Stored by reference and null until set; getData returns that same list.
     */
    private List<DataDTO> data;
    /**
     * empty and notEmpty are independent fields and nothing keeps them opposite, so a fresh
     * instance reports both as false.
     */
    private boolean empty;
    private String errCode;
    private String errMessage;
    private boolean notEmpty;
    /**
     * A primitive boolean, unlike the boxed success in LiveTokenBean, so it is never null and
     * reads false when unset.
     */
    private boolean success;

    public List<DataDTO> getData() {
        return data;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isNotEmpty() {
        return notEmpty;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setNotEmpty(boolean notEmpty) {
        this.notEmpty = notEmpty;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataDTO {
        private ExtValuesDTO extValues;
        /**
         * id and type are ints defaulting to 0, while statusEnum is a String that accepts any text
         * unchecked.
         */
        private int id;
        private String message;
        private String statusEnum;
        private int type;

        public ExtValuesDTO getExtValues() {
            return extValues;
        }

        public int getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getStatusEnum() {
            return statusEnum;
        }

        public int getType() {
            return type;
        }

        public void setExtValues(ExtValuesDTO extValues) {
            this.extValues = extValues;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatusEnum(String statusEnum) {
            this.statusEnum = statusEnum;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static class ExtValuesDTO {
        }
    }
}
