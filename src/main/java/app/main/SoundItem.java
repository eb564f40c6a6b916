package app.main;

/**
 * One sound of the main screen's list: a raw resource, or a recording's file with resId -1.
 */
public class SoundItem {
    private final int resId;
    private final int index;
    private final String name;
    private final String filePath;

    public SoundItem(int resId, int index, String name, String filePath) {
        this.resId = resId;
        this.index = index;
        this.name = name;
        this.filePath = filePath;
    }

    public int getResId() {
        return resId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }
}
