/*
 * Holds one recommendation entry; the constructor sets all five public fields: res, seq, info,
 * title and classification.
 */
package com.jalridor.wallpaper.bean;

public class RecommendBean {

    public int res;

    public int seq;

    public String info;

    public String title;

    public String classification;

    public RecommendBean(int res, int seq, String info,
                         String title, String classification) {
        this.res = res;
        this.seq = seq;
        this.info = info;
        this.title = title;
        this.classification = classification;
    }
}
