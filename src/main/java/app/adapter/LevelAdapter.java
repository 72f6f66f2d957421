/*
 * Shows levels in a RecyclerView, each row with its 1-based number, its score and three star
 * icons. The row count is the itemCount passed to the constructor, not the size of levels, and
 * each bind reads levels at the row's position, so levels needs at least itemCount entries. Taps
 * go to the LevelListener set through setListener, which receives the 0-based position.
 */
package app.adapter;

import model.Level;
import util.AppUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelHolder> {

    public int itemCount;

    public List<Level> levels;

    public Context context;

    public int themeIndex;

    public LevelListener listener;

    public LevelAdapter(Context context, int itemCount, List<Level> levels, int themeIndex) {

        this.context = context;

        this.itemCount = itemCount;

        this.levels = levels;

        this.themeIndex = themeIndex;

    }

    public class LevelHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;

        public TextView tv_score;

        public LinearLayout progressView;

        public LinearLayout cellLayout;

        public LevelHolder(View view) {

            super(view);

            tv_title = view.findViewById(R.id.tv_title);

            tv_score = view.findViewById(R.id.tv_score);

            progressView = view.findViewById(R.id.progressView);

            cellLayout = view.findViewById(R.id.cell);

            // The position is read at tap time, so it is 0-based while the title on screen is one
            // higher.
            view.setOnClickListener((View v) -> notifyClicked(v));

        }

        private void notifyClicked(View v) {

            if (listener != null) {

                listener.onLevelSelected(getAdapterPosition());

            }

        }

    }

    @Override
    public LevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_level, parent, false);

        return new LevelHolder(view);

    }

    @Override
    public void onBindViewHolder(LevelHolder holder, int pos) {

        // Position 0 reads "1".
        holder.tv_title.setText(String.valueOf(pos + 1));

        holder.tv_score.setText(String.valueOf(levels.get(pos).score));

        // A score of zero or below clears the cell, overriding the number set just above.
        if (levels.get(pos).score <= 0){

            holder.tv_score.setText(null);

        }

        // The background comes from the theme at themeIndex, which must be a valid index into
        // AppUtils.getThemes().
        holder.cellLayout.setBackgroundResource(AppUtils.getThemes().get(themeIndex).cellBackground);

        // Stars are added anew on each bind; clearing first keeps a recycled holder from stacking
        // three more stars onto those it already shows.
        holder.progressView.removeAllViews();

        // three stars, filled up to the level's star count
        for (int j = 0; j < 3; j++) {

            ImageView imageView = new ImageView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.gravity = Gravity.CENTER;

            imageView.setLayoutParams(layoutParams);

            // Star j is filled only when points is nonzero and AppUtils.getStarCount(points) is at
            // least j + 1: for a star count of 2, stars 0 and 1 are filled and star 2 shows the
            // border. Zero points gives three border stars without calling getStarCount.
            if (levels.get(pos).points == 0
                || AppUtils.getStarCount(levels.get(pos).points) < j + 1) {

                imageView.setImageResource(R.drawable.ic_star_border_black_24dp);

            } else {

                imageView.setImageResource(R.drawable.ic_star_black_24dp);

            }

            holder.progressView.addView(imageView);
        }

    }

    @Override
    public int getItemCount() {

        return itemCount;

    }

    public void setListener(LevelListener levelListener) {

        listener = levelListener;

    }

    public interface LevelListener {

        public void onLevelSelected(int pos);

    }

}
