package com.work.facesdk.core.http;

/**
 * 网络请求结果回调
 */
public interface OnResponseListener {
    //请求出错
    void onError(String errMsg);

    //(code = 200)
    void onSuccess(String result);

}
