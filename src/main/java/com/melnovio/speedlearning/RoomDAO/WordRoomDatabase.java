/*
 * Builds one process-wide Room database over the file word_database, holding only the videolists
 * table, and hands out its DAO. Double-checked locking on the volatile INSTANCE makes concurrent
 * first callers share one build, and later calls return it without locking.
 */
package com.melnovio.speedlearning.RoomDAO;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's one Room database (the downloaded videos). Screens and adapters query it on the main
 * thread, so the builder allows that.
 */
@Database(entities = {Userstorecontent.class}, version = 1, exportSchema = false)
public abstract class WordRoomDatabase extends RoomDatabase {

    public abstract videolistDao videolistDao();

    private static volatile WordRoomDatabase INSTANCE;

    public static WordRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (WordRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding on to the calling
                    // Activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            WordRoomDatabase.class, "word_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
