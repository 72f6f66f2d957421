/*
 * Builds a QuizQuestion of a given type. Type 4 takes a ready question from a QuestionGenerator.
 * The other types pick one operation from those checked in preferences, then fill in the operands,
 * the answer and four options. Decimals are worked in tenths and formatted only at the end.
 * Options are gathered in a LinkedHashSet so duplicates drop out, then shuffled with the shared
 * Random.
 */
package quiz;

import model.Question;
import model.QuizQuestion;
import util.AppUtils;

import android.content.Context;

import com.rensatro.hesabu.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Builds the daily quiz's questions. Type 1 is a whole-number operation, 2 a decimal operation,
 * 3 a fraction operation and 4 one of QuestionGenerator's kinds. Operations are picked among those
 * checked in ActivityDailyTest.
 */
public class QuestionFactory {

    // ActivityDailyTest keeps each operation's check under this key followed by its index
    public static final String OPERATION_KEY = "operation_";

    // the operations' signs, in the order of R.array.operations
    public static final int[] SIGNS = {R.string.addition_sign, R.string.subtraction_sign,
            R.string.multiplication_sign, R.string.division_sign};

    /**
     * One Random is shared by every method here, including the option shuffle.
     */
    public static Random random = new Random();

    public static QuizQuestion create(Context context, int type) {

        QuizQuestion question = new QuizQuestion();

        question.type = type;

        // Type 4 returns before an operation is picked, so operator and divisionSetName stay null.
        if (type == 4) {

            fillOtherKind(context, question);

            return question;

        }

        int operation = pickOperation(context);

        question.operator = context.getString(SIGNS[operation]);

        // The exact-division name is the default, and only a whole-number division with a
        // remainder replaces it.
        question.divisionSetName = context.getString(R.string.str_exact_division);

        // Any type other than 1, 2 or 4 is built as a fraction question.
        if (type == 1)

            fillWholeNumbers(context, question, operation);

        else if (type == 2)

            fillDecimals(question, operation);

        else

            fillFractions(question, operation);

        return question;

    }

    // one of the checked operations; with none checked, any of the four
    public static int pickOperation(Context context) {

        List<Integer> checked = new ArrayList<>();

        for (int i = 0; i < SIGNS.length; i++) {

            // This uses the same key and default as ActivityDailyTest, so an operation that was
            // never set counts as checked.
            if (AppUtils.getPreferences(context).getBoolean(OPERATION_KEY + i, true))

                checked.add(i);

        }

        if (checked.isEmpty())

            return random.nextInt(SIGNS.length);

        return checked.get(random.nextInt(checked.size()));

    }

    public static void fillWholeNumbers(Context context, QuizQuestion question, int operation) {

        question.operationCode = 1;

        int left, right, answer;

        if (operation == 0) {

            left = 1 + random.nextInt(99);
            right = 1 + random.nextInt(99);
            answer = left + right;

        } else if (operation == 1) {

            // left is 2 to 100 and right is 1 to left, so the difference is 0 to 99 and never
            // negative.
            left = 2 + random.nextInt(99);
            right = 1 + random.nextInt(left);
            answer = left - right;

        } else if (operation == 2) {

            left = 2 + random.nextInt(11);
            right = 2 + random.nextInt(11);
            answer = left * right;

        } else {

            // half of the divisions leave a remainder
            right = 2 + random.nextInt(8);
            answer = 2 + random.nextInt(11);
            // The remainder runs from 1 to right - 1, so it stays below the divisor: right 4,
            // answer 7 and remainder 3 give left 31.
            int remainder = random.nextBoolean() ? 1 + random.nextInt(right - 1) : 0;
            left = right * answer + remainder;

            if (remainder > 0) {

                question.divisionSetName = context.getString(R.string.str_division_set);
                question.remainder = String.valueOf(remainder);

            }

        }

        question.leftValue = String.valueOf(left);

        question.rightValue = String.valueOf(right);

        question.answer = String.valueOf(answer);

        // Whole-number options lie within 5 of the answer.
        question.options = toOptions(answer, 5, false);

    }

    // decimals are worked out in tenths, so 12.5 is 125
    public static void fillDecimals(QuizQuestion question, int operation) {

        question.operationCode = 2;

        int left, right, answer;

        if (operation == 0) {

            left = 10 + random.nextInt(990);
            right = 10 + random.nextInt(990);
            answer = left + right;

        } else if (operation == 1) {

            left = 20 + random.nextInt(980);
            right = 1 + random.nextInt(left);
            answer = left - right;

        } else {

            // a decimal times, or divided by, a whole number from 2 to 9 (shown as 4.0), so the
            // answer has one decimal
            int whole = 2 + random.nextInt(8);
            // decimal is 1.1 to 19.9. With decimal 25 and whole 4, multiplication shows 2.5 times
            // 4.0 with answer 10.0, and division shows 10.0 divided by 4.0 with answer 2.5, since
            // left is then decimal * whole.
            int decimal = 11 + random.nextInt(189);
            left = operation == 2 ? decimal : decimal * whole;
            right = whole * 10;
            answer = operation == 2 ? decimal * whole : decimal;

        }

        question.leftValue = toDecimal(left);

        question.rightValue = toDecimal(right);

        question.answer = toDecimal(answer);

        // Options differ from the answer by up to 15 tenths, that is 1.5.
        question.options = toOptions(answer, 15, true);

    }

