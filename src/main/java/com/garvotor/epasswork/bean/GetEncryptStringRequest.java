/*
 * Holds three public final strings, an openId, a jwt and a reason, each set once by the
 * constructor.
 */
package com.garvotor.epasswork.bean;

/**
 * 获取加密字符串的请求体
 */
public class GetEncryptStringRequest {
    public final String openId;
    public final String jwt;
    public final String reason;

    public GetEncryptStringRequest(String openId, String jwt, String reason) {
        this.openId = openId;
        this.jwt = jwt;
        this.reason = reason;
    }
}
