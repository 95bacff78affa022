package com.work.facesdk.core.listener;

/**
 * Result of a validation dialog: passed, failed, or left until it expired.
 */
public interface DialogBaseListener {
    /**
     * Called once the user has passed the dialog's check.
     */
    void onSuccess();

    void onCancel();

    /**
     * The liveness dialog also reports a failed page here, not only a countdown that ran out.
     */
    void onExpire();
}
