/*
 * Holds one placement's settings and turns its three rate fields into random yes/no draws, each
 * comparing a fresh nextInt(10000) with the rate times 10000, truncated.
 */
package com.jalridor.wallpaper.bean;

import java.util.Random;

public class AdInfos{
    public float probability;
    public int m_priority;
    public int type;
    public float enabledNativeClick; //Native广告点击
    public String position;
    public String m_pid="";
    public float nativeR;
    public boolean isCache;
    public String pid_list = "";

    public boolean getIsShowAd(){
        // Probability 0.25 gives threshold 2500, so draws 0 to 2499 return true; 0 or below never
        // shows, and 1 or more always does.
        int threshold = (int) (this.probability*10000);
        int x = new Random().nextInt(10000);
        if (x < threshold){
            return true;
        }else{
            return false;
        }
    }

    public boolean getIsenabledNativeClickAd(){
        int x = (int) (this.enabledNativeClick*10000);
        if (new Random().nextInt(10000) < x){
            return true;
        }else{
            return false;
        }

    }

    public boolean isNative(){
        int x = (int) (this.nativeR*10000);
        if (new Random().nextInt(10000) < x){
            return true;
        }else{
            return false;
        }

    }
}
