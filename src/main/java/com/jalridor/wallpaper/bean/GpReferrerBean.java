/*
 * Holds install referrer data: referrer string, install version, click and install-begin times in
 * seconds, and an instant flag.
 */
package com.jalridor.wallpaper.bean;

public class GpReferrerBean {

    public String install_referrer;
    public String install_version;
    public long referrer_click_timestamp_seconds;
    public long install_begin_timestamp_server_seconds;

    public long referrer_click_timestamp_server_seconds;
    public long install_begin_timestamp_seconds;
    public boolean google_play_instant;
}
