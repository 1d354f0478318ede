/*
 * Holds just the code and the typed payload; the msg part of the reply has no field.
 */
package com.jalridor.wallpaper.base;

/**
 * A backend reply {code, msg, data}; code 1 is success.
 */
public class BaseSingleResponse<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
