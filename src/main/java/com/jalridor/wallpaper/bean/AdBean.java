/*
 * Holds ad settings: show and click limits, request timeout, cache time, reward free time, and one
 * AdInfos entry for each fixed placement slot.
 */
package com.jalridor.wallpaper.bean;

public class AdBean {

    public int adShowLimit;
    public int adClickLimit;
    public PlacementBean placement;

    public int adRequestTimeout;
    public long cacheTime;
    public float rewardFreeTime;

    public static class PlacementBean{
        public AdInfos P0;
        public AdInfos P1;
        public AdInfos P2;
        public AdInfos P3;
        public AdInfos P4;
        public AdInfos P6;
        public AdInfos P5;
        public AdInfos P7;
        public AdInfos P8;
        public AdInfos P9;
    }
}
