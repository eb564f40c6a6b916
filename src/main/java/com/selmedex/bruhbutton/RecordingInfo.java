/*
 * Holds one recording's name, path, duration, title and optional extra text, all set by a
 * constructor and read through getters, with no setters.
 */
package com.selmedex.bruhbutton;

public class RecordingInfo {
    private String name;
    private String path;
    private int duration;
    private String title;
    private String extra;

    public RecordingInfo(String name, String path, int duration, String title) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.title = title;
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

    /**
     * Runs the four-argument constructor and then sets extra; when the shorter constructor is
     * used, extra stays null.
     */
    public RecordingInfo(String name, String path, int duration, String title, String extra) {
        this(name, path, duration, title);
        this.extra = extra;
    }
}
