/*
 * Static helpers shared by the app's screens, grouped around one default SharedPreferences store,
 * resource lists for the home cells, assembly of the quiz view, scoring rules and the intents that
 * leave a screen. Each getter and its setter must use the same key literal, such as "coins", with
 * the default given in the getter. Language and theme are read from that store and must be applied
 * to an activity before its views are built. Answer records are passed on to the LevelDatabase
 * instance one at a time.
 */
package util;

import model.AnswerRecord;
import model.Theme;
import model.Topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;

import com.rensatro.hesabu.R;
import com.rensatro.hesabu.ui.DailyQuizActivity;
import com.rensatro.hesabu.ui.ReviewAnswerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import database.LevelDatabase;

/**
 * Helpers the screens share. Settings are kept in the default SharedPreferences.
 */
public class AppUtils {

    public static SharedPreferences getPreferences(Context context) {

        // Every helper below reads and writes this one store, so no two settings may share a key.
        return PreferenceManager.getDefaultSharedPreferences(context);

    }

    // HTML text that keeps each "\n" as a line break
    public static Spanned formatText(String text) {

        // The newline is swapped before parsing because HTML collapses whitespace. For example,
        // "a\nb" becomes "a<br>b" and shows on two lines. Any "<" or "&" in the text is read as
        // markup, and a null text throws.
        return Html.fromHtml(text.replace("\n", "<br>"));

    }

    /**
     * The quiz screen's content: the plain panel is shown unless fractionPanel is set; a daily
     * quiz has no timer, coins, score, set label or Next button.
     */
    public static View createContentView(Activity activity, boolean fractionPanel, boolean dailyQuiz) {

        // With a null parent the root's layout parameters are not applied until the caller
        // attaches the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_quiz, null);

        // This line and the next keep exactly one of the two panels visible.
        view.findViewById(R.id.layout_daily_quiz).setVisibility(fractionPanel ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.layout_fraction).setVisibility(fractionPanel ? View.VISIBLE : View.GONE);

        if (dailyQuiz) {

            // Each of these ids must exist in activity_quiz, or findViewById returns null and
            // setVisibility throws.
            for (int id : new int[]{R.id.rt_timer, R.id.btnNext, R.id.tv_coin, R.id.tv_score, R.id.tv_plus_score, R.id.tv_set, R.id.layout_set})

                view.findViewById(id).setVisibility(View.GONE);

        }

        return view;

    }

    public static String getCurrentLanguageCode(Context context) {

        // Returns "en" until a language has been saved.
        return getPreferences(context).getString("language", "en");

    }

    public static String getLanguageCode(Context context, String name) {

        Resources resources = context.getResources();

        // The two arrays are parallel: the name at position i pairs with the code at position i.
        List<String> names = Arrays.asList(resources.getStringArray(R.array.language_names));

        // A name missing from language_names gives indexOf -1, and reading index -1 throws
        // ArrayIndexOutOfBoundsException.
        return resources.getStringArray(R.array.language_codes)[names.indexOf(name)];

    }

    // applies the saved language to the activity's resources, so the texts set next follow it
    public static void applySettings(Activity activity) {

        Resources resources = activity.getResources();

        // Works on a copy, so the live configuration changes only through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());

        // Only a language is set, with no country, for example "es".
        configuration.setLocale(new Locale(getCurrentLanguageCode(activity)));

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

    }

    public static void applyTheme(Activity activity) {

        // When the flag is unset it defaults to false, and the manifest's theme stays. setTheme
        // only takes effect if it runs before any view is inflated.
        if (getPreferences(activity).getBoolean("enablethemeMode", false)) {

            activity.setTheme(R.style.Okenwa_Black);

        }

    }

    public static int getCoins(Context context) {

        return getPreferences(context).getInt("coins", 0);

    }

    public static void saveCoins(Context context, int coins) {

        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // getCoins call right after already sees the new count.
        getPreferences(context).edit().putInt("coins", coins).apply();

    }

