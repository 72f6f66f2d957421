package model;

/**
 * The stored result of one set: its best score and its percent score.
 */
public class Level {

    /**
     * score is the stored best_score and points is the percent, in the order getScores reads them.
     */
    public int score;

    public int points;

    public Level(int score, int points) {

        this.score = score;

        this.points = points;

    }
}
