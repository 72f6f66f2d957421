/*
 * Shows each Category as a row holding its title, a quiz count label and a horizontal RecyclerView
 * of the category's sub items driven by a SubAdapter. Row height is a quarter of the height passed
 * in, and the width passed in goes to each SubAdapter to size its cells. Every bind builds a new
 * SubAdapter and forwards its taps to the MainListener together with the category's index. Each
 * holder reads the default SharedPreferences once to choose the arrow icon.
 */
package app.adapter;

import model.Category;
import util.AppUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainHolder> {

    public interface MainListener {

        void onSubItemSelected(int index, int arrayIndex, String title, int position);

    }

    public MainListener listener;

    public Activity activity;

    public List<Category> items;

    /**
     * Reassigned by every holder constructor; holds the activity's default SharedPreferences.
     */
    public SharedPreferences preferences;

    /**
     * Pixel sizes from the caller: height sets the row height, width is handed on to each
     * SubAdapter.
     */
    public int width, height;

    public MainAdapter(Activity activity, List<Category> items, int width, int height) {

        this.activity = activity;

        this.items = items;

        this.width = width;

        this.height = height;

    }

    public class MainHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;

        public TextView textView;

        public TextView text_total_question;

        public ImageView btn_next;

        public RelativeLayout cellLayout;

        public MainHolder(View view) {

            super(view);

            recyclerView =  view.findViewById(R.id.recyclerView);

            textView = view.findViewById(R.id.textView);

            text_total_question = view.findViewById(R.id.text_total_question);

            btn_next = view.findViewById(R.id.btn_next);

            // With "enablethemeMode" true the next button gets the white arrow, otherwise the icon
            // is left as inflated; the choice is made once per holder, when it is created, not on
            // each bind.
            preferences = PreferenceManager.getDefaultSharedPreferences(activity);

            if (preferences.getBoolean("enablethemeMode",false)){

                btn_next.setImageResource(R.drawable.ic_arrow_forward_white_24dp);

            }

            cellLayout = view.findViewById(R.id.cell);

        }

    }

    @Override
    public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_main, parent, false);

        return new MainHolder(view);

    }

    public void setListener(MainListener mainListener) {

        listener = mainListener;

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    @Override
    public void onBindViewHolder(MainHolder holder, int pos) {

        AppUtils.applySettings(activity);

        holder.textView.setText(items.get(pos).title);

        // Row height is height / 4 in integer division, so a height of 1600 gives rows of 400
        // pixels; the margins are dimension resources cast to whole pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height / 4);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        params.leftMargin = (int) activity.getResources().getDimension(R.dimen.dp_10);

        params.rightMargin = (int) activity.getResources().getDimension(R.dimen.dp_10);

        params.topMargin = (int) activity.getResources().getDimension(R.dimen.dp_3);

        params.bottomMargin = (int) activity.getResources().getDimension(R.dimen.dp_3);

        holder.cellLayout.setLayoutParams(params);

        Category category = items.get(pos);

        // Both branches build the same label from the quiz count, the space string and the quiz
        // string passed through AppUtils.formatText, since items.get(pos) is category.
        if (pos == 0 || pos == 1) {

            holder.text_total_question.setText(AppUtils.formatText(items.get(pos).quizCount
                    + activity.getString(R.string.str_space)
                    + activity.getString(R.string.quiz)));

        } else {

            holder.text_total_question.setText(AppUtils.formatText(category.quizCount
                    + activity.getString(R.string.str_space)
                    + activity.getString(R.string.quiz)));

        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        holder.recyclerView.setLayoutManager(mLayoutManager);

        // A new SubAdapter on each bind makes the nested list show the subItems of the category
        // now bound to this holder, with category.index as its group index.
        SubAdapter adapter = new SubAdapter(activity, category.subItems, category.index, width);

        holder.recyclerView.setAdapter(adapter);

        // The lambda's first argument is the tapped sub cell's position and its third is that
        // position plus category.index, as SubAdapter sends them; both reach the MainListener
        // after category.index. The listener field is read at tap time, so one set after binding
        // still receives taps.
        adapter.setListener((index, title, position) -> {

            if (listener != null) {

                listener.onSubItemSelected(category.index, index, title, position);

            }

        });

        // Every row's next button scrolls that row's own list of sub items.
        holder.btn_next.setOnClickListener(v -> holder.recyclerView.smoothScrollToPosition(5));

    }

}
