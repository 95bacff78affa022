/*
 * A reply carries success, empty and notEmpty flags, an error code, an error message and a list of
 * data entries. empty and notEmpty are independent fields, and nothing here keeps them opposite.
 */
package com.work.facesdk.Bean;

import java.util.List;

public class ValidateConBean {

    private boolean empty;
    private String errCode;
    private String errMessage;
    private boolean notEmpty;
    private boolean success;
    private List<DataDTO> data;

    public static class DataDTO {

        private ExtValuesDTO extValues;
        /**
         * id and type are ints, so they read 0 when unset.
         */
        private int id;
        private String message;
        private String statusEnum;
        private int type;

        public static class ExtValuesDTO {
        }
    }
}
