package base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rensatro.hesabu.R;
import com.rensatro.hesabu.ui.MainActivity;

import util.AppUtils;

/**
 * The activity every screen extends; it applies the saved settings when a screen is created.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Each screen calls super.onCreate before setContentView, so the saved settings are
        // applied before any layout is inflated.
        AppUtils.applySettings(this);

    }

    // sets the screen's Toolbar as its action bar with the title; its up arrow acts as back
    public void setUpToolbar(String title, boolean upArrow) {

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(upArrow);

        // The action bar's own title is cleared so the title shows only once, in the toolbar_title
        // TextView.
        getSupportActionBar().setTitle(null);

        // The up arrow calls onBackPressed, so a screen that overrides back to go home makes its
        // arrow go home as well.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        TextView toolbarTitle = findViewById(R.id.toolbar_title);

        toolbarTitle.setText(title);

    }

    // back to the home screen, closing the screens above it
    public void goHome() {

        // With CLEAR_TOP, if the home screen is already in the task, the screens above it are
        // closed instead of a second home screen being stacked on top.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        finish();

    }
}
