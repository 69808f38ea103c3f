/*
 * Wraps a single reason string, public and final, set at construction.
 */
package com.garvotor.epasswork.bean;

/**
 * 获取子账户列表的请求体
 */
public class SelectSubAccountRequest {
    public final String reason;

    public SelectSubAccountRequest(String reason) {
        this.reason = reason;
    }
}
