package model;

import java.util.List;

/**
 * A daily quiz question. Type 1 is a whole-number operation, 2 a decimal operation, 3 a fraction
 * operation (leftValue operator rightValue), and 4 one of the other kinds, shown as displayText.
 */
public class QuizQuestion {

    public int type;

    public String answer;

    public List<String> options;

    public String operator;

    public String leftValue;

    public String rightValue;

    /**
     * remainder is set only for a whole-number division that leaves one, and is otherwise null.
     */
    public String remainder;

    /**
     * operationCode is 1 for whole numbers, 2 for decimals, and stays 0 for fractions and type 4.
     */
    public int operationCode;

    public String divisionSetName;

    /**
     * questionKind is set only for type 4, from 1 to 6.
     */
    public int questionKind;

    public String displayText;

    public void setOptions(List<String> options) {

        this.options = options;

    }

    public void setAnswer(String answer) {

        this.answer = answer;

    }
}
