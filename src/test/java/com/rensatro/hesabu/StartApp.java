/*
 * A Robolectric run of the app's start that asserts nothing and fails only if a step throws. It
 * resolves the launcher activity from the package manager and builds it through its full setup. It
 * draws the window into a bitmap saved as a PNG, then forces a tall layout of the home list and
 * prints the toolbar title and each row's title, count and cell names.
 */
package com.rensatro.hesabu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.adapter.SubAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity,
 * prints the rows of its first screen and saves the screen as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
        // then getComponent throws.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's class is loaded by name, and asSubclass throws ClassCastException if it
        // is not an Activity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(start, launcher).setup().get();

        View screen = home.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height after setup. NATIVE
        // graphics mode makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // lays the list out tall enough to hold every row, then prints each row and its cells
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // A height of 20000 is used because a RecyclerView keeps child views only for rows that
        // fit. With a shorter height, getChildCount would miss rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, rows.getWidth(), 20000);
        System.out.println(((TextView) home.findViewById(R.id.toolbar_title)).getText());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each row holds its own nested list with the same id, so the search runs inside the
            // row, not the screen.
            RecyclerView cells = row.findViewById(R.id.recyclerView);
            // The cast assumes every nested list uses SubAdapter, whose names field holds the cell
            // labels.
            System.out.println("  " + ((TextView) row.findViewById(R.id.textView)).getText()
                    + " (" + ((TextView) row.findViewById(R.id.text_total_question)).getText() + "): "
                    + String.join(" | ", ((SubAdapter) cells.getAdapter()).names));
        }
    }
}
