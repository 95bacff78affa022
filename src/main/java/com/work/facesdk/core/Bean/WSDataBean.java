/*
 * Four public fields; typeEnum starts at a fixed value, and data accepts any Object.
 */
package com.work.facesdk.core.Bean;

public class WSDataBean {
    public Object data;
    public String errorCode;
    public String errorMessage;
    public String typeEnum = "SMP_GET_RULE";
}
