/*
 * Declares the Room database over the WallpaperDataBean table at schema version 1 and exposes its
 * WallpaperDao.
 */
package com.jalridor.wallpaper.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.jalridor.wallpaper.bean.WallpaperDataBean;

import app.wallpaper.db.WallpaperDao;

@Database(entities = {WallpaperDataBean.class},version = 1)
public abstract class CaCheDataBase extends RoomDatabase {
    public abstract WallpaperDao getWallpaperDao();
}
