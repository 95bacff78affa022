/*
 * Holds an int probability number, which defaults to 0, alongside a rule type string and an id.
 */
package com.work.facesdk.Bean;

public class TimeBean {

    private int probabilityNum;
    private String ruleTypeEnum;
    private String id;
}