    public static void fillFractions(QuizQuestion question, int operation) {

        int leftDenominator = 2 + random.nextInt(8), rightDenominator = 2 + random.nextInt(8);

        // Each numerator is below its denominator, so both fractions are proper, with denominators
        // from 2 to 9.
        int leftNumerator = 1 + random.nextInt(leftDenominator - 1), rightNumerator = 1 + random.nextInt(rightDenominator - 1);

        // a subtraction takes the smaller fraction from the larger one
        if (operation == 1 && leftNumerator * rightDenominator < rightNumerator * leftDenominator) {

            // Cross-multiplying compares the fractions without dividing: 1/3 - 1/2 has 1*2 < 1*3,
            // so the two fractions swap to give 1/2 - 1/3.
            int numerator = leftNumerator, denominator = leftDenominator;
            leftNumerator = rightNumerator;
            leftDenominator = rightDenominator;
            rightNumerator = numerator;
            rightDenominator = denominator;

        }

        int numerator, denominator;

        if (operation == 0 || operation == 1) {

            int sign = operation == 0 ? 1 : -1;
            // Both fractions go over a common denominator, so 1/2 - 1/3 gives (3 - 2)/6 = 1/6.
            // Equal fractions such as 1/2 - 2/4 give numerator 0, which toFraction turns into 0/1.
            numerator = leftNumerator * rightDenominator + sign * rightNumerator * leftDenominator;
            denominator = leftDenominator * rightDenominator;

        } else if (operation == 2) {

            numerator = leftNumerator * rightNumerator;
            denominator = leftDenominator * rightDenominator;

        } else {

            // Dividing multiplies by the flipped right fraction, so 2/3 divided by 1/4 gives 8/3.
            numerator = leftNumerator * rightDenominator;
            denominator = leftDenominator * rightNumerator;

        }

        question.leftValue = leftNumerator + "/" + leftDenominator;

        question.rightValue = rightNumerator + "/" + rightDenominator;

        question.answer = toFraction(numerator, denominator);

        // the wrong options are other numerators over the same denominator
        Set<String> options = new LinkedHashSet<>();

        options.add(question.answer);

        while (options.size() < 4) {

            int offset = 1 + random.nextInt(4);

            // A numerator is lowered only when it exceeds the offset, which keeps wrong numerators
            // at 1 or more. A repeated offset gives a repeated value that the set drops, so the
            // loop runs until three different wrong fractions are found.
            options.add(toFraction(numerator > offset && random.nextBoolean() ? numerator - offset : numerator + offset, denominator));

        }

        question.options = shuffled(options);

    }

    public static void fillOtherKind(Context context, QuizQuestion question) {

        QuestionGenerator generator = new QuestionGenerator(context, context.getString(R.string.easy), false);

        // questionKind is 1 to 6 and picks which generator method runs.
        question.questionKind = 1 + random.nextInt(6);

        Question generated;

        if (question.questionKind == 1)
            generated = generator.generateExpression();
        else if (question.questionKind == 2)
            generated = generator.generatePercentage();
        else if (question.questionKind == 3)
            generated = generator.generateSquare();
        else if (question.questionKind == 4)
            generated = generator.generateSquareRoot();
        else if (question.questionKind == 5)
            generated = generator.generateCube();
        else
            generated = generator.generateCubeRoot();

        question.displayText = generated.text;

        question.answer = generated.answer;

        // The generated answer and its three options are shuffled together to make the four
        // choices.
        question.options = shuffled(Arrays.asList(generated.answer, generated.option1, generated.option2, generated.option3));

    }

    // the answer and three other values, none below zero, in random order
    public static List<String> toOptions(int answer, int maxOffset, boolean tenths) {

        Set<String> options = new LinkedHashSet<>();

        options.add(tenths ? toDecimal(answer) : String.valueOf(answer));

        while (options.size() < 4) {

            // Offsets run from 1 to maxOffset in either direction. Values below zero are skipped
            // and repeats fall out of the set, so the loop ends with three distinct wrong values.
            int value = answer + (1 + random.nextInt(maxOffset)) * (random.nextBoolean() ? 1 : -1);

            if (value >= 0)

                options.add(tenths ? toDecimal(value) : String.valueOf(value));

        }

        return shuffled(options);

    }

    public static List<String> shuffled(Collection<String> values) {

        List<String> list = new ArrayList<>(values);

        Collections.shuffle(list, random);

        return list;

    }

    public static String toDecimal(int tenths) {

        // Scale 1 puts one digit after the point, so 125 gives 12.5 and 100 gives 10.0.
        return BigDecimal.valueOf(tenths, 1).toPlainString();

    }

    // numerator/denominator in lowest terms
    public static String toFraction(int numerator, int denominator) {

        // Both parts are divided by their greatest common divisor, so 6/8 gives 3/4, and 0/6 gives
        // 0/1 since gcd(0, 6) is 6.
        int divisor = BigInteger.valueOf(numerator).gcd(BigInteger.valueOf(denominator)).intValue();

        return numerator / divisor + "/" + denominator / divisor;

    }
}
