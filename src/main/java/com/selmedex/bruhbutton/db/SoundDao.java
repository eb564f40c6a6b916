package com.selmedex.bruhbutton.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import entity.Recording;

/**
 * The saved recordings, oldest first.
 */
@Dao
public interface SoundDao {
    @Query("SELECT * FROM Recording ORDER BY id")
    LiveData<List<Recording>> getAllSounds();

    @Query("SELECT * FROM Recording ORDER BY id")
    List<Recording> getAll();

    @Insert
    void insert(Recording recording);

    @Delete
    void delete(Recording recording);

    /**
     * Touches every row without changing it, so the observers of getAllSounds get the list again.
     */
    @Query("UPDATE Recording SET path = path")
    void refreshSounds();
}
