/*
 * Lists exercise sets for one subject, each row showing its topic's title, an example, a practice
 * count and a next button. Rows cycle through four theme colourings by position, chosen by
 * colorIndexFor, which both binding and tapping use, so a tap reports the same colour index the
 * row was painted with. Topic titles come from AppUtils.getTopics for the subject passed to the
 * constructor.
 */
package app.adapter;

import model.ExerciseSet;
import model.Topic;
import util.AppUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.List;

public class SetAdapter extends RecyclerView.Adapter<SetAdapter.SetHolder> {

    public interface SetListener {

        void onSetSelected(int pos, int index, String title);

    }

    public SetListener listener;

    public Activity activity;

    public List<ExerciseSet> sets;

    /**
     * colorIndex holds the last value colorIndexFor produced; totalCount grows by each bound set's
     * practiceCount.
     */
    public int colorIndex, totalCount;

    public String subject;

    public SetAdapter(Activity activity, List<ExerciseSet> sets, String subject) {

        this.activity = activity;

        this.sets = sets;

        this.subject = subject;

    }

    public class SetHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;

        public TextView tv_example;

        public TextView tv_practice;

        public ImageView btn_next;

        public LinearLayout cellLayout;

        public SetHolder(View view) {

            super(view);

            tv_title =  view.findViewById(R.id.tv_title);

            tv_example = view.findViewById(R.id.tv_example);

            btn_next = view.findViewById(R.id.btn_next);

            tv_practice = view.findViewById(R.id.tv_practice);

            cellLayout = view.findViewById(R.id.cell);

            view.setOnClickListener((View v) -> notifyClick(v));

        }

        private void notifyClick(View v) {

            if (listener != null) {

                // The title passed is the text the row currently shows, the topic title set at
                // bind time.
                listener.onSetSelected(getAdapterPosition(), colorIndexFor(getAdapterPosition()), tv_title.getText().toString());

            }

        }

    }

    @Override
    public SetHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_set, parent, false);

        return new SetHolder(view);

    }

    @Override
    public void onBindViewHolder(SetHolder holder, int pos) {

        ExerciseSet set = sets.get(pos);

        AppUtils.applySettings(activity);

        // topicId counts from 1, so topicId 1 takes the first topic in the list.
        Topic topic = AppUtils.getTopics(subject, activity).get(set.topicId - 1);

        holder.tv_title.setText(topic.title);

        holder.tv_example.setText(set.example);

        // String.valueOf keeps setText from reading the count as a resource id.
        holder.tv_practice.setText(String.valueOf(set.practiceCount));

        // Added on every call to onBindViewHolder, so the total depends on how many times rows
        // have been bound.
        totalCount += set.practiceCount;

        colorIndex = colorIndexFor(pos);

        // Both gradient colours and the cell background come from the theme at colorIndex, so
        // AppUtils.getThemes() needs at least four entries.
        int colour1 = ContextCompat.getColor(activity, AppUtils.getThemes().get(colorIndex).primaryColor);

        int colour2 = ContextCompat.getColor(activity, AppUtils.getThemes().get(colorIndex).secondaryColor);

        holder.btn_next.setBackground(AppUtils.createGradient(new int[]{colour1, colour2}));

        holder.cellLayout.setBackgroundResource(AppUtils.getThemes().get(colorIndex).itemBackground);
    }

    @Override
    public int getItemCount() {

        return sets.size();

    }

    public void setListener(SetListener listener) {

        this.listener = listener;

    }

    // the four theme colours repeat every four rows
    public final int colorIndexFor(int pos) {

        // Position 6 maps to 2 and position 9 to 1. A negative position gives a negative remainder
        // in Java, matching no case, so the previous colorIndex is returned unchanged.
        switch (pos % 4) {

            case 0:

                colorIndex = 0;

                break;

            case 1:

                colorIndex = 1;

                break;

            case 2:

                colorIndex = 2;

                break;

            case 3:

                colorIndex = 3;

                break;

        }

        return colorIndex;
    }
}
