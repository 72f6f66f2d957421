/*
 * Robolectric tests of the daily quiz and of QuestionFactory's rules. Chosen operations are
 * booleans stored under OPERATION_KEY plus an index from 0 to 3, in SIGNS order. setUp runs
 * AsyncTask work inline and drops the LevelDatabase singleton so each test opens a fresh one,
 * which tearDown closes. The first test chooses operations, answers twenty questions alternately
 * right and wrong, then checks the counts, option sizes and the review. The others check remainder
 * divisions, including under a comma locale, and check factory answers against BigDecimal
 * arithmetic.
 */
package com.rensatro.hesabu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import model.QuizQuestion;
import quiz.QuestionFactory;
import util.AppUtils;
import database.LevelDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The daily test: choosing operations, the quiz, its review, and QuestionFactory's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyQuizTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Clearing the static field makes the next getInstance build a database for this test's
        // application.
        LevelDatabase.instance = null;
    }

    @After
    public void tearDown() {
        // Closing here keeps no database open into the next test.
        LevelDatabase.getInstance(app).close();
    }

    static void idle() {
        // Advances the clock 500 ms and runs what falls due. The answer loop relies on the next
        // question being shown within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void checkedOperationsQuizAndReview() {
        ActivityDailyTest start = Robolectric.buildActivity(ActivityDailyTest.class).setup().get();
        RecyclerView operations = start.findViewById(R.id.recyclerView);
        // Taps the image in rows 1 and 3. The loop below then expects no subtraction or division
        // sign on plain questions.
        operations.getChildAt(1).findViewById(R.id.imageView).performClick();
        operations.getChildAt(3).findViewById(R.id.imageView).performClick();
        start.findViewById(R.id.btn_start).performClick();
        DailyQuizActivity quiz = Robolectric.buildActivity(DailyQuizActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();

        // a power question first: the plain questions after it show their options at the normal size again
        QuizQuestion power;
        // The factory is random, so it is drawn until it gives a type-4 question of kind 3 or 5.
        do {
            power = QuestionFactory.create(app, 4);
        } while (power.questionKind != 3 && power.questionKind != 5);
        quiz.questions.set(0, power);
        quiz.showQuestion(0);

        String minus = app.getString(R.string.subtraction_sign), divide = app.getString(R.string.division_sign);
        for (int i = 0; i < 20; i++) {
            QuizQuestion question = quiz.currentQuestion;
            // Small text is used for power kinds 3 and 5, or for types 1 and 2 when the quiz is in
            // a division set. Everything else uses the normal option size.
            boolean small = question.type == 4 ? question.questionKind == 3 || question.questionKind == 5 : question.type < 3 && quiz.divisionSet;
            float size = app.getResources().getDimension(small ? R.dimen.rem_text_size : R.dimen.option_text_size);
            // Fraction answers go through the quiz's own formatting, while other types are
            // compared with correctAnswer.
            String right = question.type == 3 ? quiz.formatAnswer(question.answer) : quiz.correctAnswer;
            TextView rightView = null, wrongView = null;
            for (TextView option : quiz.optionViews) {
                String text = option.getText().toString();
                assertEquals(text, size, option.getTextSize(), 0.01f);
                // A fraction shows its numerator and denominator on two lines, and a decimal shows
                // a point.
                if (question.type == 3) assertTrue(text.contains("\n"));
                if (question.type == 2) assertTrue(text.contains("."));
                // Any option that is not the right one becomes wrongView, so it holds the last
                // wrong option found.
                if (text.trim().equals(right.trim())) rightView = option; else wrongView = option;
            }
            if (question.type < 4) {
                assertNotEquals(minus, question.operator);
                assertNotEquals(divide, question.operator);
            }
            // even questions answered right, odd ones wrong
            TextView chosen = i % 2 == 0 ? rightView : wrongView;
            (question.type == 3 ? (View) chosen.getParent() : chosen).performClick();
            // Counts after answer i, for example i = 4 (the fifth answer), are 3 right and 2
            // wrong.
            assertEquals(i / 2 + 1, quiz.rightCount);
            assertEquals((i + 1) / 2, quiz.wrongCount);
            if (i % 2 == 1 && question.type != 3) {
                // After a wrong answer the right option is marked with right_bg. Fractions are not
                // checked here.
                assertEquals(R.drawable.right_bg, shadowOf(rightView.getBackground()).getCreatedFromResId());
            }
            idle();
        }

        Intent result = shadowOf(quiz).getNextStartedActivity();
        ReviewAnswerActivity review = Robolectric.buildActivity(ReviewAnswerActivity.class, result).setup().get();
        // Twenty answers give 21 records, and the check below pairs record i + 1 with the i-th
        // answer.
        assertEquals(21, review.records.size());
        for (int i = 0; i < 20; i++) {
            assertEquals(i % 2 == 0, review.records.get(i + 1).answer.equals(review.records.get(i + 1).userAnswer));
        }
        // Back after the quiz has ended returns to the operation chooser.
        quiz.onBackPressed();
        assertEquals(ActivityDailyTest.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remainderDivisionsShowQuotientAndRemainder() {
        for (int i = 0; i < 4; i++) {
            // Only operation 3 is checked. commit writes synchronously, so the factory reads it at
            // once.
            AppUtils.getPreferences(app).edit().putBoolean(QuestionFactory.OPERATION_KEY + i, i == 3).commit();
        }
        QuizQuestion question;
        do {
            question = QuestionFactory.create(app, 1);
        } while (question.remainder == null);
        // A question with a remainder carries the division-set name.
        assertEquals(app.getString(R.string.str_division_set), question.divisionSetName);

        DailyQuizActivity quiz = Robolectric.buildActivity(DailyQuizActivity.class).setup().get();
        quiz.questions.set(0, question);
        quiz.showQuestion(0);
        // The right option reads as the quotient, the word for remainder, then the remainder.
        String right = question.answer + " " + app.getString(R.string.rem) + " " + question.remainder;
        for (TextView option : quiz.optionViews) {
            if (option.getText().toString().equals(right)) option.performClick();
        }
        assertEquals(1, quiz.rightCount);

        // a decimal one shows its remainder rounded, also where a comma is the decimal sign, and
        // that option is the right one
        Locale locale = Locale.getDefault();
        // In es_ES the decimal sign is a comma, yet the test expects "0.3", so the remainder must
        // be shown with a point.
        Locale.setDefault(new Locale("es", "ES"));
        try {
            question.operationCode = 2;
            question.leftValue = "8.3";
            question.rightValue = "2.0";
            question.answer = "4.0";
            // The double result of 8.3 % 2.0 carries trailing float digits, which the shown option
            // must round away.
            question.remainder = String.valueOf(8.3 % 2.0);
            // "4.0" is second, so the right option is at index 1.
            question.options = Arrays.asList("3.0", "4.0", "5.0", "6.0");
            quiz.showQuestion(0);
            assertEquals("4.0 " + app.getString(R.string.rem) + " 0.3", quiz.optionViews.get(1).getText().toString());
            quiz.optionViews.get(1).performClick();
            assertEquals(2, quiz.rightCount);
        } finally {
            // Restores the default locale even if an assertion fails, so later tests are
            // unaffected.
            Locale.setDefault(locale);
        }

        // back in the middle of the quiz leaves it
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
    }

    // the value of "a/b"
    static BigDecimal[] fraction(String text) {
        // For example, "3/4" gives {3, 4}. Text without a slash throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = text.split("/");
        return new BigDecimal[]{new BigDecimal(parts[0]), new BigDecimal(parts[1])};
    }

    @Test
    public void factoryAnswersAreRightAmongFourOptionsAndUseCheckedOperations() {
        String[] signs = new String[4];
        for (int i = 0; i < 4; i++) {
            signs[i] = app.getString(QuestionFactory.SIGNS[i]);
            // Operation 0 is unchecked and operations 1 to 3 are checked, so signs[0] must never
            // appear.
            AppUtils.getPreferences(app).edit().putBoolean(QuestionFactory.OPERATION_KEY + i, i != 0).commit();
        }
        for (int type = 1; type <= 4; type++) {
            for (int n = 0; n < 300; n++) {
                QuizQuestion question = QuestionFactory.create(app, type);
                Set<String> options = new HashSet<>(question.options);
                // The set confirms four distinct options, one of which is the answer.
                assertEquals(4, options.size());
                assertTrue(options.contains(question.answer));
                // Type 4 has no operator to check, so only its options are tested.
                if (type == 4) continue;
                assertNotEquals(signs[0], question.operator);
                int operation = Arrays.asList(signs).indexOf(question.operator);
                if (type == 3) {
                    BigDecimal[] left = fraction(question.leftValue), right = fraction(question.rightValue), answer = fraction(question.answer);
                    BigDecimal numerator, denominator;
                    if (operation == 1) {
                        // a/b − c/d = (ad − cb)/bd. For example, 1/2 − 1/3 gives (3 − 2)/6 = 1/6.
                        numerator = left[0].multiply(right[1]).subtract(right[0].multiply(left[1]));
                        denominator = left[1].multiply(right[1]);
                    } else if (operation == 2) {
                        numerator = left[0].multiply(right[0]);
                        denominator = left[1].multiply(right[1]);
                    } else {
                        // Division a/b ÷ c/d is taken as ad/bc.
                        numerator = left[0].multiply(right[1]);
                        denominator = left[1].multiply(right[0]);
                    }
                    // Cross-multiplying tests that the fractions are equal without dividing. 1/6
                    // and 2/12 would pass here.
                    assertEquals(0, numerator.multiply(answer[1]).compareTo(answer[0].multiply(denominator)));
                    // The answer must be in lowest terms, so 2/12 fails this line.
                    assertEquals(1, answer[0].toBigInteger().gcd(answer[1].toBigInteger()).intValue());
                    continue;
                }
                BigDecimal left = new BigDecimal(question.leftValue), right = new BigDecimal(question.rightValue);
                BigDecimal answer = new BigDecimal(question.answer);
                if (operation == 1) {
                    // compareTo ignores scale, so "5" and "5.0" compare equal.
                    assertEquals(0, left.subtract(right).compareTo(answer));
                } else if (operation == 2) {
                    assertEquals(0, left.multiply(right).compareTo(answer));
                } else {
                    BigDecimal remainder = question.remainder == null ? BigDecimal.ZERO : new BigDecimal(question.remainder);
                    // quotient × divisor + remainder must give back the dividend. For example, 17
                    // ÷ 5 is 3 remainder 2, and 3 × 5 + 2 = 17.
                    assertEquals(0, answer.multiply(right).add(remainder).compareTo(left));
                    assertTrue(remainder.compareTo(right) < 0);
                    // A remainder is present exactly when the question belongs to the division
                    // set.
                    assertEquals(question.remainder != null, question.divisionSetName.equals(app.getString(R.string.str_division_set)));
                }
            }
        }

        // with none checked, every operation may come
        for (int i = 0; i < 4; i++) {
            AppUtils.getPreferences(app).edit().putBoolean(QuestionFactory.OPERATION_KEY + i, false).commit();
        }
        Set<String> used = new HashSet<>();
        // Draws are random. 200 draws are expected to produce all four signs.
        for (int n = 0; n < 200; n++) {
            used.add(QuestionFactory.create(app, 1).operator);
        }
        assertEquals(4, used.size());
        assertFalse(used.contains(null));
    }
}
