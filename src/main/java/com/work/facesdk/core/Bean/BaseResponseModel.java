package com.work.facesdk.core.Bean;

/**
 * Common reply fields of the SMP server: success flag and error code/message.
 */
public class BaseResponseModel {

    /**
     * This is a boxed Boolean, so it stays null, not false, while never set.
     */
    private Boolean success;
    private String errCode;
    private String errMessage;

    public Boolean getSuccess() {
        return success;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
