// Stand-in for the maker's base SDK, which no registry serves.
package com.garvotor.epassbase.bean;

/**
 * The server's answer: code "0" is success.
 */
public class BaseResponse<T> {
    public String code;
    public String message;
    public T data;
}
