/*
 * Shows the result screen after a mixed quiz set. It reads the answer counts, score, set number
 * and theme from the launching intent, saves a percent score and a best score for the set through
 * LevelDatabase, and draws stars, a progress ring and themed buttons. onCreate sets the layout and
 * then calls setUpScreen, which binds every view before it reads and writes the database and only
 * then calls bindClickListeners and renderResult, both of which use those bound views. The
 * navigation handlers share the intent field and fill it through addQuizExtras. A dialog lets the
 * player spend coins to open the answer review.
 */
package com.rensatro.hesabu.ui;

import model.Level;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import com.rensatro.hesabu.R;

import java.util.ArrayList;
import java.util.List;

import database.LevelDatabase;
import util.AdManager;
import util.AppUtils;

public class MixedScoreActivity extends BaseActivity {
    /**
     * Filled by db.getScores for the current mode, quiz id, main position and set; only the first
     * entry's score is read, as the stored best score.
     */
    public List<Level> scores;
    public ImageView nextImage;
    public ImageView shareImage;
    public ImageView retryImage;
    public ImageView homeImage;
    public TextView nextButton;
    public TextView retryButton;
    public TextView homeButton;
    public TextView shareButton;
    public TextView totalcount;
    public TextView setcount;
    public TextView score;
    public TextView best_score;
    public TextView coinCount;
    public TextView rightAnswer;
    public TextView wrongAnswer;
    public ProgressBar progressBar;
    public LinearLayout progressView;
    public Toolbar mToolbar;
    public Button view_answer;
    /**
     * Read from the launching intent and passed on only when starting the next set.
     */
    public boolean isFraction;
    public int rightAnswerCount;
    public int wrongAnswerCount;
    public int practiceSet;
    public int percentScore;
    public int themePosition;
    public int quizMode;
    public int mainPosition;
    public int currentScore;
    public int bestScore;
    public String mode;
    public int themeColor;
    /**
     * Shared by the navigation handlers; each assigns a new Intent here before calling
     * addQuizExtras, which writes into whatever this field holds.
     */
    public Intent intent;
    public LevelDatabase db;
    public AdManager ad;
    public Handler handler = new Handler();
    private void setUpScreen(){
        scores = new ArrayList<>();
        isFraction = getIntent().getBooleanExtra("IsFraction", false);
        rightAnswerCount = getIntent().getIntExtra("RIGHT_ANSWER", 0);
        themePosition = getIntent().getIntExtra("THEME_POSITION", 0);
        wrongAnswerCount = getIntent().getIntExtra("WRONG_ANSWER", 0);
        practiceSet = getIntent().getIntExtra("LEVEL", 0);
        mainPosition = getIntent().getIntExtra("Main_position", 0);
        mode = getIntent().getStringExtra("TITLE");
        currentScore = getIntent().getIntExtra("score", 0);
        quizMode = getIntent().getIntExtra("ID", 0);
        // themePosition falls back to 0 when the extra is absent, so the first theme in
        // AppUtils.getThemes() is used; its primaryColor resource is resolved once here and reused
        // for every tint.
        themeColor=ContextCompat.getColor(getApplicationContext(),AppUtils.getThemes().get(themePosition).primaryColor);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(this::onToolbarNavClick);
        getSupportActionBar().setTitle(null);
        homeImage = findViewById(R.id.img_home);
        nextImage = findViewById(R.id.img_next);
        retryImage = findViewById(R.id.img_retry);
        shareImage = findViewById(R.id.img_share);
        shareButton = findViewById(R.id.btn_share);
        retryButton = findViewById(R.id.btn_retry);
        totalcount = findViewById(R.id.tv_total_count);
        setcount = findViewById(R.id.tv_set_count);
        coinCount = findViewById(R.id.tv_coin);
        score = findViewById(R.id.tv_score);
        best_score = findViewById(R.id.tv_best_score);
        progressBar = findViewById(R.id.progress_bar);
        progressView = findViewById(R.id.progressView);
        wrongAnswer = findViewById(R.id.tv_wrong_answer);
        rightAnswer = findViewById(R.id.tv_right_answer);
        homeButton = findViewById(R.id.btn_home);
        nextButton = findViewById(R.id.btn_next);
        view_answer = findViewById(R.id.btn_view_answer);
        // currentScore is shown as received, before it may be raised to the stored best score
        // below.
        score.setText(AppUtils.formatText(getString(R.string.score)+getString(R.string.str_space)+currentScore));
        totalcount.setText(AppUtils.formatText(getString(R.string.slash)+"100"));
        coinCount.setText(String.valueOf(AppUtils.getCoins(getApplicationContext())));
        setcount.setText(String.valueOf(practiceSet));
        TextView toolbarTitle=findViewById(R.id.toolbar_title);
        // The find-missing mode keeps its title key in mode for the database calls but displays a
        // different string in the toolbar.
        toolbarTitle.setText(mode.equals(getString(R.string.title_find_missing)) ? getString(R.string.find_missing) : mode);
        rightAnswer.setText(String.valueOf(rightAnswerCount));
        wrongAnswer.setText(String.valueOf(wrongAnswerCount));
        // The database is opened just around each call and closed straight after, so no connection
        // stays open while the screen is showing.
        db  = LevelDatabase.getInstance(MixedScoreActivity.this);
        db.openDatabase();
        scores = db.getScores(mode, quizMode, mainPosition,practiceSet);
        db.closeDatabase();
        // With no stored row, bestScore stays at its default of 0 and the best-score label keeps
        // its layout text.
        if (scores.size()>0){
            bestScore = scores.get(0).score;
            best_score.setText(AppUtils.formatText(getString(R.string.best_score)+getString(R.string.str_space)+bestScore));
        }
        // keep the higher of the stored best score and the current score
        if(bestScore>currentScore)
            currentScore = bestScore;
        // Set 100 is the last set, so the next controls are only dimmed here; onNextClicked still
        // ignores them when practiceSet is 100.
        if(100<=practiceSet){
            nextButton.setAlpha(.5f);
            nextImage.setAlpha(.5f);
        }
        // The divisor assumes 20 questions per set, and integer division drops any remainder: 15
        // right gives 1500 / 20 = 75, and 7 right gives 35.
        percentScore = (rightAnswerCount * 100)/ 20;
        db  = LevelDatabase.getInstance(MixedScoreActivity.this);
        db.openDatabase();
        db.updatePercentScore(quizMode, practiceSet, mainPosition,mode,percentScore);
        db.closeDatabase();
        db  = LevelDatabase.getInstance(MixedScoreActivity.this);
        db.openDatabase();
        // Saves the higher of the old best and this run, because currentScore was raised above: a
        // stored best of 80 and a run of 60 save 80 again.
        db.updateBestScore(quizMode, practiceSet, mainPosition,mode,currentScore);
        db.closeDatabase();
        // Runs after all views are bound, since both calls use the view fields set earlier in this
        // method.
        bindClickListeners();
        renderResult(percentScore);
    }
    @Override
    public void onBackPressed(){
        goToLevelSelect();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        setUpScreen();
    }
    @Override
    public void onResume() {
        super.onResume();
        // A fresh AdManager is built on every resume, replacing the previous instance.
        ad = new AdManager(this);
    }
    /**
     * Needs intent to be assigned first; the receiving screens get the same title, quiz id, theme
     * and main position this screen was opened with.
     */
    public void addQuizExtras(){
        intent.putExtra("TITLE", mode);
        intent.putExtra("ID", quizMode);
        intent.putExtra("THEME_POSITION", themePosition);
        intent.putExtra("Main_position", mainPosition);
    }
    private void onToolbarNavClick(View view){
        goToLevelSelect();
    }
    private void onNextClicked(View v) {
        // Moving on needs at least two stars for this run's percent score; with fewer, the player
        // gets a toast to clear the level first.
        if (AppUtils.getStarCount(percentScore) >= 2) {
            // There are 100 sets, so set 100 has no next one.
            if(100>practiceSet){
                intent = new Intent(MixedScoreActivity.this, MixedQuizActivity.class);
                // The next quiz opens at the following set number, e.g. set 12 leads to set 13.
                intent.putExtra("LEVEL", practiceSet + 1);
                intent.putExtra("IsFraction", isFraction);
                addQuizExtras();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        }else {
            Toast.makeText(MixedScoreActivity.this, getString(R.string.clear_previous_level), Toast.LENGTH_SHORT).show();
        }
    }
    private void onHomeClicked(View v){
        intent = new Intent(MixedScoreActivity.this, MixedLevelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addQuizExtras();
        startActivity(intent);
    }
    private void onViewAnswerClicked(View v){
        showViewAnswerDialog();
    }
    private void onShareClicked(View v){
       AppUtils.shareApp(MixedScoreActivity.this);
    }
    private void onRetryClicked(View v){
        intent = new Intent(MixedScoreActivity.this, MixedQuizActivity.class);
        // Retry reopens the same set number with the shared quiz extras.
        intent.putExtra("LEVEL", practiceSet);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addQuizExtras();
        startActivity(intent);
    }
    private void onUseCoinClicked(AlertDialog alertDialog, View v){
        // Takes 10 coins from the saved balance and refreshes the coin label before the review
        // opens. The dialog attaches this handler only when the balance is at least 20.
        AppUtils.saveCoins(getApplicationContext(), AppUtils.getCoins(getApplicationContext()) - 10);
        coinCount.setText(String.valueOf(AppUtils.getCoins(getApplicationContext())));
        openReviewAnswer();
        alertDialog.dismiss();
    }
    public void goToLevelSelect() {
        intent = new Intent(MixedScoreActivity.this, MixedLevelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addQuizExtras();
        startActivity(intent);
    }
    public Drawable getTintedDrawable(int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), resourceId);
        // SRC_IN keeps the drawable's shape and fills it with themeColor, so one icon resource can
        // serve every theme.
        drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
    public void bindClickListeners(){
        nextButton.setOnClickListener(this::onNextClicked);
        homeButton.setOnClickListener(this::onHomeClicked);
        view_answer.setOnClickListener(this::onViewAnswerClicked);
        shareButton.setOnClickListener(this::onShareClicked);
        retryButton.setOnClickListener(this::onRetryClicked);
    }
    public void renderResult( int score){
        // The toolbar and the view-answer button get the theme's background resource, while the
        // text and icons below get themeColor.
        mToolbar.setBackgroundResource(AppUtils.getThemes().get(themePosition).backgroundRes);
        view_answer.setBackgroundResource(AppUtils.getThemes().get(themePosition).backgroundRes);
        // Builds three star icons in progressView. Star i is filled when the star count is at
        // least i + 1, so a count of 2 fills the first two and leaves the third as a border.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            int drawableId = R.drawable.ic_star_border;
            // A zero score skips getStarCount and leaves all three stars as borders.
            if (score!=0){
                int starCount=AppUtils.getStarCount(score);
                if (starCount >= (i + 1))
                    drawableId = R.drawable.ic_star;
            }

            imageView.setImageDrawable(getTintedDrawable(drawableId));
            progressView.addView(imageView);
        }
        LayerDrawable bar = (LayerDrawable) getResources().getDrawable(R.drawable.circular_progress_drawable);
        // Only the layer with id progress is recoloured, so the other layers of the ring keep
        // their colours from the drawable resource.
        GradientDrawable progressDrawable = (GradientDrawable) bar.findDrawableByLayerId(R.id.progress);
        progressDrawable.setColor(themeColor);
        progressBar.setProgressDrawable(bar);
        progressBar.setMax(100);
        // The ring shows the set number out of 100, not the percent score: set 37 fills 37 of 100.
        progressBar.setProgress(practiceSet);
        shareButton.setTextColor(themeColor);
        retryButton.setTextColor(themeColor);
        nextButton.setTextColor(themeColor);
        homeButton.setTextColor(themeColor);
        // These icons come from the layout and are tinted in place, unlike the stars, which go
        // through getTintedDrawable.
        shareImage.getDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        retryImage.getDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        homeImage.getDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        nextImage.getDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
    }

    private static void dismissCloseDialog(AlertDialog alertDialog, View v){
        alertDialog.dismiss();
    }
    public void showViewAnswerDialog(){
        AppUtils.applySettings(MixedScoreActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(MixedScoreActivity.this);
        LayoutInflater inflater = LayoutInflater.from(MixedScoreActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_view_answer, null);
        builder.setView(dialogView);
        LinearLayout showvideo = dialogView.findViewById(R.id.btn_show_video);
        LinearLayout usecoin = dialogView.findViewById(R.id.btn_use_coin);
        ImageView close = dialogView.findViewById(R.id.btn_close);
        TextView coinstext = dialogView.findViewById(R.id.text_coint);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Below 20 coins the use-coin button shows an error text and gets no click listener, so
        // tapping it does nothing.
        if (AppUtils.getCoins(getApplicationContext()) < 20) {
            coinstext.setText(getString(R.string.coins_error));
        } else {
            // The dialog is passed in so the handler can dismiss it after the coins are spent and
            // the review is started.
            usecoin.setOnClickListener(v -> onUseCoinClicked(alertDialog, v));
        }
        usecoin.setBackgroundResource(AppUtils.getThemes().get(themePosition).buttonBackground);
        showvideo.setBackgroundResource(AppUtils.getThemes().get(themePosition).buttonBackground);
        close.setOnClickListener(v -> dismissCloseDialog(alertDialog, v));
        // The video button only closes the dialog and does not open the review.
        showvideo.setOnClickListener(v -> dismissVideoDialog(alertDialog, v));
    }
    private static void dismissVideoDialog(AlertDialog alertDialog, View v){
        alertDialog.dismiss();
    }
    public void openReviewAnswer() {
        // A local Intent is used here, so the shared intent field used by the navigation handlers
        // is left untouched.
        Intent intent = new Intent(MixedScoreActivity.this, ReviewAnswerActivity.class);
        intent.putExtra("THEME_POSITION", themePosition);
        intent.putExtra("RIGHT_ANSWER", rightAnswerCount);
        intent.putExtra("WRONG_ANSWER", wrongAnswerCount);
        intent.putExtra("PRACTICE_SET", 100);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Started with request code 1, so any result arrives in onActivityResult under that code.
        startActivityForResult(intent, 1);
    }
}
