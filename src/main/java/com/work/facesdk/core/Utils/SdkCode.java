/*
 * Gathers numeric result codes as boxed Integers and feature and error codes as reassignable
 * Strings. Compare the Integers with equals: 0 to 3 come from the Integer cache, but a code such
 * as 2001 may differ in identity from another boxed 2001.
 */
package com.work.facesdk.core.Utils;

public class SdkCode {
    public final static Integer SUSSESSCODE0 = 0;               // 成功
    public final static Integer SUSSESSCODE1 = 1;
    public final static Integer SUSSESSCODE2 = 2;
    public final static Integer SUSSESSCODE3 = 3;
    public final static Integer CHECK_SUCCESS = SUSSESSCODE0;
    public final static Integer CHECK_NOT_INIT = 2001;
    public final static Integer CHECK_WS_ERROR = 2002;
    public final static Integer CHECK_NET_ERROR = 2003;
    public static String FACECODE = "1001";
    public static String SLIDERCODE = "1002";
    public static String NUMBERCODE = "1003";
    public static String CARDCODE = "1004";
    public static String LIVINGBODY = "1005";
    public static String HTTPCODE = "404";
    public static String DATA_CODE = "500";
    public static String WS_CONNECT_ERROR = "501";


}
