/*
 * Plays the levelled mixed quiz end to end under Robolectric. The level list starts a quiz, the
 * quiz starts a score screen, and the score screen stores results in LevelDatabase, charges coins
 * and opens the answer review. setUp makes AsyncTask work run inline, drops the shared database
 * instance and sets time_limit to 0; the timed test raises that to 15 itself. The helpers build
 * intents that carry the Square cell's extras, sort the quiz's option views by whether they show
 * the current answer, and idle the main looper after each tap so that posted UI steps run before
 * the next check.
 */
package com.rensatro.hesabu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import model.Level;
import model.Question;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The levelled mixed quiz: level list, quiz, score screen, answer review and their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MixedQuizTest {

    /**
     * Robolectric's application. The preferences, coins and database that the tests check are all
     * reached through it.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so database writes are done before the next
        // assertion reads them.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Drops the shared instance left by an earlier test, whose database that test's tearDown
        // closed.
        LevelDatabase.instance = null;
        // commit writes the preference at once, so the value is stored before the activity is
        // built and reads it.
        AppUtils.getPreferences(app).edit().putInt("time_limit", 0).commit();
    }

    @After
    public void tearDown() {
        LevelDatabase.getInstance(app).close();
    }

    // the extras the home's Square cell hands on
    Intent intent(Class<?> screen, int mode, int level) {
        // mode becomes the ID extra and level becomes LEVEL. TITLE stays Square whatever the mode
        // is, and the score tests read their rows back under Square.
        return new Intent(app, screen).putExtra("TITLE", "Square").putExtra("ID", mode)
                .putExtra("THEME_POSITION", 5).putExtra("Main_position", 3).putExtra("LEVEL", level);
    }

    MixedQuizActivity play(int mode, int level) {
        return Robolectric.buildActivity(MixedQuizActivity.class, intent(MixedQuizActivity.class, mode, level)).setup().get();
    }

    /**
     * Opens the score screen with chosen counts and skips play. Mode is fixed at 3, so its results
     * land in the rows that getScores("Square", 3, 3, 1) reads back.
     */
    MixedScoreActivity score(int level, int right, int wrong, int points) {
        Intent intent = intent(MixedScoreActivity.class, 3, level).putExtra("RIGHT_ANSWER", right)
                .putExtra("WRONG_ANSWER", wrong).putExtra("score", points);
        return Robolectric.buildActivity(MixedScoreActivity.class, intent).setup().get();
    }

    /**
     * Compares each option view's trimmed text with the current question's trimmed answer. With
     * right set to true it returns the matching views; with false it returns the others.
     */
    List<TextView> options(MixedQuizActivity quiz, boolean right) {
        List<TextView> found = new ArrayList<>();
        for (TextView view : quiz.optionViews) {
            if (view.getText().toString().trim().equals(quiz.currentQuestion.answer.trim()) == right) found.add(view);
        }
        return found;
    }

    /**
     * Half a second of idling after each click lets posted work, such as showing the next
     * question, run before the test looks again.
     */
    static void tap(View view) {
        view.performClick();
        idle(500);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void squareSetOnePlaysToBestScoreStarsCoinsAndReview() {
        // Opens mode 3's level list and taps its first row, set one.
        MixedLevelActivity levels = Robolectric.buildActivity(MixedLevelActivity.class, intent(MixedLevelActivity.class, 3, 0)).setup().get();
        ((RecyclerView) levels.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The quiz is built from the intent that the level list started, so it receives the level
        // list's own extras. Set one arrives as level 1.
        MixedQuizActivity quiz = Robolectric.buildActivity(MixedQuizActivity.class, shadowOf(levels).getNextStartedActivity()).setup().get();
        assertEquals(1, quiz.level);

        List<String> asked = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Question question = quiz.currentQuestion;
            // Square mode shows a bare number, and its answer must be that number squared: 12 must
            // give 144.
            long number = Long.parseLong(question.text);
            assertEquals(String.valueOf(number * number), question.answer);
            asked.add(question.text);
            // Each question is answered right and then left with the next button, twenty times,
            // which is the whole set.
            tap(options(quiz, true).get(0));
            tap(quiz.nextButton);
        }

        // The score screen is built from the intent that the quiz started last, which carries the
        // quiz's counts.
        MixedScoreActivity score = Robolectric.buildActivity(MixedScoreActivity.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
        assertEquals(100, score.percentScore);
        // Twenty right answers out of twenty give 100 percent, 40 coins and three filled stars.
        assertEquals("40", text(score.getWindow().getDecorView(), R.id.tv_coin));
        LinearLayout stars = score.findViewById(R.id.progressView);
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.ic_star, shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        Level stored = LevelDatabase.getInstance(app).getScores("Square", 3, 3, 1).get(0);
        // The stored score is 500 for each right answer, so twenty right answers make 20 × 500 =
        // 10000.
        assertEquals(20 * 500, stored.score);
        assertEquals(100, stored.points);

        // the level list shows the set's score when the player comes back
        levels = Robolectric.buildActivity(MixedLevelActivity.class, intent(MixedLevelActivity.class, 3, 0)).setup().get();
        // A new level list reads the stored score back into set one's row.
        assertEquals("10000", text(((RecyclerView) levels.findViewById(R.id.recyclerView)).getChildAt(0), R.id.tv_score));

        // viewing the answers costs 10 coins
        score.view_answer.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_use_coin).performClick();
        // The 40 coins earned, less the 10 charged, leave 30.
        assertEquals(30, AppUtils.getCoins(app));
        ReviewAnswerActivity review = Robolectric.buildActivity(ReviewAnswerActivity.class, shadowOf(score).getNextStartedActivity()).setup().get();
        // The review holds one more record than the twenty questions. Records from index 1 follow
        // the order the questions were asked, and each has the player's answer equal to the right
        // one.
        assertEquals(21, review.records.size());
        for (int i = 0; i < 20; i++) {
            assertEquals(asked.get(i), review.records.get(i + 1).question);
            assertEquals(review.records.get(i + 1).answer, review.records.get(i + 1).userAnswer);
        }
    }

    @Test
    public void viewingAnswersNeedsTwentyCoins() {
        // With 19 coins the dialog shows the coins error, and its button neither takes coins nor
        // opens the review.
        AppUtils.saveCoins(app, 19);
        MixedScoreActivity score = score(1, 20, 0, 10000);
        score.view_answer.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.coins_error), text(dialog.getWindow().getDecorView(), R.id.text_coint));
        dialog.findViewById(R.id.btn_use_coin).performClick();
        assertEquals(19, AppUtils.getCoins(app));
        assertNull(shadowOf(score).getNextStartedActivity());
    }

    @Test
    public void replayKeepsBestScoreAndTheButtonsOpenTheRightSets() {
        // The test starts with no stored Square row, so the first score screen inserts one and the
        // replay is compared with it.
        assertTrue(LevelDatabase.getInstance(app).getScores("Square", 3, 3, 1).isEmpty());
        // First run: 14 right for 7000. Replay: 8 right for 3000. The stored row keeps the higher
        // 7000, and the replay shows it as the best score.
        MixedScoreActivity first = score(1, 14, 6, 7000);
        MixedScoreActivity replay = score(1, 8, 12, 3000);
        Level stored = LevelDatabase.getInstance(app).getScores("Square", 3, 3, 1).get(0);
        assertEquals(7000, stored.score);
        assertEquals(40, stored.points);
        assertTrue(text(replay.getWindow().getDecorView(), R.id.tv_best_score).endsWith("7000"));

        // After the weaker replay the next button starts nothing; after the first run it starts
        // set 2.
        replay.nextButton.performClick();
        assertNull(shadowOf(replay).getNextStartedActivity());
        first.nextButton.performClick();
        assertEquals(2, shadowOf(first).getNextStartedActivity().getIntExtra("LEVEL", 0));
        first.retryButton.performClick();
        Intent retry = shadowOf(first).getNextStartedActivity();
        assertEquals(MixedQuizActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1, retry.getIntExtra("LEVEL", 0));
        first.homeButton.performClick();
        assertEquals(MixedLevelActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        first.shareButton.performClick();
        // Share opens through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(first).getNextStartedActivity().getAction());

        // At set 100 the next button starts nothing, even after a perfect score.
        MixedScoreActivity last = score(100, 20, 0, 10000);
        last.nextButton.performClick();
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void aQuestionCostsOneHeartAndTheFourthMistakeEndsTheQuiz() {
        // Every wrong option of the first question is tapped, yet mistakes and wrongCount each
        // rise only to 1.
        MixedQuizActivity quiz = play(3, 1);
        for (TextView wrong : options(quiz, false)) {
            tap(wrong);
        }
        assertEquals(1, quiz.mistakes);
        assertEquals(1, quiz.wrongCount);
        // Three more questions, each answered wrong, bring the count to four. No score screen
        // starts before the fourth mistake.
        for (int i = 0; i < 3; i++) {
            assertNull(shadowOf(quiz).getNextStartedActivity());
            tap(quiz.nextButton);
            tap(options(quiz, false).get(0));
        }
        // The fourth mistake starts the score screen with WRONG_ANSWER set to 4.
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(MixedScoreActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(4, result.getIntExtra("WRONG_ANSWER", 0));
        // the emptied quiz does not stay behind the score screen
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void timedQuestionsMoveOnAndQuickAnswersEarnMore() {
        // With time_limit at 15, each question runs on a 15-second timer.
        AppUtils.getPreferences(app).edit().putInt("time_limit", 15).commit();
        MixedQuizActivity quiz = play(1, 1);
        // The first question is answered after about one second. The points it earns become the
        // baseline quick.
        idle(1000);
        tap(options(quiz, true).get(0));
        int quick = quiz.score;
        assertEquals(1, quiz.questionIndex);
        // The second question is answered after about ten more seconds and adds fewer points than
        // quick did.
        idle(10000);
        tap(options(quiz, true).get(0));
        assertTrue(quiz.score - quick < quick);
        // The third question is left unanswered for 16 seconds, past the 15-second limit. The quiz
        // moves on alone, and questionIndex reaches 3.
        idle(16000);
        assertEquals(3, quiz.questionIndex);
        // leaving for the level list ends the quiz, so its timer cannot finish it later
        quiz.onBackPressed();
        assertEquals(MixedLevelActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void everyModeShowsItsAnswerAmongFourOptions() {
        for (int mode = 1; mode <= 7; mode++) {
            // Each of the seven modes is opened at set 50, except mode 7, which is opened at set
            // 90.
            MixedQuizActivity quiz = play(mode, mode == 7 ? 90 : 50);
            // Each set holds 20 questions, and each question has four options that include its
            // answer. Exactly one option view shows the answer.
            assertEquals(20, quiz.questions.size());
            for (Question question : quiz.questions) {
                assertEquals(4, question.options.size());
                assertTrue(question.options.contains(question.answer));
            }
            assertEquals(1, options(quiz, true).size());
        }
    }
}
