package com.selmedex.bruhbutton;

/**
 * Plain holder of recording fields. extra stays null when the four-argument constructor is used.
 */
public class RecordingInfo {
    private String name;
    private String path;
    private int duration;
    private String title;
    private String extra;

    public RecordingInfo(String n, String p, int d, String t) {
        name = n;
        path = p;
        duration = d;
        title = t;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public RecordingInfo(String n, String path, int duration, String title, String extra) {
        this(n, path, duration, title);
        this.extra = extra;
    }
}
