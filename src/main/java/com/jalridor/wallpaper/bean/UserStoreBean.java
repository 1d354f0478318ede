/*
 * Holds a user's uid, purchase flag, c_code, system_config strings, a nested object with two int
 * fields, and app_is_deeplink.
 */
package com.jalridor.wallpaper.bean;

import java.util.List;

public class UserStoreBean {

    public String uid;
    public boolean purchase;
    public String c_code;
    public List<String> system_config;

    public SystemConfigNewBean system_config_new;
    public int app_is_deeplink;

    public static class SystemConfigNewBean {

        public int is_flurry;
        public int is_post_sensors;
    }
}
