/*
 * Carries a type string, an ID-card string and an untyped payload.
 */
package com.work.facesdk.core.Bean;

public class CommonWSBean {

    /**
     * typeEnum : STU_MATCH_SUCCESS
     * idCard :
     * data : {}
     */

    public String typeEnum;
    public String idCard;
    public Object data;

}
