/*
 * One tab's int res, name and check flag; all fields stay public and can change after
 * construction.
 */
package com.jalridor.wallpaper.bean;

public class TabBean {

    public int res;
    public String name;
    public boolean check;

    public TabBean(int res, String name, boolean check) {
        this.res = res;
        this.name = name;
        this.check = check;
    }
}
