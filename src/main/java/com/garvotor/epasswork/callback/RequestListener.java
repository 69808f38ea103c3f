/*
 * Callback pair: onSuccess gets the result, onCodeError a code and reason.
 */
package com.garvotor.epasswork.callback;

/**
 * 请求回调
 */
public interface RequestListener {
    void onSuccess(Object data);

    void onCodeError(String code, String failedReason);
}
