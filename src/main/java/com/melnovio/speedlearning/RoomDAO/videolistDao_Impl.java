/*
 * Stores and reads `Userstorecontent` records in the `videolists` table of a Room database, keyed
 * by user, course and video ids. The constructor builds one insertion adapter and two reusable
 * update/delete statements, all bound to the same `RoomDatabase`. Each write acquires its
 * statement, binds the arguments, and runs it inside a transaction that is ended, and the
 * statement released, in a `finally` block. Reads bind a one-off query, walk the cursor, and copy
 * each row into a new `Userstorecontent`. Every method first asserts that the caller is not inside
 * a suspending transaction.
 */
package com.melnovio.speedlearning.RoomDAO;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class videolistDao_Impl implements videolistDao {
  /**
   * Every statement, query and transaction in this class runs against this database handle.
   */
  private final RoomDatabase __db;

  /**
   * Turns one `Userstorecontent` into a row; `bind` fills the ten placeholders in the same column
   * order as its `INSERT`.
   */
  private final EntityInsertionAdapter<Userstorecontent> __insertionAdapterOfUserstorecontent;

  /**
   * Cached, reusable statement for `updatevideostatus`. Each `acquire` must be matched by a
   * `release`, or later calls cannot reuse the cached statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatevideostatus;

  /**
   * Cached, reusable statement for `deleteById`, with the same `acquire`/`release` pairing rule as
   * the update statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public videolistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserstorecontent = new EntityInsertionAdapter<Userstorecontent>(__db) {
      @Override
      public String createQuery() {
        // `OR IGNORE` drops a row that breaks a uniqueness constraint instead of failing or
        // overwriting. `nullif` turns an id of 0 into NULL: id 0 binds NULL, while id 7 binds 7.
        return "INSERT OR IGNORE INTO `videolists` (`id`,`video_name`,`video_id`,`video_url`,`user_id`,`video_courseid`,`Instructor_name`,`video_coursename`,`video_coursecategory`,`video_downloadstatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Userstorecontent value) {
        // Index 1 is `id`; indexes 2 to 10 follow the column list above in order.
        stmt.bindLong(1, value.id);
        // Every string field is bound as NULL when it is absent, rather than passed to
        // `bindString`.
        if (value.videoname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.videoname);
        }
        if (value.videoid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.videoid);
        }
        if (value.videourl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.videourl);
        }
        if (value.userid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userid);
        }
        if (value.videocourseid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.videocourseid);
        }
        if (value.instructorname == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.instructorname);
        }
        if (value.videocoursename == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.videocoursename);
        }
        if (value.videocoursecategory == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.videocoursecategory);
        }
        if (value.downloadstatus == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.downloadstatus);
        }
      }
    };
    this.__preparedStmtOfUpdatevideostatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new status is placeholder 1 and the three ids follow, which is not the order in
        // which `updatevideostatus` takes its parameters.
        final String _query = "Update videolists SET video_downloadstatus = ? WHERE user_id = ?  and video_courseid = ? and video_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM videolists WHERE user_id = ? and video_courseid = ? and video_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Userstorecontent userstorecontent) {
    // Fails fast when called on a thread that is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if `setTransactionSuccessful` is reached; if the adapter
    // throws, `endTransaction` rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserstorecontent.insert(userstorecontent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the download status of every row that matches the user, course and video ids. Binding
   * reorders the arguments to fit the SQL: `("u1","c2","v3","done")` binds done, u1, c2, v3. A
   * null id binds NULL, and `user_id = NULL` is never true in SQL, so no row changes.
   */
  @Override
  public void updatevideostatus(final String idvalue, final String cidvalue, final String vidvalue,
      final String value) {
    __db.assertNotSuspendingTransaction();
    // May hand back the cached compiled statement instead of compiling a new one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatevideostatus.acquire();
    int _argIndex = 1;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    _argIndex = 2;
    if (idvalue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idvalue);
    }
    _argIndex = 3;
    if (cidvalue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cidvalue);
    }
    _argIndex = 4;
    if (vidvalue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vidvalue);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is thrown away, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the update throws, so the statement stays
      // reusable.
      __preparedStmtOfUpdatevideostatus.release(_stmt);
    }
  }

  /**
   * Removes every row matching all three ids, so duplicates with the same triple all go. A null
   * argument binds NULL and matches nothing.
   */
  @Override
  public void deleteById(final String idvalue, final String cidvalue, final String vidvalue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (idvalue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idvalue);
    }
    _argIndex = 2;
    if (cidvalue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cidvalue);
    }
    _argIndex = 3;
    if (vidvalue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vidvalue);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, exactly as in the update.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Always returned to the shared statement, even on failure.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns every row for one user and course, in whatever order SQLite yields them. Gives an
   * empty list, never null, when nothing matches; a null argument also yields an empty list.
   */
  @Override
  public List<Userstorecontent> getdates(final String idvalue, final String cidvalue) {
    final String _sql = "SELECT * FROM videolists WHERE user_id = ?  and video_courseid = ?";
    // The argument count of 2 must equal the number of `?` placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idvalue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idvalue);
    }
    _argIndex = 2;
    if (cidvalue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cidvalue);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is neither copied in memory nor cancellable, because the flag is false and the
    // signal is null.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A column missing from the
      // table schema throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoname = CursorUtil.getColumnIndexOrThrow(_cursor, "video_name");
      final int _cursorIndexOfVideoid = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfVideocourseid = CursorUtil.getColumnIndexOrThrow(_cursor, "video_courseid");
      final int _cursorIndexOfInstructorname = CursorUtil.getColumnIndexOrThrow(_cursor, "Instructor_name");
      final int _cursorIndexOfVideocoursename = CursorUtil.getColumnIndexOrThrow(_cursor, "video_coursename");
      final int _cursorIndexOfVideocoursecategory = CursorUtil.getColumnIndexOrThrow(_cursor, "video_coursecategory");
      final int _cursorIndexOfDownloadstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "video_downloadstatus");
      // Pre-sized to the row count so the list does not grow while rows are added.
      final List<Userstorecontent> _result = new ArrayList<Userstorecontent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Userstorecontent _item;
        _item = new Userstorecontent();
        // `id` is read as an int, although the insert binds it as a long.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each nullable column is checked first, so a SQL NULL becomes a Java null rather than a
        // converted value.
        if (_cursor.isNull(_cursorIndexOfVideoname)) {
          _item.videoname = null;
        } else {
          _item.videoname = _cursor.getString(_cursorIndexOfVideoname);
        }
        if (_cursor.isNull(_cursorIndexOfVideoid)) {
          _item.videoid = null;
        } else {
          _item.videoid = _cursor.getString(_cursorIndexOfVideoid);
        }
        if (_cursor.isNull(_cursorIndexOfVideourl)) {
          _item.videourl = null;
        } else {
          _item.videourl = _cursor.getString(_cursorIndexOfVideourl);
        }
        if (_cursor.isNull(_cursorIndexOfUserid)) {
          _item.userid = null;
        } else {
          _item.userid = _cursor.getString(_cursorIndexOfUserid);
        }
        if (_cursor.isNull(_cursorIndexOfVideocourseid)) {
          _item.videocourseid = null;
        } else {
          _item.videocourseid = _cursor.getString(_cursorIndexOfVideocourseid);
        }
        if (_cursor.isNull(_cursorIndexOfInstructorname)) {
          _item.instructorname = null;
        } else {
          _item.instructorname = _cursor.getString(_cursorIndexOfInstructorname);
        }
        if (_cursor.isNull(_cursorIndexOfVideocoursename)) {
          _item.videocoursename = null;
        } else {
          _item.videocoursename = _cursor.getString(_cursorIndexOfVideocoursename);
        }
        if (_cursor.isNull(_cursorIndexOfVideocoursecategory)) {
          _item.videocoursecategory = null;
        } else {
          _item.videocoursecategory = _cursor.getString(_cursorIndexOfVideocoursecategory);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadstatus)) {
          _item.downloadstatus = null;
        } else {
          _item.downloadstatus = _cursor.getString(_cursorIndexOfDownloadstatus);
        }
        _result.add(_item);
      }
      // The list is built completely before the cursor closes; no row is loaded lazily.
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches on user, course and video together and returns a list rather than one object. It holds
   * several rows if duplicates exist, and is empty when nothing matches or any argument is null.
   */
  @Override
  public List<Userstorecontent> specificvideo(final String id, final String cid, final String vid) {
    final String _sql = "SELECT * FROM videolists WHERE user_id = ?  and video_courseid = ? and video_id = ?";
    // The three bound values fill placeholders 1 to 3 in the order user, course, video.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    _argIndex = 3;
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    __db.assertNotSuspendingTransaction();
    // Same uncopied, non-cancellable cursor as in `getdates`.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoname = CursorUtil.getColumnIndexOrThrow(_cursor, "video_name");
      final int _cursorIndexOfVideoid = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfVideourl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfVideocourseid = CursorUtil.getColumnIndexOrThrow(_cursor, "video_courseid");
      final int _cursorIndexOfInstructorname = CursorUtil.getColumnIndexOrThrow(_cursor, "Instructor_name");
      final int _cursorIndexOfVideocoursename = CursorUtil.getColumnIndexOrThrow(_cursor, "video_coursename");
      final int _cursorIndexOfVideocoursecategory = CursorUtil.getColumnIndexOrThrow(_cursor, "video_coursecategory");
      final int _cursorIndexOfDownloadstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "video_downloadstatus");
      final List<Userstorecontent> _result = new ArrayList<Userstorecontent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Userstorecontent _item;
        _item = new Userstorecontent();
        // The mapping is identical to `getdates`; a change to the table's columns must be made in
        // both loops.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfVideoname)) {
          _item.videoname = null;
        } else {
          _item.videoname = _cursor.getString(_cursorIndexOfVideoname);
        }
        if (_cursor.isNull(_cursorIndexOfVideoid)) {
          _item.videoid = null;
        } else {
          _item.videoid = _cursor.getString(_cursorIndexOfVideoid);
        }
        if (_cursor.isNull(_cursorIndexOfVideourl)) {
          _item.videourl = null;
        } else {
          _item.videourl = _cursor.getString(_cursorIndexOfVideourl);
        }
        if (_cursor.isNull(_cursorIndexOfUserid)) {
          _item.userid = null;
        } else {
          _item.userid = _cursor.getString(_cursorIndexOfUserid);
        }
        if (_cursor.isNull(_cursorIndexOfVideocourseid)) {
          _item.videocourseid = null;
        } else {
          _item.videocourseid = _cursor.getString(_cursorIndexOfVideocourseid);
        }
        if (_cursor.isNull(_cursorIndexOfInstructorname)) {
          _item.instructorname = null;
        } else {
          _item.instructorname = _cursor.getString(_cursorIndexOfInstructorname);
        }
        if (_cursor.isNull(_cursorIndexOfVideocoursename)) {
          _item.videocoursename = null;
        } else {
          _item.videocoursename = _cursor.getString(_cursorIndexOfVideocoursename);
        }
        if (_cursor.isNull(_cursorIndexOfVideocoursecategory)) {
          _item.videocoursecategory = null;
        } else {
          _item.videocoursecategory = _cursor.getString(_cursorIndexOfVideocoursecategory);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadstatus)) {
          _item.downloadstatus = null;
        } else {
          _item.downloadstatus = _cursor.getString(_cursorIndexOfDownloadstatus);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block frees the cursor and the query whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every mapped column is a plain string or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
