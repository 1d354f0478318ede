/*
 * Room entity for one wallpaper row, keyed by id, that also serves as a list item: getItemType
 * returns 1 when isAd is set and 0 otherwise. isAd is marked Ignore, so it never reaches the
 * table.
 */
package com.jalridor.wallpaper.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

@Entity
public class WallpaperDataBean implements Serializable, MultiItemEntity {

    /**
     * The id column is NOT NULL, so a row with a null id cannot be stored.
     */
    @NonNull
    @PrimaryKey
    public String id;
    public int is_charge;
    public int is_video;
    public int is_show_home;
    public String category;
    public String preview_img_cdn;
    public String package_url_cdn;
    public int type;
    public long like_count;
    public boolean isLike;
    public boolean isDown;
    public boolean isLock;

    public long time;
    public long like_time;

    @Ignore
    public boolean isAd;

    @Override
    public int getItemType() {
        if (isAd){
            return 1; //广告
        }else{
            return 0;
        }
    }
}
