package com.work.facesdk.core.http;

/**
 * SDK接口地址
 */

public class SdkInterfaceUrl {
    //建立socket链接
    public final static String MOBILE_TOKEN = "/sdk/newversions/faces/living-body/mobile/token";

    // 初始获取服务器存在通讯
    public final static String SERVER_CHECK = "/sdk/newversions/sockets";

    //用户信息：头像URL、真实姓名、身份证、表记录ID
    public final static String STUDYINFOS = "/sdk/newversions/studyinfos";

    //状态检测（课程是否正在被其他人在用）
    public final static String OTHER_CHECK = "/sdk/newversions/studyinfos/course-on-other/check";

    //退出登陆，移除人脸消息队列
    public final static String LOG_OUT = "/sdk/newversions/studyinfos/log/out";

    //上传视频清单
    public final static String FILES_UPLOAD = "/sdk/newversions/files/upload";

    //视频质检上报，这个返回值与普通接口返回不一样，其他应用串联走普通接口，独立接口走明文【VALIDATE_REPORT】
    public final static String VALIDATE_REPORT = "/sdk/newversions/studyinfos/validate-report";

    //质检信息检查【登录之前检查】返回值跟普通接口不一样
    public final static String CHECK_VALIDATE_INFO = "/sdk/newversions/studyinfos/check-validate-info";

    //人脸检测、获取验证信息[无返回值]
    public final static String FACES_CHECK = "/sdk/newversions/faces/check";

    //严格人脸比对
    public final static String FACES_MATCH = "/sdk/newversions/faces/match";

    //上传人脸数据采集【人脸采集】
    public final static String FACE_COLLECTION = "/sdk/newversions/faces/collection";

    //人脸验证后续[PASS]
    public final static String LIVE_CALLBACK = "/sdk/newversions/faces/living-body/callback";

    //特殊消息体，只有连接后后台主动发送
    public final static String MESSAGE = "/sdk/newversions/messages";
}
