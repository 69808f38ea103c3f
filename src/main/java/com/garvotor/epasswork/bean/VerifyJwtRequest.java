/*
 * Carries an appId and a jwt as public final strings, both set once by the constructor.
 */
package com.garvotor.epasswork.bean;

/**
 * 验证JWT的请求体
 */
public class VerifyJwtRequest {
    public final String appId;
    public final String jwt;

    public VerifyJwtRequest(String appId, String jwt) {
        this.appId = appId;
        this.jwt = jwt;
    }
}
