/*
 * Implements the Room database for the single WallpaperDataBean table. createOpenHelper wraps a
 * delegate that creates, drops and validates the table and forwards create and open events to
 * registered callbacks, then builds the helper from the configured factory. The invalidation
 * tracker watches that same table, clearAllTables empties it, and getWallpaperDao lazily builds
 * one DAO shared by every caller of this instance.
 */
package com.jalridor.wallpaper.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.wallpaper.db.WallpaperDao;
import app.wallpaper.db.WallpaperDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class CaCheDataBase_Impl extends CaCheDataBase {
  /**
   * volatile lets the unsynchronized first check in getWallpaperDao see a DAO published by another
   * thread.
   */
  public volatile WallpaperDao _wallpaperDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string equals the identity_hash written into room_master_table; RoomOpenHelper
    // compares the stored value with it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nullability mirrors the entity: primitives and the NonNull id are NOT NULL, other
        // Strings may be null, and booleans are stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WallpaperDataBean` (`id` TEXT NOT NULL, `is_charge` INTEGER NOT NULL, `is_video` INTEGER NOT NULL, `is_show_home` INTEGER NOT NULL, `category` TEXT, `preview_img_cdn` TEXT, `package_url_cdn` TEXT, `type` INTEGER NOT NULL, `like_count` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `isDown` INTEGER NOT NULL, `isLock` INTEGER NOT NULL, `time` INTEGER NOT NULL, `like_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id leaves a single identity row however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a3fdcff863ecfe0f72eec3e5992c41a7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `WallpaperDataBean`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before callbacks run, so code reached
        // from onOpen already sees the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, SQL type, not-null flag and primary-key position: 1 for id, 0
        // for every other column.
        final HashMap<String, TableInfo.Column> _columnsWallpaperDataBean = new HashMap<String, TableInfo.Column>(14);
        _columnsWallpaperDataBean.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsWallpaperDataBean.put("is_charge", new TableInfo.Column("is_charge", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("is_show_home", new TableInfo.Column("is_show_home", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsWallpaperDataBean.put("preview_img_cdn", new TableInfo.Column("preview_img_cdn", "TEXT", false, 0));
        _columnsWallpaperDataBean.put("package_url_cdn", new TableInfo.Column("package_url_cdn", "TEXT", false, 0));
        _columnsWallpaperDataBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("isLike", new TableInfo.Column("isLike", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("isDown", new TableInfo.Column("isDown", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("isLock", new TableInfo.Column("isLock", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsWallpaperDataBean.put("like_time", new TableInfo.Column("like_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperDataBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaperDataBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaperDataBean = new TableInfo("WallpaperDataBean", _columnsWallpaperDataBean, _foreignKeysWallpaperDataBean, _indicesWallpaperDataBean);
        // Reads the table as it exists on disk, so equality with the expected info catches any
        // differing column, key or index.
        final TableInfo _existingWallpaperDataBean = TableInfo.read(_db, "WallpaperDataBean");
        // A mismatch throws with both descriptions, so any column change in the entity needs the
        // same change here and in the table.
        if (! _infoWallpaperDataBean.equals(_existingWallpaperDataBean)) {
          throw new IllegalStateException("Migration didn't properly handle WallpaperDataBean(com.jalridor.wallpaper.bean.WallpaperDataBean).\n"
                  + " Expected:\n" + _infoWallpaperDataBean + "\n"
                  + " Found:\n" + _existingWallpaperDataBean);
        }
      }
    }, "a3fdcff863ecfe0f72eec3e5992c41a7", "58ce07340974b87615071db324420413");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "WallpaperDataBean");
  }

  @Override
  public void clearAllTables() {
    // Room's check throws on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in Room's transaction and commits only if setTransactionSuccessful is
      // reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WallpaperDataBean`");
      super.setTransactionSuccessful();
    } finally {
      // finally ends the transaction even when the DELETE throws, then forces a full WAL
      // checkpoint and closes its result cursor.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped while an outer one is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WallpaperDao getWallpaperDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
    // inside the lock stops two threads from each creating one.
    if (_wallpaperDao != null) {
      return _wallpaperDao;
    } else {
      synchronized(this) {
        if(_wallpaperDao == null) {
          _wallpaperDao = new WallpaperDaoImpl(this);
        }
        return _wallpaperDao;
      }
    }
  }
}
