/*
 * Lists the files kept in the app's external files folder under PDF, opens a tapped one in another
 * app, and lets the user select several and delete them. onCreate applies the theme and builds the
 * toolbar, then checkPermissions either asks for storage permissions or calls showPdfList.
 * showPdfList loads the paths, reverses them and hands them to a PdfAdapter, whose callbacks come
 * back through onPdfClicked and onPdfSelectionChanged. The menu actions turn on selection mode,
 * and the static selectedPaths list collects the chosen paths. DeleteFilesTask removes those files
 * off the main thread and then rebuilds the list through checkPermissions.
 */
package com.rensatro.hesabu.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.PdfAdapter;

public class AllPdfActivity extends AppCompatActivity implements PdfAdapter.PdfListener {


    /**
     * Read once in onCreate, only for the theme flag.
     */
    public SharedPreferences preferences;

    public List<String> pdfPaths;
    public String selectedPath;
    /**
     * Static, so one list is shared by every instance of this screen; initViews replaces it with
     * an empty list each time the screen is created.
     */
    public static List<String> selectedPaths;
    public File[] pdfFiles;

    public RecyclerView recyclerView;

    public PdfAdapter adapter;
    /**
     * True once either selection menu action runs; navigateBack uses it to decide whether back
     * leaves the screen or only ends selection.
     */
    public boolean selectionMode;
    public CheckBox selectAllCheckBox;

    /**
     * Captured in onCreateOptionsMenu and hidden there; it is shown only while selection mode is
     * on.
     */
    public MenuItem deleteMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The theme must be set before setContentView, or the layout would inflate with the
        // default theme.
        boolean enabled = preferences.getBoolean("enablethemeMode", false);

