/*
 * Groups an error text with id card, name, model and terminal values, all private and without
 * accessors.
 */
package com.work.facesdk.Bean;

public class ErrBean {

    private String error;
    private String idCard;
    private String model;
    private String name;
    private String terminal;
}
