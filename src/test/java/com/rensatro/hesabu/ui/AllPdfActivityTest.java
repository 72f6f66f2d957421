/*
 * Robolectric tests of the worksheet screen, reached as a user does: from the launcher's home,
 * third row, first cell. Each test creates empty PDF files in the app's external "PDF" folder,
 * grants or withholds both storage permissions, and reads the list only after forcing a layout.
 * setUp clears FileProvider's static cache and runs AsyncTask work inline, so file work finishes
 * on the calling thread and only its posted result waits for idle(). The tests cover listing,
 * opening through a content URI, selection and deletion, the permission request, and a missing
 * folder.
 */
package com.rensatro.hesabu.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The worksheet screen, opened from the launcher's worksheet cell, over PDF files placed in its folder. */
@RunWith(RobolectricTestRunner.class)
public class AllPdfActivityTest {

    /**
     * The permission test expects a request for exactly these two.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private File pdfDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The folder itself is not created here. place() creates it, and the missing-folder test
        // relies on it being absent.
        pdfDir = new File(app.getExternalFilesDir(null), "PDF");
        // FileProvider keeps its path settings in a static map that outlives one test, so it is
        // cleared and each test builds the paths from its own application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @Test
    public void listsOpensAndDeletesPdfs() throws Exception {
        place("a.pdf", "b.pdf", "c.pdf");
        // Granting before the screen opens lets it list files on creation without asking.
        shadowOf(app).grantPermissions(PERMISSIONS);
        AllPdfActivity activity = openFromLauncher();
        ShadowActivity shadow = shadowOf(activity);

        List<View> rows = rows(activity);
        // Numbers follow row order from 1, but titles are compared as a set because File.list
        // gives no fixed order.
        assertEquals(Arrays.asList("1", "2", "3"), texts(rows, R.id.tv_no));
        assertEquals(set("a.pdf", "b.pdf", "c.pdf"), new HashSet<>(texts(rows, R.id.tv_title)));

        rows.get(0).findViewById(R.id.cell).performClick();
        Intent view = shadow.getNextStartedActivity();
        Uri uri = view.getData();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // This line and the next two check that the file is shared through the app's provider as a
        // content URI whose last segment is the file name.
        assertEquals("content", uri.getScheme());
        assertEquals("com.rensatro.hesabu.provider", uri.getAuthority());
        assertEquals(texts(rows, R.id.tv_title).get(0), uri.getLastPathSegment());
        // Without the read-grant flag, the viewing app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The delete button stays hidden until the delete action enters selection mode.
        assertFalse(activity.deleteMenuItem.isVisible());
        shadow.clickMenuItem(R.id.action_delete);
        assertTrue(activity.deleteMenuItem.isVisible());
        assertEquals(View.VISIBLE, activity.selectAllCheckBox.getVisibility());
        // Checking select-all marks every row, which the loop confirms through the checked-box
        // drawable.
        activity.selectAllCheckBox.setChecked(true);
        for (View row : rows(activity)) {
            ImageView box = row.findViewById(R.id.check_box);
            assertEquals(View.VISIBLE, box.getVisibility());
            assertEquals(R.drawable.ic_check_box_black_24dp, shadowOf(box.getDrawable()).getCreatedFromResId());
        }

        // Back in selection mode only leaves the mode, with no screen started and the boxes hidden
        // again.
        activity.onBackPressed();
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.deleteMenuItem.isVisible());
        assertEquals(View.GONE, activity.selectAllCheckBox.getVisibility());
        assertEquals(View.GONE, rows(activity).get(0).findViewById(R.id.check_box).getVisibility());

        shadow.clickMenuItem(R.id.action_delete);
        rows = rows(activity);
        // Titles are captured before deleting, because the third row is the one that should
        // survive.
        List<String> titles = texts(rows, R.id.tv_title);
        // The first row is selected through its box, and the second by a tap on the row itself.
        rows.get(0).findViewById(R.id.check_box).performClick();
        // in selection mode a tap beside the box selects too, and opens nothing
        rows(activity).get(1).performClick();
        assertNull(shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.btn_delete);
        // The deletion's result is posted to the main looper, so the looper is run before checking
        // disk and list.
        idle();
        // The same single file must remain both in the folder and in the list.
        assertEquals(set(titles.get(2)), set(pdfDir.list()));
        assertEquals(Arrays.asList(titles.get(2)), texts(rows(activity), R.id.tv_title));
        assertFalse(activity.deleteMenuItem.isVisible());

        // Select-all from the menu selects every row without first entering the mode by hand.
        shadow.clickMenuItem(R.id.action_select_all);
        shadow.clickMenuItem(R.id.btn_delete);
        idle();
        assertEquals(0, pdfDir.list().length);
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());

        // Back outside selection mode starts the home screen explicitly.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForBothPermissionsThenListsOnceGranted() throws Exception {
        place("a.pdf", "b.pdf");
        AllPdfActivity activity = openFromLauncher();

        // Robolectric records the request but does not answer it, so the test later delivers the
        // result itself with the same code, 111.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertEquals(set(PERMISSIONS), set(request.requestedPermissions));
        // No list exists before permission is granted, and the menu taps must not fail on that.
        assertNull(activity.recyclerView);
        // with no list yet the menu's actions do nothing
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertFalse(activity.selectionMode);

        shadowOf(app).grantPermissions(PERMISSIONS);
        // The shadow grant comes first, so any permission check the activity makes afterwards
        // passes.
        activity.onRequestPermissionsResult(111, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(set("a.pdf", "b.pdf"), new HashSet<>(texts(rows(activity), R.id.tv_title)));
    }

    @Test
    public void noPdfFolderShowsAnEmptyList() throws Exception {
        assertFalse(pdfDir.exists());
        shadowOf(app).grantPermissions(PERMISSIONS);
        AllPdfActivity activity = openFromLauncher();

        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        // An empty list is hidden, not shown blank.
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }

    private AllPdfActivity openFromLauncher() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Home is built from the real launcher intent, as a device would start it.
        Activity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        RecyclerView homeRows = home.findViewById(R.id.recyclerView);
        layout(homeRows);
        // Home row 2 is the worksheet row, and its first cell opens the screen.
        RecyclerView worksheetCells = homeRows.getChildAt(2).findViewById(R.id.recyclerView);
        worksheetCells.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The screen is built from the intent home actually started, so it gets the same extras.
        return Robolectric.buildActivity(AllPdfActivity.class, intent).setup().get();
    }

    private void place(String... names) throws Exception {
        // mkdirs returns false when the folder already exists, so place() may run once per test.
        assertTrue(pdfDir.mkdirs());
        for (String name : names) {
            // The files stay empty, since listing reads only their names.
            assertTrue(new File(pdfDir, name).createNewFile());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView list) {
        idle();
        // A fixed 320 by 2000 area is large enough for every row to be laid out as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
    }

    private static List<View> rows(AllPdfActivity activity) {
        // The layout is forced on every call, so adapter changes show up as children before they
        // are read.
        layout(activity.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            rows.add(activity.recyclerView.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }
}
