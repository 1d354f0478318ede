/*
 * Holds res, seq and name; the constructor's title argument is stored in name.
 */
package com.jalridor.wallpaper.bean;

public class MainLeftBean {

    public int res;

    public int seq;

    public String name;

    public MainLeftBean(int res, int seq, String title) {
        this.res = res;
        this.seq = seq;
        this.name = title;
    }
}
