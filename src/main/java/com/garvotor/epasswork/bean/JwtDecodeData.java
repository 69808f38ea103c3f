package com.garvotor.epasswork.bean;

/**
 * JWT 载荷解析后的数据；调用方不读取其中的字段
 */
public class JwtDecodeData {
}
