/*
 * Holds an id, a rule type name and a probability number.
 */
package com.work.facesdk.core.Bean;

public class TimeBean {

    private String id;
    /**
     * Primitive int, so it reads 0 until set and cannot be null; setProbabilityNum accepts any
     * int, including negatives.
     */
    private int probabilityNum;
    private String ruleTypeEnum;

    public String getId() {
        return id;
    }

    public int getProbabilityNum() {
        return probabilityNum;
    }

    public String getRuleTypeEnum() {
        return ruleTypeEnum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProbabilityNum(int probabilityNum) {
        this.probabilityNum = probabilityNum;
    }

    public void setRuleTypeEnum(String ruleTypeEnum) {
        this.ruleTypeEnum = ruleTypeEnum;
    }
}
