/*
 * Runs one level of a mixed arithmetic quiz. It builds twenty questions of the kind picked by the
 * ID extra on a background task, shuffles each question's options on a second task, then shows the
 * questions one at a time on four option views. The first tap on each question is recorded and
 * scored, and a wrong first tap costs one of three lives. A delayed nextQuestionRunnable moves to
 * the next question, and in timed mode an expired countdown posts it too. The fields
 * questionIndex, answered and finished tie taps, timer and delayed advances together; after the
 * last question or the fourth mistake, progress and answer records are saved and the score screen
 * opens.
 */
package com.rensatro.hesabu.ui;

import model.Question;
import model.AnswerRecord;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.rensatro.hesabu.R;

import base.BaseActivity;
import progress.LevelProgress;
import util.AppUtils;
import quiz.QuestionGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This activity shows the exercises of a mixed quiz level
 *
 */
public class MixedQuizActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index into AppUtils.getThemes() for the theme color and backgrounds; it is also passed on to
     * the next screen.
     */
    public int themePosition;
    public int mainPosition;
    /**
     * Index of the question on screen; it starts at 0 and only nextQuestion advances it.
     */
    public int questionIndex;

    /**
     * Both counts rise only for the first answer given to a question, since later taps find
     * answered already set.
     */
    public int wrongCount;
    public int rightCount;
    /**
     * Points a right answer adds: reset to 500 for each question, then replaced on every tick by
     * AppUtils.calculateBonus of the seconds left.
     */
    public int bonusPoints;
    public int score;
    public int level;
    /**
     * Whole seconds left on the countdown, kept so onResume can restart from where it stopped.
     */
    public int secondsLeft;
    /**
     * Read from the ID extra; values 1 to 7 choose the generator, 1 and 2 also get an equation,
     * and 3 and 5 are shown with power formats.
     */
    public int quizMode;
    /**
     * Wrong first answers; each one empties one of the three hearts, and the fourth ends the quiz.
     */
    public int mistakes;
    /**
     * Last coin total read from AppUtils; saveCoins adds to this value, so it must be reloaded
     * after every save.
     */
    public int coins;
    /**
     * Number given to the next AnswerRecord; one record is added per question answered.
     */
    public int attemptCount;
    public int themeColor;

    /**
     * Keeps finishQuiz from running twice, since both the mistake limit and a delayed advance can
     * reach it.
     */
    public boolean finished = false;
    /**
     * Set by the first answer to a question so later taps are not counted again; showQuestion
     * clears it.
     */
    public boolean answered = false;
    /**
     * Set on each tick and cleared in onFinish; stopPlayback cancels the timer only while it is
     * set.
     */
    public boolean timerRunning;

    public String questionText;
    public String correctAnswer;
    public String title;
    public String equationSuffix;
    public String levelKey;
    public String selectedAnswer;

    public TextView coinView;
    public TextView rightCountView;
    public TextView wrongCountView;
    public TextView scoreView;
    public TextView setLabel;
    public TextView timerView;
    public TextView plusScoreView;
    public TextView totalCountView;
    public TextView questionView;
    public TextView subQuestionView;
    public TextView questionCountView;
    public TextView option1View;
    public TextView option2View;
    public TextView option3View;
    public TextView option4View;

    public RelativeLayout timerLayout;
    public RelativeLayout cellLayout;


    public ImageView setIconView;
    public Intent nextIntent;

    public List<Question> questions = new ArrayList<>();
    public ProgressDialog loadingDialog;
    public QuestionGenerator questionGenerator;
    public Question currentQuestion;

    public ProgressBar progressBar;
    public CountDownTimer timer;
    public Button nextButton;
    public Toolbar toolbar;
    /**
     * Delayed advances are posted here and removed by stopPlayback.
     */
    public Handler handler = new Handler();
    public MediaPlayer mediaPlayer;
    /**
     * Rebuilt by resetOptions in the fixed order option1 to option4, so index i shows
     * options.get(i).
     */
    public List<TextView> optionViews = new ArrayList<>();
    public LinearLayout livesLayout;
    public List<AnswerRecord> answerRecords = new ArrayList<>();
    /**
     * A single instance, so removeCallbacks in stopPlayback finds every pending post of it.
     */
    public final Runnable nextQuestionRunnable = this::nextQuestion;

    /**
     * This method initializes variables
     */
    private void initialize() {
        // Appended to the question text in modes 1 and 2 to form the equation.
        equationSuffix = getString(R.string.equal_sign) + getString(R.string.sign_question);
        themePosition = getIntent().getIntExtra("THEME_POSITION", 0);
        level = getIntent().getIntExtra("LEVEL", 0);
        mainPosition = getIntent().getIntExtra("Main_position", 0);
        quizMode = getIntent().getIntExtra("ID", 0);
        loadingDialog = new ProgressDialog(this);
        levelKey = AppUtils.getLevelKey(getApplicationContext(), level);
        title = getIntent().getStringExtra("TITLE");
        questionGenerator = new QuestionGenerator(getApplicationContext(), levelKey, false);
        // The theme color must be resolved here, before resetOptions, applyTheme and
        // getTintedDrawable use it.
        themeColor = ContextCompat.getColor(getApplicationContext(), AppUtils.getThemes().get(themePosition).primaryColor);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        getSupportActionBar().setTitle(null);
        timerLayout = findViewById(R.id.rt_timer);
        nextButton = findViewById(R.id.btnNext);
        nextButton.setVisibility(View.GONE);
        // With no time limit the Next button replaces the countdown display.
        if (AppUtils.getTimeLimit(getApplicationContext()) == 0) {
            nextButton.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.GONE);
        }
        progressBar = findViewById(R.id.progress_bar);
        timerView = findViewById(R.id.tv_timer);
        questionCountView = findViewById(R.id.tv_question_count);
        totalCountView = findViewById(R.id.tv_total_count);
        coinView = findViewById(R.id.tv_coin);
        questionView = findViewById(R.id.textView1);
        livesLayout = findViewById(R.id.helpLineView);
        subQuestionView = findViewById(R.id.textView2);
        option1View = findViewById(R.id.btn_op_1);
        final TextView toolbarTitle = findViewById(R.id.toolbar_title);
        option2View = findViewById(R.id.btn_op_2);
        option3View = findViewById(R.id.btn_op_3);
        option4View = findViewById(R.id.btn_op_4);
        rightCountView = findViewById(R.id.tv_right_count);
        scoreView = findViewById(R.id.tv_score);
        plusScoreView = findViewById(R.id.tv_plus_score);
        wrongCountView = findViewById(R.id.tv_wrong_count);
        setLabel = findViewById(R.id.tv_set);
        cellLayout = findViewById(R.id.layout_cell);
        // The bar's maximum is the time limit and its progress is set to secondsLeft, so it
        // empties as time runs out.
        progressBar.setMax(AppUtils.getTimeLimit(getApplicationContext()));
        updateCoins();
        // The loading task appends to this list, so it starts empty.
        questions.clear();
        setOptionClickListeners();
        setLabel.setText(AppUtils.formatText(level + "\n" + getString(R.string.set)));
        // title comes from the TITLE extra and is dereferenced here, so that extra is required.
        toolbarTitle.setText(title.equals(getString(R.string.title_find_missing))? getString(R.string.find_missing) : title);
        applyTheme();
        // Nothing is shown until both background tasks have finished.
        new LoadQuestionsTask().execute();
    }

    private void onNavigationClick(View v) {
        goToLevelSelect();
    }

    /**
     * This class is responsible for loading questions on the background.
     */
    public class LoadQuestionsTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage(getString(R.string.please_wait));
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }

        @Override
        public String doInBackground(Void... params) {
            // Twenty questions are made; a quizMode outside 1 to 7 adds none, leaving the list
            // empty.
            for (int i = 0; i < 20; i++) {
                if (quizMode == 1)
                    questions.add(questionGenerator.generateExpression());
                else if (quizMode == 2)
                    questions.add(questionGenerator.generatePercentage());
                else if (quizMode == 3)
                    questions.add(questionGenerator.generateSquare());
                else if (quizMode == 4)
                    questions.add(questionGenerator.generateSquareRoot());
                else if (quizMode == 5)
                    questions.add(questionGenerator.generateCube());
                else if (quizMode == 6)
                    questions.add(questionGenerator.generateCubeRoot());
                else if (quizMode == 7)
                    questions.add(questionGenerator.generateQuestion(level));
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // Started from onPostExecute so the shuffle runs only after all twenty questions
            // exist.
            new ShuffleOptionsTask().execute();
        }
    }


    /**
     * This class is responsible for shuffling the options on the background.
     */
    public class ShuffleOptionsTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage(getString(R.string.please_wait));
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }

        @Override
        public String doInBackground(Void... params) {
            for (int i = 0; i < questions.size(); i++) {
                // Options are option1 to option3 plus the answer, skipping empty ones; with
                // option3 empty the list has only three entries.
                List<String> option_list = new ArrayList<>();
                currentQuestion = questions.get(i);
                if (!TextUtils.isEmpty(currentQuestion.option1))
                    option_list.add(currentQuestion.option1);
                if (!TextUtils.isEmpty(currentQuestion.option2))
                    option_list.add(currentQuestion.option2);

                if (!TextUtils.isEmpty(currentQuestion.option3))
                    option_list.add(currentQuestion.option3);

                if (!TextUtils.isEmpty(currentQuestion.answer))
                    option_list.add(currentQuestion.answer);

                // Shuffling moves the answer to a random place among the options.
                Collections.shuffle(option_list);
                questions.get(i).setOptions(option_list);

                if (quizMode == 1 || quizMode == 2)
                    questions.get(i).setEquation(currentQuestion.text + equationSuffix);
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            // For example, twenty questions show the slash string followed by 20.
            totalCountView.setText(AppUtils.formatText(getString(R.string.slash) + questions.size()));
            // With no questions nothing is shown and currentQuestion stays null, so onOptionChosen
            // ignores taps.
            if (questions.size() > 0)
                showQuestion(questionIndex);
        }
    }

    /**
     * This method navigates user to level selection screen
     */
    public void goToLevelSelect() {
        // Stopping first keeps a pending timer or advance from firing while the next screen
        // starts.
        stopPlayback();
        questions.clear();
        nextIntent = new Intent(this, MixedLevelActivity.class);
        putExtras();
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(nextIntent);
        finish();
    }

    /**
     * This method stops media playback and removes callbacks
     */
    public void stopPlayback() {
        // Cancels the countdown, drops any pending advance and frees the sound player; each is
        // checked first, since any may be absent.
        if (timerRunning)
            timer.cancel();
        if (handler != null)
            handler.removeCallbacks(nextQuestionRunnable);
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    /**
     * Every tap compares the tapped text with the answer and calls the right or wrong handler,
     * which count and score only once per question; only the first tap adds an AnswerRecord.
     */
    public void onOptionChosen(TextView textView) {
        if (currentQuestion != null) {
            textView.setTextColor(Color.WHITE);
            if (!answered) {
                selectedAnswer = textView.getText().toString();
                attemptCount++;
                answerRecords.add(new AnswerRecord(attemptCount, questionText, correctAnswer, selectedAnswer));
            }
            // Both sides are trimmed, so surrounding spaces do not make a right answer wrong.
            if (textView.getText().toString().trim().equals(currentQuestion.answer.trim()))
                onRightAnswer(textView);
            else {
                // The correct option is marked green before the tapped one is marked wrong.
                highlightCorrectOption(currentQuestion.answer);
                onWrongAnswer(textView);
            }
        }
    }

    /**
     * Marks every option whose trimmed text matches the answer, so duplicate texts would all turn
     * green.
     */
    public void highlightCorrectOption(String answer) {
        for (int i = 0; i < optionViews.size(); i++) {
            if (optionViews.get(i).getText().toString().trim().equals(answer.trim())) {
                optionViews.get(i).setBackgroundResource(R.drawable.right_bg);
                optionViews.get(i).setTextColor(Color.WHITE);
            }
        }
    }

    public Drawable getTintedDrawable(int resId) {
        final Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), resId);
        // SRC_IN keeps the drawable's shape but fills it with themeColor.
        drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Copies the extras initialize read, so the next screen gets the same title, theme, level and
     * mode; nextIntent must be created first.
     */
    public void putExtras() {
        nextIntent.putExtra("TITLE", title);
        nextIntent.putExtra("THEME_POSITION", themePosition);
        nextIntent.putExtra("Main_position", mainPosition);
        nextIntent.putExtra("LEVEL", level);
        nextIntent.putExtra("ID", quizMode);
    }

    /**
     * This method launches final score screen when user finished with the exercise
     */
    public void finishQuiz() {
        // Progress and records are saved before anything is cleared; clearing the list also makes
        // the pending advance in nextQuestion show nothing, since size - 1 becomes -1.
        LevelProgress.saveProgress(getApplicationContext(), level);
        AppUtils.saveAnswerRecords(getApplicationContext(), answerRecords);
        questions.clear();
        nextIntent = new Intent(this, MixedScoreActivity.class);
        putExtras();
        nextIntent.putExtra("score", score);
        nextIntent.putExtra("RIGHT_ANSWER", rightCount);
        nextIntent.putExtra("WRONG_ANSWER", wrongCount);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nextIntent);
        finish();
    }

    public final void setOptionClickListeners() {
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        option4View.setOnClickListener(this);
    }

    public void updateCoins() {
        // Reloads the saved total, so the view shows what saveCoins stored.
        coins = AppUtils.getCoins(getApplicationContext());
        coinView.setText(String.valueOf(coins));
    }

    public void showQuestion(int index) {
        // Cancels the previous countdown and any pending advance before the new countdown starts.
        stopPlayback();
        bonusPoints = 500;
        secondsLeft = AppUtils.getTimeLimit(getApplicationContext());
        startTimer(secondsLeft);
        answered = false;
        resetOptions();
        // index must be within the list; callers check against questions.size() - 1.
        final Question question = questions.get(index);
        currentQuestion = question;
        final List<String> options = question.options;
        questionView.setText(question.text);
        subQuestionView.setVisibility(View.GONE);
        questionView.setGravity(Gravity.CENTER);
        questionText = currentQuestion.text;

        // Modes 3 and 5 append a format string and render the text as HTML.
        if (quizMode == 3) {
            questionView.setPadding(8, 8, 8, 8);
            questionView.setText(Html.fromHtml(currentQuestion.text + getString(R.string.square_format)));
        } else if (quizMode == 5) {
            questionView.setPadding(8, 8, 8, 8);
            questionView.setText(Html.fromHtml(currentQuestion.text + getString(R.string.cube_format)));
        }

        questionCountView.setText(String.valueOf(index + 1));
        questions.get(index).setOptions(options);

        // Each of the four views reads options.get(i), so every question needs four options, which
        // the shuffle builds only when option1 to option3 and the answer are all non-empty.
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setText(options.get(i));

            // getDimension returns pixels, so the size is set in pixels.
            if (quizMode == 3 || quizMode == 5)
                optionViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rem_text_size));

        }
        // Read by onOptionChosen when it records the first answer.
        correctAnswer = currentQuestion.answer;
    }

    public void onWrongAnswer(TextView chosenOption) {

        if (!answered) {
            answered = true;
            wrongCount++;
            wrongCountView.setText(String.valueOf(wrongCount));

            // Example: 600 becomes 350, while 250 stays 250 because 0 is not above 0.
            if (score - 250 > 0) {
                score = score - 250;
            }
            updateScore();
            mistakes++;
        }

        playSound(R.raw.wrong);
        chosenOption.setBackgroundResource(R.drawable.wrong_bg);

        // After the second mistake, for example, two hearts are outlined and one is filled.
        updateLives();
        // The fourth mistake ends the quiz; the advance posted below then finds the list cleared
        // and finished set, so nothing more is shown.
        if (mistakes > 3 && !finished) {
            finished = true;
            finishQuiz();
        }
        // The 400 ms delay lets the colors and sound show before the next question replaces them.
        handler.postDelayed(nextQuestionRunnable, 400);
    }

    @Override
    public void onBackPressed() {
        goToLevelSelect();
    }

    @Override
    public void onClick(View view) {
        TextView chosenOption = null;
        int id = view.getId();
        // Taps on any other view are ignored.
        if (id == R.id.btn_op_1)
            chosenOption = option1View;
        else if (id == R.id.btn_op_2)
            chosenOption = option2View;
        else if (id == R.id.btn_op_3)
            chosenOption = option3View;
        else if (id == R.id.btn_op_4)
            chosenOption = option4View;
        else
            return;
        onOptionChosen(chosenOption);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initialize, which looks up all views in it.
        setContentView(AppUtils.createContentView(this, false, false));
        initialize();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled and the pending advance removed while paused. onResume restarts
        // the timer from secondsLeft.
        stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts from the last whole second reached, not from the full limit. There is
        // none before the first question is shown, and one that has not ticked yet is still running.
        if (timer != null) {
            timer.cancel();
            startTimer(secondsLeft);
        }
    }

    /**
     * Rebuilds all three hearts each time: the first mistakes hearts are outlined, the rest
     * filled.
     */
    public void updateLives() {
        livesLayout.removeAllViews();
        for (int i = 0; i < 3; i++) {
            final ImageView image = new ImageView(this);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 3, 3, 3);
            image.setLayoutParams(params);

            if (mistakes > i) {
                image.setImageDrawable(getTintedDrawable(R.drawable.ic_favorite_border_black_24dp));
            } else {
                image.setImageDrawable(getTintedDrawable(R.drawable.ic_favorite_black_24dp));
            }

            livesLayout.addView(image);
        }
    }

    /**
     * This method shows next question to user
     */
    public void nextQuestion() {
        // no time limit
        if (AppUtils.getTimeLimit(getApplicationContext()) == 0) {
            // Without a time limit nothing advances here; the Next button gets a listener, so it
            // works only after this has run once, 400 ms after an answer or after the countdown
            // finishes.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With twenty questions, indices 0 to 18 move on, and at 19 the quiz finishes.
                    if (questionIndex < questions.size() - 1)
                        showQuestion(++questionIndex);
                    else if (!finished) {
                        finished = true;
                        finishQuiz();
                    }
                }
            });
        }
        //time limit
        else {
            // In timed mode this also runs when the countdown expires without an answer, and such
            // a question counts as neither right nor wrong.
            if (questionIndex < questions.size() - 1)
                showQuestion(++questionIndex);
            else if (!finished) {
                finished = true;
                finishQuiz();
            }
        }
    }

    /**
     * Restores the default background and theme text color that right, wrong and tap handling
     * changed.
     */
    public void resetOptions() {
        optionViews.clear();
        optionViews.add(option1View);
        optionViews.add(option2View);
        optionViews.add(option3View);
        optionViews.add(option4View);
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setBackgroundResource(R.drawable.quiz_bg);
            optionViews.get(i).setTextColor(themeColor);
        }
    }

    public void updateScore() {
        scoreView.setText(String.valueOf(score));
    }

    public final void applyTheme() {
        setIconView = findViewById(R.id.layout_set);
        // The Spanish language code picks its own label image.
        if (AppUtils.getCurrentLanguageCode(getApplicationContext()).equals(getString(R.string.es_code))) {
            setIconView.setBackgroundResource(R.drawable.tech_set_label_es);
        } else {
            setIconView.setBackgroundResource(R.drawable.tech_set_label);
        }

        toolbar.setBackgroundResource(AppUtils.getThemes().get(themePosition).backgroundRes);
        cellLayout.setBackgroundResource(AppUtils.getThemes().get(themePosition).backgroundRes);
        totalCountView.setTextColor(themeColor);
        questionCountView.setTextColor(themeColor);
        timerView.setTextColor(themeColor);
        questionView.setTextColor(themeColor);
        subQuestionView.setTextColor(themeColor);

        // The drawable must be a LayerDrawable whose layer with id progress is a GradientDrawable;
        // only that layer is recolored.
        LayerDrawable background = (LayerDrawable) getResources().getDrawable(R.drawable.circular_progress_drawable);
        GradientDrawable progressShape = (GradientDrawable) background.findDrawableByLayerId(R.id.progress);
        progressShape.setColor(themeColor);
        progressBar.setProgressDrawable(background);
    }

    public void onRightAnswer(TextView chosenOption) {

        if (!answered) {
            answered = true;
            rightCount++;
            // Saving before updateCoins matters: with 10 coins, 12 is saved and then reloaded into
            // the view.
            saveCoins();
            updateCoins();
            rightCountView.setText(String.valueOf(rightCount));
            // For example, a tap before the first tick adds the full 500.
            score = score + bonusPoints;
            updateScore();
        }
        playSound(R.raw.right);
        chosenOption.setBackgroundResource(R.drawable.right_bg);
        handler.postDelayed(nextQuestionRunnable, 400);
    }

    public void saveCoins() {
        // Adds 2 to the last loaded total, so coins must be current when this runs.
        AppUtils.saveCoins(getApplicationContext(), coins + 2);
    }

    //play correct and wrong answer sound
    public void playSound(int id) {
        // Any previous player is released before a new one is made; MediaPlayer.create can return
        // null, so it is checked.
        if (AppUtils.isSoundEnabled(getApplicationContext())) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), id);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    //timer settings
    public void startTimer(final int seconds) {
        // Counts down in milliseconds with one tick per second.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                timerRunning = true;
                // For example, 9400 ms left gives 9 seconds.
                secondsLeft = (int) millisUntilFinished / 1000;
                timerView.setText(String.valueOf(millisUntilFinished / 1000));
                progressBar.setProgress(secondsLeft);
                bonusPoints = AppUtils.calculateBonus(secondsLeft);
                plusScoreView.setText(AppUtils.formatText(getString(R.string.addition_sign) + bonusPoints));
            }

            public void onFinish() {
                timerRunning = false;
                // The advance is posted after the same 400 ms delay as after an answer; no answer
                // is counted for the expired question.
                handler.postDelayed(nextQuestionRunnable, 400);
            }
        }.start();
    }

}
