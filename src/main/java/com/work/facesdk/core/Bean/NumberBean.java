/*
 * Holds a code, an image string and an extValues holder, all null until set.
 */
package com.work.facesdk.core.Bean;

public class NumberBean {

    private String code;
    private ExtValuesDTO extValues;
    private String img;

    public String getCode() {
        return code;
    }

    public ExtValuesDTO getExtValues() {
        return extValues;
    }

    public String getImg() {
        return img;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtValues(ExtValuesDTO extValues) {
        this.extValues = extValues;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Declares no fields, so extValues can only be present or null and never carries contents.
     */
    public static class ExtValuesDTO {
    }
}
