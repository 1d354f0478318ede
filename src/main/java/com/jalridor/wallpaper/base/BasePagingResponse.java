/*
 * The nesting mirrors the reply: the items are reached through getData().getList().getList(), and
 * any level is null when the reply lacks it.
 */
package com.jalridor.wallpaper.base;

import java.util.List;

/**
 * A backend reply holding one page of a list: {code, msg, data: {list: {list: [...]}}}.
 */
public class BasePagingResponse<T> {
    /**
     * Status code only; the reply's msg has no field here.
     */
    private int code;
    private Data<T> data;

    public int getCode() {
        return code;
    }

    public Data<T> getData() {
        return data;
    }

    public static class Data<T> {
        private Page<T> list;

        public Page<T> getList() {
            return list;
        }
    }

    public static class Page<T> {
        private List<T> list;

        public List<T> getList() {
            return list;
        }
    }
}
