/*
 * Declares the Room operations on the WallpaperDataBean table: batched insert, update and delete
 * of beans, plus lookups by id, category, downloaded flag or liked flag, each newest first.
 */
package app.wallpaper.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalridor.wallpaper.bean.WallpaperDataBean;

import java.util.List;

@Dao
public interface WallpaperDao {

    /**
     * On a key conflict the stored row is replaced instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WallpaperDataBean... datas);

    /**
     * Returns how many rows were changed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(WallpaperDataBean... datas);

    @Delete
    void delete(WallpaperDataBean... datas);


    @Query("select * from WallpaperDataBean where id= :id  ORDER BY time DESC")
    List<WallpaperDataBean> findById(String id);


    @Query("select * from WallpaperDataBean where category= :category  ORDER BY time DESC")
    List<WallpaperDataBean> findByCategory(String category);

    @Query("select * from WallpaperDataBean where isDown= :isDown  ORDER BY time DESC")
    List<WallpaperDataBean> findByDownloaded(boolean isDown);


    /**
     * Liked rows sort by like_time rather than time.
     */
    @Query("select * from WallpaperDataBean where isLike= :isLike  ORDER BY like_time DESC")
    List<WallpaperDataBean> findLiked(boolean isLike);


}
