package model;

import java.util.List;

/**
 * A mixed quiz question: its text, the right answer and three wrong options.
 */
public class Question {

    public String text;

    public String answer;

    public String option1;

    public String option2;

    public String option3;

    /**
     * options stays null until setOptions is called, and it is kept apart from option1 to option3.
     */
    public List<String> options;

    public Question(String text, String answer, String option1, String option2, String option3) {

        this.text = text;

        this.answer = answer;

        this.option1 = option1;

        this.option2 = option2;

        this.option3 = option3;

    }

    public void setOptions(List<String> options) {

        this.options = options;

    }

    // the equation is the text the question shows
    public void setEquation(String equation) {

        // This overwrites the text given to the constructor.
        text = equation;

    }
}
