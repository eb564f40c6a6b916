package levels;

import java.util.Arrays;
import java.util.List;

/**
 * A level of the game: its number, counted from 1 in the order of LEVELS, and the presses it takes.
 */
public class Level {
    public static final List<Level> LEVELS = Arrays.asList(
            new Level(1, 20), new Level(2, 30), new Level(3, 45), new Level(4, 70), new Level(5, 100));

    private final int levelNumber;
    private final int steps;

    public Level(int levelNumber, int steps) {
        this.levelNumber = levelNumber;
        this.steps = steps;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getSteps() {
        return steps;
    }
}
