package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.File;

/**
 * The row of a saved recording: the file's path and its Uri. Its name is the file's name without
 * the extension, so ".../My Sound 3.wav" is "My Sound 3".
 */
@Entity
public class Recording {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String path;
    private String uri;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
