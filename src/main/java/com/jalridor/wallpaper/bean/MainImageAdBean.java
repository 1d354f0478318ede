/*
 * Holds one ad's display strings: logo and three image addresses, impression and click URLs, and
 * its text fields.
 */
package com.jalridor.wallpaper.bean;

public class MainImageAdBean {

    public String logoCdn;
    public String img1Cdn;
    public String img2Cdn;
    public String img3Cdn;
    public String impressionUrl;
    public String clickUrl;

    public String buttonText;
    public String name;
    public String description;
    public String star;
    public String offer;
    public String country;
}
