/*
 * Shows a list of AnswerRecord entries as a table in a RecyclerView, one row per list element,
 * with the row at position 0 styled as the header. HistoryHolder caches the four cells of each
 * inflated item_history view, and onBindViewHolder fills their texts and gives every cell either
 * the header or the body style. The header style paints a rectangle in the primary colour of the
 * theme at themeIndex, while the body style uses a fixed drawable with black text.
 */
package app.adapter;

import model.AnswerRecord;
import util.AppUtils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    /**
     * Index into AppUtils.getThemes(); it must be a valid position in that list, since
     * createCellBackground reads it each time a header cell is styled.
     */
    public int themeIndex;

    public Activity activity;

    public List<AnswerRecord> historyItems;

    public HistoryAdapter(Activity activity, List<AnswerRecord> historyItems, int themeIndex) {
        this.activity = activity;
        this.historyItems = historyItems;
        this.themeIndex = themeIndex;
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TextView txt_id;

        public TextView text_question;

        public TextView txt_answer;

        public TextView txt_userAnswer;

        public HistoryHolder(View view) {
            super(view);

            txt_id =  view.findViewById(R.id.txt_id);

            imageView = view.findViewById(R.id.imageView);

            text_question = view.findViewById(R.id.text_question);

            txt_answer = view.findViewById(R.id.txt_answer);

            txt_userAnswer = view.findViewById(R.id.txt_userAnswer);

        }

    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false);

        return new HistoryHolder(view);

    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int pos) {

        // Read before the style branch because the header row also takes its three texts from
        // element 0.
        AnswerRecord answerRecord = historyItems.get(pos);

        AppUtils.applySettings(activity);

        // the first row is the table header
        if (pos == 0) {

            holder.txt_id.setText(activity.getString(R.string.no));

            // All four cells are restyled on every bind, in both branches, because holders are
            // recycled: a holder last used for the header must lose its coloured background when
            // it shows a body row, and the reverse.
            applyHeaderStyle(holder.txt_id);
            applyHeaderStyle(holder.text_question);
            applyHeaderStyle(holder.txt_answer);
            applyHeaderStyle(holder.txt_userAnswer);
        } else {

            // The number is converted to a String because setText with an int would be read as a
            // string resource id; the row at position 3 reads "3".
            holder.txt_id.setText(pos+"");

            applyBodyStyle(holder.txt_id);
            applyBodyStyle(holder.text_question);
            applyBodyStyle(holder.txt_answer);
            applyBodyStyle(holder.txt_userAnswer);

        }

        // For a null record the three text cells are left as they were.
        if (answerRecord != null) {

            holder.text_question.setText(answerRecord.question);

            holder.txt_answer.setText(answerRecord.answer);

            holder.txt_userAnswer.setText(answerRecord.userAnswer);

        }

    }

    @Override
    public int getItemCount() {

        return historyItems.size();

    }

    public final void applyHeaderStyle(TextView view) {

        view.setBackground(createCellBackground());
        view.setTextColor(Color.WHITE);
    }

    public final void applyBodyStyle(TextView view) {

        view.setBackgroundResource(getCellBackgroundRes());

        view.setTextColor(ContextCompat.getColor(activity,R.color.black));

    }

    public final int getCellBackgroundRes() {

        return R.drawable.table_content_cell;

    }

    /**
     * Builds a new rectangle for each call, filled with the theme's primary colour and edged by a
     * 1-pixel white stroke, with both colours resolved against the activity.
     */
    public Drawable createCellBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ContextCompat.getColor(activity, AppUtils.getThemes().get(themeIndex).primaryColor));
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(1, ContextCompat.getColor(activity, R.color.white));
        return shape;
    }
}
