/*
 * Runs a twenty-question quiz. LoadQuestionsTask builds the questions on a worker thread, then
 * showQuestion lays out the current one in one of three modes: fractions (type 3), operations with
 * optional remainders (types 1 and 2), or plain text. A tap goes through onClick and
 * onOptionSelected, which records the first choice, compares the option text with the expected
 * text, colours the options, plays a sound and posts advanceRunnable. After the last question,
 * SaveResultsTask stores every AnswerRecord and opens the result screen. stopPendingActions
 * cancels the queued advance and frees the sound player on exit, on pause and before each
 * question.
 */
package com.rensatro.hesabu.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.rensatro.hesabu.R;

import model.AnswerRecord;
import model.QuizQuestion;
import base.BaseActivity;
import util.AppUtils;
import quiz.QuestionFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the click listener for all eight option views. Keeps the per-question state (answered,
 * currentQuestion, the option lists) that the marking methods and showQuestion share.
 */
public class DailyQuizActivity extends BaseActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public Intent intent;
    public ProgressDialog progressDialog;

    public TextView tvQuestionCount;
    /**
     * Each can rise at most once per question, because the marking methods only count while
     * answered is false.
     */
    public int rightCount, wrongCount;
    public TextView tvRightCount, tvWrongCount;
    public TextView btnOption1, btnOption2, btnOption3, btnOption4;
    public RelativeLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4;
    public LinearLayout helpLineLayout;

    public MediaPlayer mediaPlayer;
    /**
     * Cleared by showQuestion and set by the first marking call. Later taps on the same question
     * are neither recorded nor counted, but they still colour, sound and reschedule the advance.
     */
    public boolean answered = false;
    /**
     * Keeps SaveResultsTask from starting more than once, even if advanceRunnable fires again
     * after the last question.
     */
    public boolean finished = false;
    /**
     * The expected text stored in each AnswerRecord. For remainder divisions it carries the
     * remainder suffix, in the same form the options show.
     */
    public String correctAnswer;
    public String questionText;
    public String selectedText;
    public int questionIndex; // Current question index
    public int answeredCount;

    public Handler handler = new Handler();
    /**
     * Holds the four option text views of the current layout, refilled by setupOptionStyles.
     * Positions 0 to 3 match the indices that onClick passes.
     */
    public List<TextView> optionViews = new ArrayList<>();
    /**
     * Holds the four fraction cells, filled by resetOptionCells only for fraction questions.
     * onOptionSelected indexes it only in the fraction branch.
     */
    public List<View> optionCells = new ArrayList<>();
    public TextView tvTotalCount;
    public TextView tvQuestionText1;
    public TextView tvQuestionText2;
    public TextView tvFractionTop;
    public TextView tvOperatorSign;
    public TextView tvFractionBottom;
    public RelativeLayout cellLayout;
    public LinearLayout fractionLayout;
    public LinearLayout dailyQuizLayout;

    /**
     * Holds one record per question, added on the first tap only, and written out by
     * SaveResultsTask.
     */
    public List<AnswerRecord> answers = new ArrayList<>();
    public QuizQuestion currentQuestion;
    public TextView btnOption1Fraction, btnOption2Fraction, btnOption3Fraction, btnOption4Fraction;
    /**
     * Holds the question's operationCode. Value 1 shows options as whole numbers; any other value
     * treats them as decimals.
     */
    public int operation;
    /**
     * True when the operator is the division sign. Remainders are shown only when divisionSet is
     * also true.
     */
    public boolean divisionSign;
    public boolean divisionSet;
    /**
     * Holds questionKind for plain questions; kinds 3 and 5 get the square or cube suffix and
     * smaller option text.
     */
    public int questionType;
    public List<QuizQuestion> questions = new ArrayList<>();

    /**
     * A single shared instance, so handler.removeCallbacks in stopPendingActions can cancel an
     * advance posted by any marking method.
     */
    public final Runnable advanceRunnable = this::advanceToNextQuestion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);
        setContentView(AppUtils.createContentView(this, false, true));

        initViews();
    }

    private void initViews() {

        progressDialog = new ProgressDialog(DailyQuizActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        getSupportActionBar().setTitle(null);
        tvQuestionCount = findViewById(R.id.tv_question_count);

        tvRightCount = findViewById(R.id.tv_right_count);
        tvWrongCount = findViewById(R.id.tv_wrong_count);
        cellLayout = findViewById(R.id.layout_cell);
        helpLineLayout = findViewById(R.id.helpLineView);

        dailyQuizLayout = findViewById(R.id.layout_daily_quiz);
        fractionLayout = findViewById(R.id.layout_fraction);
        tvFractionTop = findViewById(R.id.tv1_fraction);
        tvOperatorSign = findViewById(R.id.text_sign);
        tvFractionBottom = findViewById(R.id.tv2_fraction);
        tvTotalCount = findViewById(R.id.tv_total_count);
        tvQuestionText1 = findViewById(R.id.textView1);
        tvQuestionText2 = findViewById(R.id.textView2);
        btnOption1 = findViewById(R.id.btn_op_1);
        btnOption2 = findViewById(R.id.btn_op_2);
        btnOption3 = findViewById(R.id.btn_op_3);
        btnOption4 = findViewById(R.id.btn_op_4);
        optionLayout1 = findViewById(R.id.view_1);
        optionLayout2 = findViewById(R.id.view_2);
        optionLayout3 = findViewById(R.id.view_3);
        optionLayout4 = findViewById(R.id.view_4);

        btnOption1Fraction = findViewById(R.id.btn_op_1_fraction);
        btnOption2Fraction = findViewById(R.id.btn_op_2_fraction);
        btnOption3Fraction = findViewById(R.id.btn_op_3_fraction);
        btnOption4Fraction = findViewById(R.id.btn_op_4_fraction);

        TextView tvToolbarTitle = findViewById(R.id.toolbar_title);
        tvToolbarTitle.setText(getString(R.string.daily_test));

        // Starts from an empty list, because LoadQuestionsTask appends to it. Until the task
        // finishes, currentQuestion stays null and taps are ignored at the top of
        // onOptionSelected.
        questions.clear();
        setOptionListeners();



        // Loads the questions in the background; the first question is shown from onPostExecute.
        new LoadQuestionsTask().execute();


    }

    private void onNavigationClick(View view) {
        exitToDailyTest();
    }

    /**
     * Cancels the queued advance and the sound before leaving, so a delayed advance cannot run on
     * a finishing activity.
     */
    public void exitToDailyTest() {
        stopPendingActions();
        questions.clear();
        intent = new Intent(this, ActivityDailyTest.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * Both steps tolerate being called repeatedly, since handler and mediaPlayer are only
     * null-checked. The player field stays set after release, and playSound releases it again
     * before creating a new one.
     */
    public void stopPendingActions() {
        if (handler != null)
            handler.removeCallbacks(advanceRunnable);

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }

    /**
     * tv is the tapped text view and index is its position in optionViews (0 to 3). It returns
     * without effect until the first question is shown.
     */
    public void onOptionSelected(TextView tv, int index) {
        if (currentQuestion == null) return;
        tv.setTextColor(Color.WHITE);
        if (!answered) {
            // Recorded from the first tap only. Fraction options show top and bottom on two lines,
            // so the line break is turned back into a slash for the record.
            selectedText = tv.getText().toString();
            if (currentQuestion.type == 3) {
                selectedText = selectedText.replace("\n", "/");
            }
            answeredCount++;
            answers.add(new AnswerRecord(questionText, correctAnswer, selectedText, AppUtils.getUserName(this)));
        }
        // Fraction question
        if (currentQuestion.type == 3) {

            // A fraction tap compares the tapped text with the answer split into top and bottom
            // and rejoined with a line break, which is the form setFormattedText builds before
            // formatText. The result colours the whole cell instead of the text view.
            tv.setBackgroundResource(R.drawable.white_line);
            if (tv.getText().toString().equals(formatAnswer(currentQuestion.answer))) {
                markRightAnswer();
                optionCells.get(index).setBackgroundResource(R.drawable.right_bg);

            } else {
                countWrongAnswer();
                highlightCorrectOption(formatAnswer(currentQuestion.answer));
                optionCells.get(index).setBackgroundResource(R.drawable.wrong_bg);
            }

        } else {
            String correctToHighlight;
            // Plain questions compare trimmed text. Types 1 and 2 compare untrimmed text, against
            // either the bare answer or the answer with its remainder suffix.
            if (currentQuestion.type != 1 && currentQuestion.type != 2) {
                String correct = currentQuestion.answer.trim();
                String tvText = tv.getText().toString().trim();

                if (tvText.equals(correct)) {
                    markCorrectOption(tv);
                    return;
                }
                correctToHighlight = currentQuestion.answer;
            } else if (divisionSign && divisionSet) {
                // The expected text is answer + space + rem string + space + remainder. For answer
                // 7 and remainder 2, that is "7", the rem string and "2" joined by single spaces.
                if (tv.getText().toString().equals(currentQuestion.answer + " " + getString(R.string.rem) + " " + currentQuestion.remainder)) {
                    markCorrectOption(tv);
                    return;
                }
                correctToHighlight = currentQuestion.answer + " " + getString(R.string.rem) + " " + currentQuestion.remainder;
            } else {
                // For decimal operations, showQuestion may already have added the dot and 0 to the
                // answer, so this text matches the rewritten option.
                if (tv.getText().toString().equals(currentQuestion.answer)) {
                    markCorrectOption(tv);
                    return;
                }
                correctToHighlight = currentQuestion.answer;
            }

            // if we reach here, it's wrong
            highlightCorrectOption(correctToHighlight);
            // The correct option is highlighted before the tapped one turns red. They differ, so
            // the two backgrounds never overwrite each other.
            markWrongAnswer(tv);
        }

    }

    /**
     * Every option whose text equals the given string is highlighted. If the formatting differs
     * from the expected string, none is. The parameter shadows the field of the same name.
     */
    public void highlightCorrectOption(String correctAnswer) {
        for (int i = 0; i < optionViews.size(); i++) {
            if (optionViews.get(i).getText().toString().equals(correctAnswer)) {
                if (currentQuestion.type == 3) {
                    optionCells.get(i).setBackgroundResource(R.drawable.right_bg);

                    optionViews.get(i).setTextColor(Color.WHITE);
                    optionViews.get(i).setBackgroundResource(R.drawable.white_line);
                } else {
                    optionViews.get(i).setBackgroundResource(R.drawable.right_bg);
                    optionViews.get(i).setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Rounds by formatting with the answer_2_format string and parsing the result back to a
     * double; the format's locale is fixed, so that parseDouble always reads a decimal point.
     */
    public final double roundAnswer(double value) {
        return Double.parseDouble(String.format(Locale.US, getString(R.string.answer_2_format), value));
    }

    /**
     * Expects exactly a top and bottom part. A value without the slash string splits into one
     * element, so index 1 throws ArrayIndexOutOfBoundsException.
     */
    public String formatAnswer(String answer) {
        return splitFraction(answer)[0] + "\n" + splitFraction(answer)[1];
    }

    /**
     * Resets the cells to quiz_bg, which clears the right and wrong colours of an earlier fraction
     * question.
     */
    public void resetOptionCells() {
        optionCells.clear();
        optionCells.add(optionLayout1);
        optionCells.add(optionLayout2);
        optionCells.add(optionLayout3);
        optionCells.add(optionLayout4);

        // Relies on setupOptionStyles having run first, because the loop bound is optionViews'
        // size, which is four at that point.
        for (int i = 0; i < optionViews.size(); i++) {
            optionCells.get(i).setBackgroundResource(R.drawable.quiz_bg);
        }

    }

    /**
     * Both the plain option views and the fraction cells route here. Fraction taps land on the
     * cell, and onClick maps them to the fraction text views.
     */
    public final void setOptionListeners() {
        btnOption1.setOnClickListener(this);
        btnOption2.setOnClickListener(this);
        btnOption3.setOnClickListener(this);
        btnOption4.setOnClickListener(this);

        optionLayout1.setOnClickListener(this);
        optionLayout2.setOnClickListener(this);
        optionLayout3.setOnClickListener(this);
        optionLayout4.setOnClickListener(this);

    }

    public void showQuestion(int index) {
        // Cancels any advance still queued from the previous question, so it cannot skip the one
        // being shown.
        stopPendingActions();
        answered = false;

        fractionLayout.setVisibility(View.GONE);
        dailyQuizLayout.setVisibility(View.VISIBLE);
        // Must be set before setupOptionStyles, because that method chooses the views from
        // currentQuestion.type.
        currentQuestion = questions.get(index);
        setupOptionStyles();

        List<String> options = currentQuestion.options;
        currentQuestion = questions.get(index);
        // Starts as the raw answer. For types 1 and 2 it is reassigned after the options are
        // built, once any remainder has been rounded.
        correctAnswer = currentQuestion.answer;

        // FRACTION TYPE
        if (currentQuestion.type == 3) {
            // Swaps the plain layout for the fraction layout. Both are reset at the top of the
            // next showQuestion call.
            fractionLayout.setVisibility(View.VISIBLE);
            dailyQuizLayout.setVisibility(View.GONE);

            resetOptionCells();

            tvOperatorSign.setText(currentQuestion.operator);
            setFormattedText(tvFractionTop, currentQuestion.leftValue);
            setFormattedText(tvFractionBottom, currentQuestion.rightValue);
            tvQuestionCount.setText(String.valueOf(index + 1));

            questions.get(index).setOptions(options);

            // Joins the operands and operator without spaces. This is the question text saved in
            // the record.
            questionText = currentQuestion.leftValue + currentQuestion.operator + currentQuestion.rightValue ;

            // Expects at least four options, one per view. Each is stacked as top and bottom on
            // two lines.
            for (int i = 0; i < optionViews.size(); i++) {
                setFormattedText(optionViews.get(i), options.get(i));
            }
        }else if (currentQuestion.type == 1 || currentQuestion.type == 2) {
            // Shows the left operand right-aligned on the first line, and the operator with the
            // right operand on the second.
            tvQuestionText1.setGravity(Gravity.END);
            tvQuestionText2.setVisibility(View.VISIBLE);
            // OPERATION TYPE

            tvQuestionText1.setText(currentQuestion.leftValue);
            tvQuestionText2.setText(AppUtils.formatText(currentQuestion.operator + getString(R.string.single_space) + currentQuestion.rightValue));
            questionText = currentQuestion.leftValue + getString(R.string.str_space) + currentQuestion.operator + getString(R.string.str_space) + currentQuestion.rightValue;
            tvQuestionCount.setText(String.valueOf(index + 1));

            questions.get(index).setOptions(options);
            operation = currentQuestion.operationCode;

            // A division shows remainders only when divisionSetName equals the str_division_set
            // string; every other operator clears both flags.
            if (currentQuestion.operator.equals(getString(R.string.division_sign))) {
                divisionSign = true;
                divisionSet = currentQuestion.divisionSetName.equals(getString(R.string.str_division_set));
            } else {
                divisionSign = false;
                divisionSet = false;
            }

            for (int i = 0; i < optionViews.size(); i++) {


                if (divisionSet) {
                    // Remainder options use the smaller rem_text_size. setupOptionStyles restores
                    // the normal size for the next question.
                    optionViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rem_text_size));
                }
                // Whole-number options must parse with Integer.parseInt, as must the answer and
                // rightValue; other text throws NumberFormatException.
                if (operation == 1) {
                    if (!divisionSet) {
                        optionViews.get(i).setText(options.get(i));
                    } else {

                        // The correct option shows the question's stored remainder. A distractor
                        // shows its own value modulo rightValue, so for rightValue 5, option 13
                        // reads 13 with remainder 3.
                        if (Integer.parseInt(options.get(i)) == Integer.parseInt(currentQuestion.answer)) {

                            optionViews.get(i).setText(AppUtils.formatText(options.get(i)+ " " +getString(R.string.rem)+" "+ currentQuestion.remainder));
                        } else {

                            optionViews.get(i).setText(AppUtils.formatText(options.get(i)+ " " +getString(R.string.rem)+" "+ Integer.parseInt(options.get(i)) % Integer.parseInt(currentQuestion.rightValue)));
                        }
                    }
                } else {
                    if (!divisionSet) {

                        // Decimal options without a dot get the dot string and 0 appended. If the
                        // option equals the answer, the answer is rewritten the same way, so the
                        // text check in onOptionSelected still matches.
                        if (!options.get(i).contains(getString(R.string.str_dot))) {

                            if (options.get(i).equals(currentQuestion.answer)) {
                                questions.get(index).setAnswer(options.get(i) + getString(R.string.str_dot) + "0");
                            }
                            optionViews.get(i).setText(AppUtils.formatText(options.get(i) + getString(R.string.str_dot) + "0"));
                            // Writes the suffix back into the options list, which is the current
                            // question's own list.
                            options.set(i, options.get(i) + getString(R.string.str_dot) + "0");
                            currentQuestion = questions.get(index);
                        } else {

                            optionViews.get(i).setText(options.get(i));

                        }
                    } else {

                        // Compares by value, so "7.5" and "7.50" both count as the answer.
                        if (Double.parseDouble(options.get(i)) == Double.parseDouble(currentQuestion.answer)) {

                            // The remainder is kept as shown, so the tap check and the saved answer
                            // match this option.
                            currentQuestion.remainder = String.valueOf(roundAnswer(Double.parseDouble(currentQuestion.remainder)));
                            optionViews.get(i).setText(AppUtils.formatText(options.get(i)+ " " +getString(R.string.rem)+" "+ roundAnswer(Double.parseDouble(currentQuestion.remainder))));
                        } else {

                            // A distractor's remainder uses Java's floating-point %, so option 7.5
                            // with rightValue 2 gives 1.5 before roundAnswer applies the
                            // answer_2_format.
                            optionViews.get(i).setText(AppUtils.formatText(options.get(i)+ " " +getString(R.string.rem)+" "+ roundAnswer(Double.parseDouble(options.get(i)) % Double.parseDouble(currentQuestion.rightValue))));
                        }
                    }
                }

            }

            // Set after the loop, so the remainder is already rounded and the expected text
            // matches the option built for the correct value.
            correctAnswer = divisionSign && divisionSet
                    ? currentQuestion.answer +" "+getString(R.string.rem)+" "+ currentQuestion.remainder
                    : currentQuestion.answer;
        } else {
            // NORMAL TYPE
            questionType = questions.get(index).questionKind;
            // Kinds 3 and 5 replace this text with an HTML rendering that adds the square or cube
            // suffix.
            tvQuestionText1.setText(questions.get(index).displayText);
            tvQuestionText1.setGravity(Gravity.CENTER);
            tvQuestionText2.setVisibility(View.GONE);
            questionText = currentQuestion.displayText;
            if (questionType == 3) {
                tvQuestionText1.setPadding(8, 8, 8, 8);
                tvQuestionText1.setText(Html.fromHtml(currentQuestion.displayText + getString(R.string.square_format)));
            } else if (questionType == 5) {
                tvQuestionText1.setPadding(8, 8, 8, 8);
                tvQuestionText1.setText(Html.fromHtml(currentQuestion.displayText + getString(R.string.cube_format)));
            }
            tvQuestionCount.setText(String.valueOf(index + 1));
            questions.get(index).setOptions(options);
            // Expects at least four options. Kinds 3 and 5 shrink the text, and setupOptionStyles
            // resets the size on the next question.
            for (int i = 0; i < optionViews.size(); i++) {
                optionViews.get(i).setText(options.get(i));
                if (questionType == 3 || questionType == 5) {
                    optionViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rem_text_size));
                }
            }
        }
    }

    /**
     * Same split as formatAnswer, but passed through AppUtils.formatText before display.
     */
    public void setFormattedText(TextView tv, String value) {
        tv.setText(AppUtils.formatText(splitFraction(value)[0] + "\n" + splitFraction(value)[1]));
    }

    /**
     * Counts only on the first evaluation. The sound, the green background and the 400 ms advance
     * happen on every call, so a repeat tap reschedules the advance.
     */
    public void markCorrectOption(TextView selected) {
        if (!answered) {
            answered = true;
            rightCount++;
            tvRightCount.setText(String.valueOf(rightCount));
        }

        // The right_bg background and the advance are applied even when sound is off, because
        // playSound then returns early.
        playSound(R.raw.right);
        selected.setBackgroundResource(R.drawable.right_bg);
        handler.postDelayed(advanceRunnable, 400);
    }

    /**
     * Fraction counterpart of markWrongAnswer. It leaves the tapped cell's background to
     * onOptionSelected.
     */
    public void countWrongAnswer() {
        if (!answered) {
            answered = true;
            wrongCount++;
            tvWrongCount.setText(String.valueOf(wrongCount));
        }

        // Plays the wrong sound when sound is enabled, as in markWrongAnswer.
        playSound(R.raw.wrong);

        handler.postDelayed(advanceRunnable, 400);
    }

    /**
     * Colours the tapped option red. The correct one has already been highlighted by the caller.
     */
    public void markWrongAnswer(TextView selected) {
        if (!answered) {
            answered = true;
            wrongCount++;
            tvWrongCount.setText(String.valueOf(wrongCount));
        }
        playSound(R.raw.wrong);
        selected.setBackgroundResource(R.drawable.wrong_bg);
        handler.postDelayed(advanceRunnable, 400);
    }

    /**
     * Fraction counterpart of markCorrectOption. onOptionSelected colours the cell itself.
     */
    public void markRightAnswer() {
        if (!answered) {

            answered = true;
            rightCount++;
            tvRightCount.setText(String.valueOf(rightCount));
        }
        playSound(R.raw.right);
        handler.postDelayed(advanceRunnable, 400);
    }


    /**
     * With 20 questions, indices 0 to 18 move forward. Index 19 starts the save once, guarded by
     * finished.
     */
    public void advanceToNextQuestion() {
        if (questionIndex < questions.size() - 1) {
            questionIndex++;
            showQuestion(questionIndex);
        } else {
            // Any later run of advanceRunnable, for example from a repeat tap on the last
            // question, does nothing more.
            if (!finished) {
                finished = true;
                new SaveResultsTask().execute();
            }

        }
    }

    /**
     * Back press behaves like the toolbar's up arrow.
     */
    @Override
    public void onBackPressed() {
        exitToDailyTest();
    }

    /**
     * The index passed must equal the view's position in optionViews as set up by
     * setupOptionStyles.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // btn_op ids belong to plain and operation questions; view_ ids are the fraction cells,
        // which pass their fraction text views.
        if (id == R.id.btn_op_1) {
            onOptionSelected(btnOption1, 0);
        } else if (id == R.id.btn_op_2) {
            onOptionSelected(btnOption2, 1);
        } else if (id == R.id.btn_op_3) {
            onOptionSelected(btnOption3, 2);
        } else if (id == R.id.btn_op_4) {
            onOptionSelected(btnOption4, 3);
        } else if (id == R.id.view_1) {
            onOptionSelected(btnOption1Fraction, 0);
        } else if (id == R.id.view_2) {
            onOptionSelected(btnOption2Fraction, 1);
        } else if (id == R.id.view_3) {
            onOptionSelected(btnOption3Fraction, 2);
        } else if (id == R.id.view_4) {
            onOptionSelected(btnOption4Fraction, 3);
        }
    }

    /**
     * Saves the records off the UI thread. onPreExecute and onPostExecute run on the UI thread
     * around it.
     */
    public class SaveResultsTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            // Runs after the last question is answered. Each record is written in turn, in the
            // order the questions were answered.
            for (int i = 0; i < answers.size(); i++) {
                AppUtils.saveAnswer(DailyQuizActivity.this, answers.get(i));
            }
            return null;
        }

        /**
         * Runs on the UI thread once all records are saved: the dialog is dismissed, then the
         * result screen opens.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            AppUtils.openResultScreen(DailyQuizActivity.this);

        }
    }

    /**
     * Builds the question list behind a progress dialog. The list is only read on the UI thread
     * after onPostExecute.
     */
    public class LoadQuestionsTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            // Made non-cancelable, so the dialog cannot be dismissed while the questions are still
            // being created.
            progressDialog.setCancelable(false);
        }

        @Override
        public String doInBackground(Void... voids) {
            // Builds exactly 20 questions. nextInt(4) returns 0 to 3, so each requested kind is 1
            // to 4.
            for (int i = 0; i < 20; i++) {
                int questionType = new Random().nextInt(4) + 1;
                questions.add(QuestionFactory.create(DailyQuizActivity.this, questionType));
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // Shows the total after the slash string, such as the slash followed by 20.
            tvTotalCount.setText(AppUtils.formatText(getString(R.string.slash) + questions.size()));

            // With no questions, nothing is shown and currentQuestion stays null, so taps do
            // nothing.
            if (questions.size() > 0) {
                showQuestion(questionIndex);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the queued advance while in the background. An answered question then stays on
        // screen until tapped again, since the marking methods reschedule the advance on each
        // call.
        stopPendingActions();
    }

    @Override
    public void onRestart() {
        super.onRestart();


    }

    /**
     * Chooses the four views for the current type and resets their background, colour and, for
     * non-fraction views, text size. It must run before the options are filled.
     */
    public void setupOptionStyles() {

        if (currentQuestion.type == 3) {
            optionViews.clear();

            optionViews.add(btnOption1Fraction);
            optionViews.add(btnOption2Fraction);
            optionViews.add(btnOption3Fraction);
            optionViews.add(btnOption4Fraction);
            // set drawable to textview
            for (int i = 0; i < optionViews.size(); i++) {
                // Each option gets its own getDrawable call, tinted with cyanColorPrimaryDark
                // using SRC_IN.
                Drawable myDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.daily_test_line);
                myDrawable.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.cyanColorPrimaryDark), PorterDuff.Mode.SRC_IN);
                optionViews.get(i).setBackground(myDrawable);
                optionViews.get(i).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cyanColorPrimaryDark));

            }
        } else {
            // The plain option views are shared by operation and plain questions, so their shrunk
            // text size is restored here.
            optionViews.clear();

            optionViews.add(btnOption1);
            optionViews.add(btnOption2);
            optionViews.add(btnOption3);
            optionViews.add(btnOption4);

            for (int i = 0; i < optionViews.size(); i++) {
                optionViews.get(i).setBackgroundResource(R.drawable.quiz_bg);
                optionViews.get(i).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cyanColorPrimaryDark));
                // Remainder and power questions shrink the options; the next question starts again.
                optionViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.option_text_size));
            }
        }
    }

    /**
     * Does nothing when sound is disabled. Otherwise it frees the previous player first, so only
     * one clip plays at a time.
     */
    public void playSound(int soundResourceId) {
        if (!AppUtils.isSoundEnabled(getApplicationContext()))
            return;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // MediaPlayer.create returns null when the player cannot be created; the check skips
        // playback in that case.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), soundResourceId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    /**
     * String.split treats the slash string as a regular expression and drops trailing empty parts.
     */
    public String[] splitFraction(String fraction) {
        return fraction.split(getString(R.string.slash));
    }
}
