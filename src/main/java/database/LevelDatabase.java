/*
 * Wraps one SQLite file with two tables through a single shared SQLiteOpenHelper. The levels table
 * holds a row per set, found by cset, position and practice_set. updateScore writes scores there
 * one column at a time, inserting the row the first time, and getScores reads them back. Answers
 * are only ever inserted, and getLastAnswers reads the newest ones back in insertion order.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.AnswerRecord;
import model.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's database: the best and percent score of each set, and the answers given in quizzes.
 * A set is named by its mode id (quizMode, kept as cset), the home row it was opened from (position)
 * and its number (practiceSet).
 */
public class LevelDatabase extends SQLiteOpenHelper {

    public static LevelDatabase instance;

    /**
     * The method is synchronized so two threads cannot both create the helper, and the application
     * context keeps the shared instance from holding on to an activity.
     */
    public static synchronized LevelDatabase getInstance(Context context) {

        if (instance == null)

            instance = new LevelDatabase(context.getApplicationContext());

        return instance;

    }

    public LevelDatabase(Context context) {

        super(context, "hesabu.db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A row starts with both scores at 0, so when updateScore inserts a row, the column it
        // does not set stays 0.
        db.execSQL("CREATE TABLE levels (mode TEXT, cset INTEGER, position INTEGER, practice_set INTEGER,"
                + " best_score INTEGER DEFAULT 0, percent INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT, answer TEXT,"
                + " user_answer TEXT, user_name TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase() {

        getWritableDatabase();

    }

    /**
     * This closes the open connection for every caller of the shared instance; the next
     * getWritableDatabase opens it again.
     */
    public void closeDatabase() {

        close();

    }

    public List<Level> getScores(String mode, int quizMode, int position, int practiceSet) {

        List<Level> levels = new ArrayList<>();

        // Rows match on cset, position and practice_set, and an empty list means the set was never
        // saved.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT best_score, percent FROM levels"
                        + " WHERE cset = ? AND position = ? AND practice_set = ?",
                new String[]{String.valueOf(quizMode), String.valueOf(position), String.valueOf(practiceSet)});

        while (cursor.moveToNext()) {

            levels.add(new Level(cursor.getInt(0), cursor.getInt(1)));

        }

        cursor.close();

        return levels;

    }

    /**
     * The argument order differs from getScores: the set number comes before the home row,
     * followed by the mode name.
     */
    public void updatePercentScore(int quizMode, int practiceSet, int position, String mode, int percent) {

        updateScore("percent", quizMode, practiceSet, position, mode, percent);

    }

    public void updateBestScore(int quizMode, int practiceSet, int position, String mode, int score) {

        updateScore("best_score", quizMode, practiceSet, position, mode, score);

    }

    // an update for a set with no row yet inserts one
    public void updateScore(String column, int quizMode, int practiceSet, int position, String mode, int value) {

        ContentValues values = new ContentValues();

        values.put(column, value);

        String[] args = {String.valueOf(quizMode), String.valueOf(position), String.valueOf(practiceSet)};

        SQLiteDatabase db = getWritableDatabase();

        // update returns the number of rows it changed, and 0 means the set has no row yet, so the
        // key columns and mode are added to the same values and inserted. For example, a first
        // best score of 8 for mode 2, row 3, set 5 inserts (mode, 2, 3, 5, 8, 0).
        if (db.update("levels", values, "cset = ? AND position = ? AND practice_set = ?", args) == 0) {

            values.put("mode", mode);

            values.put("cset", quizMode);

            values.put("position", position);

            values.put("practice_set", practiceSet);

            db.insert("levels", null, values);

        }

    }

    public void saveAnswer(AnswerRecord record) {

        ContentValues values = new ContentValues();

        values.put("question", record.question);

        values.put("answer", record.answer);

        values.put("user_answer", record.userAnswer);

        values.put("user_name", record.userName);

        getWritableDatabase().insert("answers", null, values);

    }

    // the last count answers saved, in answer order
    public List<AnswerRecord> getLastAnswers(int count) {

        List<AnswerRecord> records = new ArrayList<>();

        // This takes the newest count rows by descending id, and a count of 0 yields none.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT question, answer, user_answer, user_name FROM answers"
                + " ORDER BY _id DESC LIMIT ?", new String[]{String.valueOf(count)});

        while (cursor.moveToNext()) {

            records.add(new AnswerRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));

        }

        cursor.close();

        // Reversing turns newest-first into oldest-first: with ids 1 to 10 and a count of 3, the
        // query gives 10, 9, 8 and the list becomes 8, 9, 10.
        Collections.reverse(records);

        return records;

    }
}
