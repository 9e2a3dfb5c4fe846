/*
 * Room database for the Project table, handed out as one shared instance that getInstance builds
 * lazily behind a double-checked class lock.
 */
package com.pellania.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDb extends RoomDatabase {

    public static volatile AppDb instance;

    public abstract ProjectDao projectDao();

    // The open database, built again when it is missing or was closed.
    public static AppDb getInstance(Context context) {
        AppDb db = instance;
        if (db == null || !db.isOpen()) {
            synchronized (AppDb.class) {
                // Read again under the lock so a thread that waited does not build a second
                // database after another thread already has.
                db = instance;
                if (db == null || !db.isOpen()) {
                    instance = Room.databaseBuilder(context, AppDb.class, "appDb").build();
                }
            }
        }
        return instance;
    }

}
