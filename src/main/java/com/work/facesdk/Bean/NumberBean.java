/*
 * Holds a code, an image string and an empty ext values object, with no accessors.
 */
package com.work.facesdk.Bean;

public class NumberBean {

    private String code;
    private ExtValuesDTO extValues;
    private String img;


    public static class ExtValuesDTO {
    }
}