    // the four colour themes repeat; a home cell's theme is its row index plus its position
    public static List<Theme> getThemes() {

        // Each row is ordered primary colour, secondary colour, background drawable, cell
        // drawable, which is the order the Theme constructor receives.
        int[][] palettes = {
                {R.color.theme1_primary, R.color.theme1_secondary, R.drawable.theme1_bg, R.drawable.theme1_cell},
                {R.color.theme2_primary, R.color.theme2_secondary, R.drawable.theme2_bg, R.drawable.theme2_cell},
                {R.color.theme3_primary, R.color.theme3_secondary, R.drawable.theme3_bg, R.drawable.theme3_cell},
                {R.color.theme4_primary, R.color.theme4_secondary, R.drawable.theme4_bg, R.drawable.theme4_cell}};

        List<Theme> themes = new ArrayList<>();

        // Ten themes come from four palettes through i % 4. Indexes 0, 4 and 8 use the first
        // palette, and index 5 uses the second.
        for (int i = 0; i < 10; i++) {

            int[] palette = palettes[i % 4];

            themes.add(new Theme(palette[0], palette[1], palette[2], palette[3]));

        }

        return themes;

    }

    public static List<Integer> getIcons() {

        // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
        return Arrays.asList(R.drawable.ic_cell_1, R.drawable.ic_cell_2, R.drawable.ic_cell_3, R.drawable.ic_cell_4,
                R.drawable.ic_cell_5, R.drawable.ic_cell_6, R.drawable.ic_cell_7);

    }

    public static List<Integer> getSecondaryIcons() {

        return Arrays.asList(R.drawable.ic_settings);

    }

    public static Bitmap loadAssetBitmap(Context context, String path) {

        // try-with-resources closes the stream on both paths. decodeStream returns null for data
        // it cannot decode, and a missing asset also ends in null, so callers must check for null.
        try (InputStream stream = context.getAssets().open(path)) {

            return BitmapFactory.decodeStream(stream);

        } catch (IOException e) {

            return null;

        }

    }

    // the app has one subject, the mixed quiz, whose topics are its modes
    public static List<Topic> getTopics(String subject, Activity activity) {

        List<Topic> topics = new ArrayList<>();

        // One Topic per mode string, in the array's order.
        for (String title : activity.getResources().getStringArray(R.array.mixed_quiz_modes)) {

            topics.add(new Topic(title));

        }

        return topics;

    }

    public static Drawable createGradient(int[] colours) {

        // The first colour sits at the left edge and the last at the right.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colours);

    }

    public static int getStarCount(int percent) {

        // Thresholds are checked from the top down. 95 gives 3, 70 gives 2, 69 gives 1 and 39
        // gives 0. Negative values give 0 and values over 100 give 3.
        if (percent >= 90) return 3;

        if (percent >= 70) return 2;

        if (percent >= 40) return 1;

        return 0;

    }

    // sets 1 to 33 are easy, 34 to 66 medium and the rest hard
    public static String getLevelKey(Context context, int set) {

        // Sets of 0 or below also count as easy.
        if (set <= 33) return context.getString(R.string.easy);

        if (set <= 66) return context.getString(R.string.medium);

        return context.getString(R.string.hard);

    }

    // seconds per question; 0 means untimed
    public static int getTimeLimit(Context context) {

        // Defaults to 15 seconds when nothing has been saved.
        return getPreferences(context).getInt("time_limit", 15);

    }

    public static int calculateBonus(int secondsLeft) {

        // For example, 10 seconds left gives 100 + 250 = 350, and 0 seconds gives the base 100.
        return 100 + 25 * secondsLeft;

    }

    public static boolean isSoundEnabled(Context context) {

        // Sound is on until it is switched off.
        return getPreferences(context).getBoolean("sound", true);

    }

    public static String getUserName(Context context) {

        // Returns an empty string when no name has been saved.
        return getPreferences(context).getString("user_name", "");

    }

    public static void saveAnswer(Context context, AnswerRecord record) {

        LevelDatabase.getInstance(context).saveAnswer(record);

    }

    public static void saveAnswerRecords(Context context, List<AnswerRecord> records) {

        // Records are saved in list order. If one save throws, the records after it are not saved.
        for (AnswerRecord record : records) {

            saveAnswer(context, record);

        }

    }

    // the daily quiz's result: the review of its answers
    public static void openResultScreen(DailyQuizActivity activity) {

        Intent intent = new Intent(activity, ReviewAnswerActivity.class);

        // The review screen must read these two extras under the same keys.
        intent.putExtra("RIGHT_ANSWER", activity.rightCount);

        intent.putExtra("WRONG_ANSWER", activity.wrongCount);

        activity.startActivity(intent);

        // finish() takes the quiz off the back stack, so Back from the review does not return to
        // the finished quiz.
        activity.finish();

    }

    public static void shareApp(Activity activity) {

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));

        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));

        // createChooser shows the app picker every time, titled with the app name.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));

    }
}
