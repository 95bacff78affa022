/*
 * Maps each message kind to the protocol type string that forms callback keys such as
 * long_SMP_CONNECT_ERROR.
 */
package com.work.facesdk.core.ws;

public enum WSMessageType {

    RULE("SMP_GET_RULE"),
    REPORT("SMP_REPORT_VALIDATE"),
    MESSAGE("SMP_GET_SYSMSG"),
    NOTICE("SMP_HEARTBEAT_NOTICE"),
    ERROR("SMP_ERROR"),
    CHECK_CONNECT("SMP_BUS_CALL_BACK"),
    CONNECT_ERROR("SMP_CONNECT_ERROR")
    ;


    public final String name;

    WSMessageType(String name){
        this.name = name;
    }

}
