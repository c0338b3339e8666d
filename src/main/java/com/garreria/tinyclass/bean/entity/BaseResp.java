/*
 * Base of every answer bean; ApiClient casts each parsed answer to it and routes on getCode.
 */
package com.garreria.tinyclass.bean.entity;

/**
 * Fields every server answer carries: code 1000 means success, any other code comes with a
 * message.
 */
public class BaseResp {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
