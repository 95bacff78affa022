/*
 * A reply envelope holds its data as a plain String, not a nested object. It exposes only the data
 * and the success flag.
 */
package com.work.facesdk.core.Bean;

public class CommonBean {
    private String data;
    private String errCode;
    private String errMessage;
    /**
     * A primitive boolean, so it reads false when unset rather than null.
     */
    private boolean success;         //是否成功

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
