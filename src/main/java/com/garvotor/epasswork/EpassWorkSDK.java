/*
 * Facade whose public methods forward unchanged to the shared WorkRequestHelper instance, adding
 * no logic of their own. The login check, request building and network call all happen there.
 */
package com.garvotor.epasswork;

import android.content.Context;

import com.garvotor.epasswork.callback.RequestListener;

import work.WorkRequestHelper;

public class EpassWorkSDK {
    public static final EpassWorkSDK eaccount = new EpassWorkSDK();

    /**
     * Returns the one eagerly created instance, so every caller shares the same object.
     */
    public static EpassWorkSDK Builder() {
        return eaccount;
    }

    /**
     * 验证JWT
     */
    public void verifyJwt(Context context, RequestListener listener) {
        WorkRequestHelper.getInstance().verifyJwt(context, listener);
    }

    /**
     * 获取JWT串，未登录时返回空串
     */
    public String getJwtString(Context context) {
        return WorkRequestHelper.getInstance().getJwtString(context);
    }

    /**
     * 获取子账户列表
     */
    public void querySubAccount(Context context, String reason, RequestListener listener) {
        WorkRequestHelper.getInstance().querySubAccount(context, reason, listener);
    }

    /**
     * 获取加密字符串
     */
    public void getEncryptString(Context context, String openId, String reason, RequestListener listener) {
        WorkRequestHelper.getInstance().getEncryptString(context, openId, reason, listener);
    }

}
