/*
 * Checks QuestionGenerator output by working the answer out again from the question's own text.
 * For expressions, the answer is put in place of "?", a small evaluator computes both sides of
 * "=", and the two must agree. Powers, roots and percentages are checked with direct arithmetic on
 * the numbers parsed back from their text. Each difficulty resource string is resolved and passed
 * to a generator built on the Robolectric application. Many questions are drawn for each case, so
 * the tests sample the output instead of covering it all.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.rensatro.hesabu.R;

import model.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each generator's right answer agrees with the text it shows, in every form: the text is worked
 * out again from the numbers read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionGeneratorTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves the resource id to the difficulty text that the generator takes; the false flag is
     * passed as it stands.
     */
    QuestionGenerator generator(int difficulty) {
        return new QuestionGenerator(context, context.getString(difficulty), false);
    }

    // × and ÷ (whole numbers) left to right before + and −
    static long evaluate(String expression) {
        List<Long> values = new ArrayList<>();
        List<String> signs = new ArrayList<>();
        // Spaces are removed first. A minus right before digits is read as part of a negative
        // number, while the operator minus is the sign −, a different character, so the two never
        // clash.
        Matcher matcher = Pattern.compile("-?\\d+|[+−×÷]").matcher(expression.replace(" ", ""));
        while (matcher.find()) {
            String token = matcher.group();
            if (token.matches("-?\\d+")) {
                long value = Long.parseLong(token);
                // A pending × or ÷ is applied at once to the last value. For 2+3×4, values end as
                // [2,12] and signs as [+]. ÷ truncates toward zero, as long division does in Java.
                if (!signs.isEmpty() && signs.get(signs.size() - 1).matches("[×÷]")) {
                    long left = values.remove(values.size() - 1);
                    value = signs.remove(signs.size() - 1).equals("×") ? left * value : left / value;
                }
                values.add(value);
            } else {
                signs.add(token);
            }
        }
        // Only + and − remain, and they are folded from left to right: values [2,12] with signs
        // [+] give 14.
        long result = values.get(0);
        for (int i = 0; i < signs.size(); i++) {
            result = signs.get(i).equals("+") ? result + values.get(i + 1) : result - values.get(i + 1);
        }
        return result;
    }

    // the answer put in place of "?" makes both sides equal; with no "=", the text's value is it
    static void assertAgrees(Question question) {
        String text = question.text.replace("?", question.answer);
        // A text with one "=" splits into two sides: "?+3=7" answered 4 becomes "4+3" and "7", and
        // both sides equal 7. With no "=", the whole text is compared with the answer's own value.
        String[] sides = text.split("=");
        long expected = sides.length == 2 ? evaluate(sides[1]) : Long.parseLong(question.answer);
        assertEquals(question.text + " answered " + question.answer, expected, evaluate(sides[0]));
    }

    // no wrong option put in place of "?" makes both sides equal too
    static void assertOnlyAnswerAgrees(Question question) {
        // option1 to option3 are the three wrong choices; each one put in place of "?" must leave
        // the two sides unequal.
        for (String wrong : new String[]{question.option1, question.option2, question.option3}) {
            String[] sides = question.text.replace("?", wrong).split("=");
            assertNotEquals(question.text + " answered " + wrong, evaluate(sides[1]), evaluate(sides[0]));
        }
    }

    @Test
    public void expressionsFindMissingAndOperatorsAgreeWithTheirText() {
        // Draws 200 expressions for each of easy, medium and hard.
        for (int difficulty : new int[]{R.string.easy, R.string.medium, R.string.hard}) {
            QuestionGenerator generator = generator(difficulty);
            for (int i = 0; i < 200; i++) {
                assertAgrees(generator.generateExpression());
            }
        }
        QuestionGenerator generator = generator(R.string.easy);
        // every set of the find-missing mode: the four operations, then reversed operators
        for (int set = 1; set <= 100; set++) {
            for (int i = 0; i < 30; i++) {
                Question question = generator.generateQuestion(set);
                assertAgrees(question);
                // the numbers hidden, whole-number division's truncation included
                if (set <= 80) assertOnlyAnswerAgrees(question);
                // "? ÷ b = q" wants the dividend b × q itself, not one that only truncates to q
                if (question.text.startsWith("?÷")) {
                    // substring(2) drops the leading "?÷", leaving "b=q", which is split at "="
                    // into the divisor and the quotient.
                    String[] numbers = question.text.substring(2).split("=");
                    assertEquals(question.text, Long.parseLong(numbers[0].trim()) * Long.parseLong(numbers[1].trim()), Long.parseLong(question.answer));
                }
            }
        }
    }

    @Test
    public void powersRootsAndPercentagesAgreeWithTheirText() {
        for (int difficulty : new int[]{R.string.easy, R.string.medium, R.string.hard}) {
            QuestionGenerator generator = generator(difficulty);
            for (int i = 0; i < 100; i++) {
                Question square = generator.generateSquare();
                // Square and cube texts are the bare base. Math.pow on it, cast to long, must
                // equal the answer: 7 gives 49 and 343.
                assertEquals((long) Math.pow(Long.parseLong(square.text), 2), Long.parseLong(square.answer));
                Question cube = generator.generateCube();
                assertEquals((long) Math.pow(Long.parseLong(cube.text), 3), Long.parseLong(cube.answer));
                Question root = generator.generateSquareRoot();
                assertEquals(context.getString(R.string.root_sign), root.text.substring(0, 1));
                // Square-root texts start with the root sign, and the rest is the radicand. The
                // answer must equal its truncated square root, so 50 would need 7.
                assertEquals((long) Math.sqrt(Long.parseLong(root.text.substring(1))), Long.parseLong(root.answer));
                Question cubeRoot = generator.generateCubeRoot();
                assertEquals(context.getString(R.string.cube_root_sign), cubeRoot.text.substring(0, 1));
                long number = Long.parseLong(cubeRoot.text.substring(1));
                long answer = Long.parseLong(cubeRoot.answer);
                // The cube-root answer a is checked as the floor root, a³ ≤ n < (a+1)³: n = 30
                // needs a = 3, because 27 ≤ 30 < 64.
                assertEquals(cubeRoot.text, true, answer * answer * answer <= number && number < (answer + 1) * (answer + 1) * (answer + 1));
                Question percentage = generator.generatePercentage();
                // The text is split where "%" meets the "of" string, giving p and n. The answer
                // must be p × n / 100, truncated: 15 of 40 gives 6.
                String[] parts = percentage.text.split("%" + context.getString(R.string.str_of));
                assertEquals(Long.parseLong(parts[0]) * Long.parseLong(parts[1]) / 100, Long.parseLong(percentage.answer));
            }
        }
    }
}
