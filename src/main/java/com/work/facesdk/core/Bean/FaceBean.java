/*
 * Holds a single id card value, which can only be set.
 */
package com.work.facesdk.core.Bean;

public class FaceBean {

    private String idCard;

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
