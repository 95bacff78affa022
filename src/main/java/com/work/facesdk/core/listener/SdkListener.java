/*
 * Callbacks a host implements to hear from the SDK. Only onConfig has a default, an empty body, so
 * implementers may leave it out.
 */
package com.work.facesdk.core.listener;

import com.work.facesdk.core.Bean.ConfigBeanV3;

/**
 * Callbacks of the hour SDK to its host.
 */
public interface SdkListener {
    void onConnectError();

    void onImgUrl();

    void onStarTime();

    void onSuccess(Boolean isStudy, Integer status, Integer time);

    void onfail(String errorCode, String msg);

    void studyMonitorSDKStatus(Integer status, String msg);

    default void onConfig(ConfigBeanV3 config) {
    }
}
