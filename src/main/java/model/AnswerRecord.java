package model;

/**
 * One answered question: the question text, the right answer and the answer the user gave.
 */
public class AnswerRecord {

    public int number;

    public String question;

    public String answer;

    public String userAnswer;

    public String userName;

    /**
     * This constructor leaves userName null.
     */
    public AnswerRecord(int number, String question, String answer, String userAnswer) {

        this.number = number;

        this.question = question;

        this.answer = answer;

        this.userAnswer = userAnswer;

    }

    /**
     * This constructor leaves number at 0. It is the form the database and the header row use.
     */
    public AnswerRecord(String question, String answer, String userAnswer, String userName) {

        this.question = question;

        this.answer = answer;

        this.userAnswer = userAnswer;

        this.userName = userName;

    }
}
