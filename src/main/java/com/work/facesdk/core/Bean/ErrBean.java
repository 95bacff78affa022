/*
 * Holds five strings describing an error report: the error text, an ID card, a device model, a
 * name and a terminal number. Every member is a plain getter or setter, so values stay null until
 * set and nothing is checked.
 */
package com.work.facesdk.core.Bean;

public class ErrBean {
    private String error;//错误內容
    private String idCard;//idcard
    private String model;//型号
    private String name;//作业名称
    private String terminal;//终端编号

    public String getError() {
        return error;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
