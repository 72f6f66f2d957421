package model;

/**
 * The sets of one topic: topicId is 1-based, example a sample question.
 */
public class ExerciseSet {

    public int topicId;

    public String example;

    /**
     * This is the number of sets the topic offers. SetActivity gives each topic 100.
     */
    public int practiceCount;

    public ExerciseSet(int topicId, String example, int practiceCount) {

        this.topicId = topicId;

        this.example = example;

        this.practiceCount = practiceCount;

    }
}
