/*
 * A reply envelope carries a success flag, an error code and an error message, plus data holding a
 * result id and a QR code. No accessors are declared.
 */
package com.work.facesdk.Bean;

public class CreateFacesBean {

    private DataDTO data;
    private String errCode;
    private String errMessage;
    private Boolean success;

    public static class DataDTO {

        private ExtValuesDTO extValues;
        private String qrCode;
        private String resultId;

        public static class ExtValuesDTO {
        }
    }
}
