/*
 * Fixes three AppUtils rules with tables: the star count on each side of every percent boundary,
 * the difficulty string for set numbers at the edges of each band, and formatText keeping newlines
 * and plain text as they are.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.rensatro.hesabu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the quizzes rest on: stars, difficulty by set and the line-keeping text format.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void starsGrowWithThePercentScore() {
        // Both sides of each boundary are tested: 0–39 give no star, 40–69 give one, 70–89 give
        // two and 90–100 give three.
        int[] percents = {0, 39, 40, 69, 70, 89, 90, 100};
        int[] stars = {0, 0, 1, 1, 2, 2, 3, 3};
        for (int i = 0; i < percents.length; i++) {
            assertEquals("percent " + percents[i], stars[i], AppUtils.getStarCount(percents[i]));
        }
    }

    @Test
    public void setsGetHarderAsTheyGoUp() {
        // Sets 1–33 map to easy, 34–66 to medium and 67–100 to hard, with each band's first and
        // last set checked.
        assertEquals(app.getString(R.string.easy), AppUtils.getLevelKey(app, 1));
        assertEquals(app.getString(R.string.easy), AppUtils.getLevelKey(app, 33));
        assertEquals(app.getString(R.string.medium), AppUtils.getLevelKey(app, 34));
        assertEquals(app.getString(R.string.medium), AppUtils.getLevelKey(app, 66));
        assertEquals(app.getString(R.string.hard), AppUtils.getLevelKey(app, 67));
        assertEquals(app.getString(R.string.hard), AppUtils.getLevelKey(app, 100));
    }

    @Test
    public void formattedTextKeepsLineBreaks() {
        // The formatted text's toString must keep the newline and leave plain text unchanged.
        assertEquals("3\n4", AppUtils.formatText("3\n4").toString());
        assertEquals("7 rem 2", AppUtils.formatText("7 rem 2").toString());
    }
}