        if (enabled) {
            setTheme(R.style.Okenwa_Black);
        }
        setContentView(R.layout.activity_all_pdf);
        initViews();

    }

    private void initViews() {
        pdfPaths = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        TextView textView = findViewById(R.id.toolbar_title);
        selectAllCheckBox = findViewById(R.id.check_box);
        textView.setText(getString(R.string.show_worksheet));

        checkPermissions();
    }

    private void onNavigationClick(View view) {
        navigateBack();
    }

    /**
     * Clearing first means checking the box cannot add a path twice when some rows were already
     * picked one by one; unchecking leaves nothing selected.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        selectedPaths.clear();
        if (isChecked) {
            selectedPaths.addAll(pdfPaths);
        }
        adapter.notifyDataSetChanged();
    }

    // Shows the PDF list if storage permissions are granted, otherwise asks for them
    public void checkPermissions() {
        if (!hasStoragePermissions()) {
            requestStoragePermissions();
        } else {
            showPdfList();
        }
    }

    /**
     * Collects the absolute path of every entry listed in the PDF folder, with no filter on
     * extension. If the folder does not exist the list stays empty. Clearing first keeps repeat
     * calls after a deletion from duplicating entries.
     */
    public final void loadPdfFiles() {
        pdfPaths.clear();
        final String TARGET_BASE_PATH =
                getExternalFilesDir(null).getAbsolutePath() + "/PDF/";

        File targetDirectory = new File(TARGET_BASE_PATH);

        if(targetDirectory.isDirectory()){
            pdfFiles = targetDirectory.listFiles();
            for(File file : pdfFiles){
                pdfPaths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onPdfClicked(int position) {
        // The position indexes the reversed pdfPaths list the adapter was built from, so the
        // tapped row and the path match.
        selectedPath = pdfPaths.get(position);
        openSelectedPdf();
    }

    /**
     * In selection mode the first back press only ends selection. Otherwise MainActivity starts in
     * a fresh task, the current task is cleared and no transition animation plays.
     */
    public void navigateBack() {
        if (selectionMode) {
            exitSelectionMode();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Both permissions must be granted; if either is missing, checkPermissions requests both
     * again.
     */
    public boolean hasStoragePermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The path is wrapped in a content URI from the FileProvider whose authority is the package
     * name plus ".provider", and the viewer gets read access to it. Nothing happens while no path
     * is chosen, and a toast appears if no app can show a PDF.
     */
    public void openSelectedPdf() {
        if (!TextUtils.isEmpty(selectedPath)) {
            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplication().getApplicationContext().getPackageName() + ".provider",
                    new File(selectedPath));
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.setDataAndType(uri, "application/pdf");
            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void requestStoragePermissions() {
        // Request code 111 is the one onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 111);
    }

    /**
     * Runs on first entry with permissions, after they are granted, and after each deletion, so a
     * new adapter is built every time.
     */
    public void showPdfList() {
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager manager =
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        loadPdfFiles();

        if (pdfPaths.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // Shows the files in the reverse of the listFiles order; for example, a, b, c appear as c,
        // b, a. Visibility is chosen before this because reversing does not change the size.
        Collections.reverse(pdfPaths);
        adapter = new PdfAdapter(getApplicationContext(), pdfPaths);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The listener is attached only here, once an adapter exists for it to refresh.
        selectAllCheckBox.setOnCheckedChangeListener(this::onSelectAllChanged);
    }

    @Override
    public void onPdfSelectionChanged(boolean isSelected, String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        deleteMenuItem = menu.findItem(R.id.btn_delete);
        if (deleteMenuItem != null) {
            // The delete button stays hidden until a selection action turns it on.
            deleteMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Without the storage permissions no list is shown, so there is nothing to select.
        if (adapter == null) return super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            // Starts selection mode with nothing selected, while action_select_all below starts it
            // with every path selected.
            case R.id.action_delete:
                selectedPaths.clear();
                adapter.notifyDataSetChanged();
                selectionMode = true;
                adapter.setSelectionMode(true);
                selectAllCheckBox.setVisibility(View.VISIBLE);
                if (deleteMenuItem != null) {
                    deleteMenuItem.setVisible(true);
                }
                return true;
            case R.id.btn_delete:
                // Deletes whatever selectedPaths holds. With an empty list no file is touched, but
                // the list is still rebuilt afterwards.
                new DeleteFilesTask().execute();
                return true;
            case R.id.action_select_all:
                selectionMode = true;
                adapter.setSelectionMode(true);
                selectAllCheckBox.setVisibility(View.VISIBLE);
                if (deleteMenuItem != null) {
                    deleteMenuItem.setVisible(true);
                }
                selectedPaths.clear();
                selectedPaths.addAll(pdfPaths);
                adapter.notifyDataSetChanged();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only reached while selectionMode is true, which the early return in onOptionsItemSelected
     * ties to an existing adapter. Unchecking the box fires onSelectAllChanged, which clears the
     * selection again and redraws the rows without checks.
     */
    public void exitSelectionMode() {
        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(false);
        }
        adapter.setSelectionMode(false);
        selectionMode = false;
        selectedPaths.clear();
        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list is built only for request 111 with the first two results granted; a denial
        // leaves the screen without a list.
        if (requestCode == 111 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            showPdfList();
        }
    }

    /**
     * onPreExecute shows the wait dialog on the main thread, doInBackground deletes on a worker
     * thread, and onPostExecute restores the screen on the main thread.
     */
    public class DeleteFilesTask extends AsyncTask<Void, Void, String> {

        public ProgressDialog progressDialog;


        @Override
        public String doInBackground(Void... voids) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                File file = new File(selectedPaths.get(i));
                // The result of delete is not checked; a file that could not be removed simply
                // reappears when the list reloads.
                file.delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // A screen destroyed meanwhile, for example by rotation, has no window or list left.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            selectionMode = false;
            exitSelectionMode();
            // Reloads from disk, so removed files disappear from the list and any files still
            // present are shown again.
            checkPermissions();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AllPdfActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
        }
    }
}
