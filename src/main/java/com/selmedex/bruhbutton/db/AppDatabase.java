package com.selmedex.bruhbutton.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import entity.Recording;

/**
 * The app's one database. The screens call the DAO on the main thread, so the builder allows it.
 */
@Database(entities = {Recording.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract SoundDao getSoundDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "sounds.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
