/*
 * Pairs a reward id with the time it was added.
 */
package com.jalridor.wallpaper.bean;

public class AdRewardBean {
    public String id;
    public long addTime;
}
