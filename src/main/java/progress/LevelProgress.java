package progress;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Records the set the player finished last.
 */
public class LevelProgress {

    public static void saveProgress(Context context, int level) {

        // The level is stored in the default shared preferences under "last_level". apply writes
        // to disk later.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("last_level", level).apply();

    }
}
