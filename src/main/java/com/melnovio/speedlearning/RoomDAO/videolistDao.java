/*
 * Room DAO over videolists in which every query filters on user_id and video_courseid, and the
 * writes also filter on video_id. The only unique key is the generated id, so inserting a new row
 * (id 0) never triggers IGNORE. The same triple can therefore be stored twice, and the lookups
 * return lists.
 */
package com.melnovio.speedlearning.RoomDAO;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface videolistDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Userstorecontent userstorecontent);

    /**
     * Changes every row that matches the triple; when none matches, nothing changes.
     */
    @Query("Update videolists SET video_downloadstatus = :value WHERE user_id = :idvalue  and video_courseid = :cidvalue and video_id = :vidvalue")
    void updatevideostatus(String idvalue, String cidvalue, String vidvalue, String value);

    @Query("DELETE FROM videolists WHERE user_id = :idvalue and video_courseid = :cidvalue and video_id = :vidvalue")
    void deleteById(String idvalue, String cidvalue, String vidvalue);

    @Query("SELECT * FROM videolists WHERE user_id = :idvalue  and video_courseid = :cidvalue")
    List<Userstorecontent> getdates(String idvalue, String cidvalue);

    @Query("SELECT * FROM videolists WHERE user_id = :id  and video_courseid = :cid and video_id = :vid")
    List<Userstorecontent> specificvideo(String id, String cid, String vid);
}
