/*
 * Implements WallpaperDao against one RoomDatabase. The constructor builds three statement
 * adapters that bind a WallpaperDataBean's fourteen fields to SQL placeholders, and insert, update
 * and delete run those adapters over the varargs beans inside a single transaction. The four find
 * methods each bind one argument to a pooled query, map every cursor row into a new bean column by
 * column, and return the list in the query's order. Booleans travel as 1 and 0 integers in both
 * directions, so the write adapters and the read loops must agree on column names and placeholder
 * order.
 */
package app.wallpaper.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalridor.wallpaper.bean.WallpaperDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields use raw types, so the unchecked calls made through them are silenced here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperDaoImpl implements WallpaperDao {
  // The database that every adapter and query runs against; the write methods open and close their
  // transactions on it.
  public final RoomDatabase __db;

  // Writes whole beans with INSERT OR REPLACE; built once in the constructor and reused by every
  // insert call.
  public final EntityInsertionAdapter __insertionAdapterOfWallpaperDataBean;

  // Deletes the row whose id equals each bean's id; no other field of the bean is consulted.
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfWallpaperDataBean;

  // Rewrites all fourteen columns of the row whose id matches the bean's id.
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfWallpaperDataBean;

  // All three adapters are created against the same database passed in here, so writes made
  // through them join the transactions the DAO methods open on __db.
  public WallpaperDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallpaperDataBean = new EntityInsertionAdapter<com.jalridor.wallpaper.bean.WallpaperDataBean>(__db) {
      @Override
      public String createQuery() {
        // The fourteen placeholders are filled by bind in the listed column order, so adding or
        // moving a column means changing both this list and the bind indexes. OR REPLACE deletes a
        // row that clashes on a unique or primary key before inserting, so inserting a bean whose
        // id is already stored overwrites that row.
        return "INSERT OR REPLACE INTO `WallpaperDataBean`(`id`,`is_charge`,`is_video`,`is_show_home`,`category`,`preview_img_cdn`,`package_url_cdn`,`type`,`like_count`,`isLike`,`isDown`,`isLock`,`time`,`like_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.jalridor.wallpaper.bean.WallpaperDataBean value) {
        // String fields may be null, so each one is bound with bindNull in that case and the
        // column stores SQL NULL; the same pattern repeats for category, preview_img_cdn and
        // package_url_cdn.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        // Numeric fields are primitives and bind straight as 64-bit integers with no null check.
        stmt.bindLong(2, value.is_charge);
        stmt.bindLong(3, value.is_video);
        stmt.bindLong(4, value.is_show_home);
        if (value.category == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.category);
        }
        if (value.preview_img_cdn == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.preview_img_cdn);
        }
        if (value.package_url_cdn == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.package_url_cdn);
        }
        stmt.bindLong(8, value.type);
        stmt.bindLong(9, value.like_count);
        final int _tmp;
        // Booleans are stored as 1 or 0; the find methods turn any nonzero value back into true.
        _tmp = value.isLike ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDown ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLock ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // Slots 13 and 14 hold time and like_time, the sort keys of the find queries.
        stmt.bindLong(13, value.time);
        stmt.bindLong(14, value.like_time);
      }
    };
    this.__deletionAdapterOfWallpaperDataBean = new EntityDeletionOrUpdateAdapter<com.jalridor.wallpaper.bean.WallpaperDataBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id slot is bound; a bean with a null id binds NULL, and since id = NULL is
        // never true in SQL, nothing is deleted for it.
        return "DELETE FROM `WallpaperDataBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.jalridor.wallpaper.bean.WallpaperDataBean value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfWallpaperDataBean = new EntityDeletionOrUpdateAdapter<com.jalridor.wallpaper.bean.WallpaperDataBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 14 set the new values and 15 picks the row; both carry value.id, so
        // the row keeps its id. OR REPLACE lets the update overwrite a row it would clash with on
        // a unique constraint instead of aborting.
        return "UPDATE OR REPLACE `WallpaperDataBean` SET `id` = ?,`is_charge` = ?,`is_video` = ?,`is_show_home` = ?,`category` = ?,`preview_img_cdn` = ?,`package_url_cdn` = ?,`type` = ?,`like_count` = ?,`isLike` = ?,`isDown` = ?,`isLock` = ?,`time` = ?,`like_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.jalridor.wallpaper.bean.WallpaperDataBean value) {
        // Indexes 1 to 14 mirror the insertion adapter's binding exactly; keep the two in step
        // whenever the bean's columns change.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.is_charge);
        stmt.bindLong(3, value.is_video);
        stmt.bindLong(4, value.is_show_home);
        if (value.category == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.category);
        }
        if (value.preview_img_cdn == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.preview_img_cdn);
        }
        if (value.package_url_cdn == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.package_url_cdn);
        }
        stmt.bindLong(8, value.type);
        stmt.bindLong(9, value.like_count);
        final int _tmp;
        _tmp = value.isLike ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDown ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLock ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.time);
        stmt.bindLong(14, value.like_time);
        // WHERE `id` = ?
        if (value.id == null) {
          // A null id here matches no row, so that bean adds 0 to the update count.
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.id);
        }
      }
    };
  }

  // Inserts all given beans in one transaction: if any row throws, endTransaction runs without the
  // success mark and every row of the call is rolled back.
  @Override
  public void insert(com.jalridor.wallpaper.bean.WallpaperDataBean... datas) {
    __db.beginTransaction();
    try {
      // Runs the shared INSERT OR REPLACE once per bean, in argument order, so a later duplicate
      // id overwrites an earlier one from the same call.
      __insertionAdapterOfWallpaperDataBean.insert(datas);
      // Must follow the last write; an exception before this line skips it, so the finally block
      // rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every given bean by id in one transaction; with no arguments the transaction opens and
  // commits without touching a row.
  @Override
  public void delete(com.jalridor.wallpaper.bean.WallpaperDataBean... datas) {
    __db.beginTransaction();
    try {
      // Binds and executes the DELETE once per bean; the affected-row count it returns is
      // discarded here.
      __deletionAdapterOfWallpaperDataBean.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the total rows changed across all beans; for example update(a, b) where only a's id is
  // in the table gives 1.
  @Override
  public int update(com.jalridor.wallpaper.bean.WallpaperDataBean... datas) {
    // Starts at zero, so an empty argument list returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfWallpaperDataBean.handleMultiple(datas);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally first, so the transaction is committed before
      // the caller sees the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row whose id equals the argument, newest time first; an empty list, not null,
  // when nothing matches.
  @Override
  public List<WallpaperDataBean> findById(String id) {
    // Same SQL as the DAO annotation with the named parameter replaced by ?, which is bound at
    // index 1 below.
    final String _sql = "select * from WallpaperDataBean where id= ?  ORDER BY time DESC";
    // acquire takes a statement from a shared pool sized for one argument; the finally block
    // releases it back, so it must not be kept past this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and id = NULL matches no row, so the result is then empty.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Runs outside any transaction; the cursor is closed in the finally block even if mapping a
    // row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsCharge = _cursor.getColumnIndexOrThrow("is_charge");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfIsShowHome = _cursor.getColumnIndexOrThrow("is_show_home");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPreviewImgCdn = _cursor.getColumnIndexOrThrow("preview_img_cdn");
      final int _cursorIndexOfPackageUrlCdn = _cursor.getColumnIndexOrThrow("package_url_cdn");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
      final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("isLike");
      final int _cursorIndexOfIsDown = _cursor.getColumnIndexOrThrow("isDown");
      final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLikeTime = _cursor.getColumnIndexOrThrow("like_time");
      // Sized to the row count so adding items never regrows the list.
      final List<WallpaperDataBean> _result = new ArrayList<WallpaperDataBean>(_cursor.getCount());
      // The cursor starts before the first row, so each pass reads exactly one row and an empty
      // cursor skips the loop.
      while(_cursor.moveToNext()) {
        final WallpaperDataBean _item;
        _item = new WallpaperDataBean();
        // Each row gets a fresh bean; string columns come back null where the stored value is
        // NULL.
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.is_charge = _cursor.getInt(_cursorIndexOfIsCharge);
        _item.is_video = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.is_show_home = _cursor.getInt(_cursorIndexOfIsShowHome);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.preview_img_cdn = _cursor.getString(_cursorIndexOfPreviewImgCdn);
        _item.package_url_cdn = _cursor.getString(_cursorIndexOfPackageUrlCdn);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        // like_count, time and like_time are read as long, the flag-like and type columns as int.
        _item.like_count = _cursor.getLong(_cursorIndexOfLikeCount);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        // Reverses the 1/0 encoding: any nonzero stored value becomes true.
        _item.isLike = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDown);
        _item.isDown = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
        _item.isLock = _tmp_2 != 0;
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.like_time = _cursor.getLong(_cursorIndexOfLikeTime);
        _result.add(_item);
      }
      // The list keeps the order SQLite returned, largest time first.
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as findById, filtered on category instead; many rows can match, largest time
  // first.
  @Override
  public List<WallpaperDataBean> findByCategory(String category) {
    final String _sql = "select * from WallpaperDataBean where category= ?  ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null category binds NULL and so matches nothing, not even rows whose stored category is
    // NULL.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    // Reads the rows directly without a transaction; each call builds a new list of new beans.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsCharge = _cursor.getColumnIndexOrThrow("is_charge");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfIsShowHome = _cursor.getColumnIndexOrThrow("is_show_home");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPreviewImgCdn = _cursor.getColumnIndexOrThrow("preview_img_cdn");
      final int _cursorIndexOfPackageUrlCdn = _cursor.getColumnIndexOrThrow("package_url_cdn");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
      final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("isLike");
      final int _cursorIndexOfIsDown = _cursor.getColumnIndexOrThrow("isDown");
      final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLikeTime = _cursor.getColumnIndexOrThrow("like_time");
      // Rows are mapped exactly as in findById; a column change must be applied to all four find
      // loops.
      final List<WallpaperDataBean> _result = new ArrayList<WallpaperDataBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WallpaperDataBean _item;
        _item = new WallpaperDataBean();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.is_charge = _cursor.getInt(_cursorIndexOfIsCharge);
        _item.is_video = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.is_show_home = _cursor.getInt(_cursorIndexOfIsShowHome);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.preview_img_cdn = _cursor.getString(_cursorIndexOfPreviewImgCdn);
        _item.package_url_cdn = _cursor.getString(_cursorIndexOfPackageUrlCdn);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.like_count = _cursor.getLong(_cursorIndexOfLikeCount);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        _item.isLike = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDown);
        _item.isDown = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLock);
        _item.isLock = _tmp_2 != 0;
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.like_time = _cursor.getLong(_cursorIndexOfLikeTime);
        _result.add(_item);
      }
      // Empty when no row carries this category.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows by downloaded flag, largest time first, for either flag value.
  @Override
  public List<WallpaperDataBean> findByDownloaded(boolean isDown) {
    final String _sql = "select * from WallpaperDataBean where isDown= ?  ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // true binds 1 and false binds 0, the same encoding the write adapters store.
    _tmp = isDown ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The boolean argument can never be null, so unlike the string lookups there is no bindNull
    // branch.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsCharge = _cursor.getColumnIndexOrThrow("is_charge");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfIsShowHome = _cursor.getColumnIndexOrThrow("is_show_home");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPreviewImgCdn = _cursor.getColumnIndexOrThrow("preview_img_cdn");
      final int _cursorIndexOfPackageUrlCdn = _cursor.getColumnIndexOrThrow("package_url_cdn");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
      final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("isLike");
      final int _cursorIndexOfIsDown = _cursor.getColumnIndexOrThrow("isDown");
      final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLikeTime = _cursor.getColumnIndexOrThrow("like_time");
      // Rows matching the flag are mapped into beans whose isDown always equals the argument.
      final List<WallpaperDataBean> _result = new ArrayList<WallpaperDataBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WallpaperDataBean _item;
        _item = new WallpaperDataBean();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.is_charge = _cursor.getInt(_cursorIndexOfIsCharge);
        _item.is_video = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.is_show_home = _cursor.getInt(_cursorIndexOfIsShowHome);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.preview_img_cdn = _cursor.getString(_cursorIndexOfPreviewImgCdn);
        _item.package_url_cdn = _cursor.getString(_cursorIndexOfPackageUrlCdn);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.like_count = _cursor.getLong(_cursorIndexOfLikeCount);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLike);
        _item.isLike = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDown);
        // These temporaries start at _tmp_1 because _tmp already holds the bound argument.
        _item.isDown = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLock);
        _item.isLock = _tmp_3 != 0;
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        // like_time is read back even though this query sorts on time.
        _item.like_time = _cursor.getLong(_cursorIndexOfLikeTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in the same order as the other find methods: cursor first, then the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows by liked flag ordered by like_time instead of time, so the most recently liked bean
  // comes first.
  @Override
  public List<WallpaperDataBean> findLiked(boolean isLike) {
    final String _sql = "select * from WallpaperDataBean where isLike= ?  ORDER BY like_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Encodes the flag as 1 or 0 to compare against the stored isLike column.
    _tmp = isLike ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Executes the liked query on the shared database outside any transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsCharge = _cursor.getColumnIndexOrThrow("is_charge");
      final int _cursorIndexOfIsVideo = _cursor.getColumnIndexOrThrow("is_video");
      final int _cursorIndexOfIsShowHome = _cursor.getColumnIndexOrThrow("is_show_home");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfPreviewImgCdn = _cursor.getColumnIndexOrThrow("preview_img_cdn");
      final int _cursorIndexOfPackageUrlCdn = _cursor.getColumnIndexOrThrow("package_url_cdn");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("like_count");
      final int _cursorIndexOfIsLike = _cursor.getColumnIndexOrThrow("isLike");
      final int _cursorIndexOfIsDown = _cursor.getColumnIndexOrThrow("isDown");
      final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfLikeTime = _cursor.getColumnIndexOrThrow("like_time");
      // The list starts at the cursor's row count, which is zero when no bean has this liked
      // state.
      final List<WallpaperDataBean> _result = new ArrayList<WallpaperDataBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WallpaperDataBean _item;
        _item = new WallpaperDataBean();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.is_charge = _cursor.getInt(_cursorIndexOfIsCharge);
        _item.is_video = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.is_show_home = _cursor.getInt(_cursorIndexOfIsShowHome);
        _item.category = _cursor.getString(_cursorIndexOfCategory);
        _item.preview_img_cdn = _cursor.getString(_cursorIndexOfPreviewImgCdn);
        _item.package_url_cdn = _cursor.getString(_cursorIndexOfPackageUrlCdn);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.like_count = _cursor.getLong(_cursorIndexOfLikeCount);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLike);
        // Any nonzero isLike reads back as true, matching the flag this query filtered on.
        _item.isLike = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDown);
        _item.isDown = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsLock);
        _item.isLock = _tmp_3 != 0;
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        // Carries the stored like_time into the bean; it is the key this query sorted on.
        _item.like_time = _cursor.getLong(_cursorIndexOfLikeTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here frees the cursor's rows whether the loop finished or threw.
      _cursor.close();
      // Returns the statement to the pool; it must not be touched after this point.
      _statement.release();
    }
  }
}
