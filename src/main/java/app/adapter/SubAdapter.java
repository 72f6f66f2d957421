/*
 * Shows a category's sub item names as square cells, each with a white-tinted icon and a
 * background taken from the theme list. Cell size comes from the width given to the constructor,
 * and both the background index and the index reported on a tap add the row's position to the
 * group index. Taps go to the SubListener with the position, the name and that sum.
 */
package app.adapter;

import model.Theme;
import util.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.List;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.SubHolder> {

    public interface SubListener {

        void onSubCellSelected(int position, String name, int index);

    }

    public SubListener listener;

    public Context context;

    public List<String> names;

    public List<Theme> colors;

    public int groupIndex, cellSize;

    public SubAdapter(Context context, List<String> names, int index, int width) {

        this.context = context;

        this.names = names;

        groupIndex = index;

        // 50 pixels are taken off the width before the cell side is derived in onBindViewHolder.
        cellSize = width - 50;

        // Read once here; binding indexes it by groupIndex + pos, so it needs at least groupIndex
        // + names.size() entries.
        colors = AppUtils.getThemes();

    }

    public class SubHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public RelativeLayout cellLayout;

        public ImageView imageView;

        public LinearLayout view;

        public SubHolder(View view) {

            super(view);

            textView =  view.findViewById(R.id.textView);

            cellLayout = view.findViewById(R.id.cell);

            imageView = view.findViewById(R.id.imageView);

            this.view = view.findViewById(R.id.view);

            view.setOnClickListener((View v) -> notifyClick(v));

        }

        private void notifyClick(View v) {

            if (listener != null) {

                // The third value is the position shifted by groupIndex: with groupIndex 4,
                // position 1 reports 5.
                listener.onSubCellSelected(getAdapterPosition(), names.get(getAdapterPosition()), getAdapterPosition()+groupIndex);

            }

        }

    }

    @Override
    public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_sub, parent, false);

        return new SubHolder(view);

    }

    @Override
    public void onBindViewHolder(SubHolder holder, int pos) {

        // Four cells span the reduced width: a width of 1080 gives cellSize 1030 and, after
        // integer division, a side of 257 pixels.
        int w = cellSize / 4;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);

        params.gravity = Gravity.CENTER;

        holder.view.setLayoutParams(params);

        holder.cellLayout.setBackgroundResource(colors.get(groupIndex+pos).cellBackground);

        Drawable drawable;

        // group 4 uses its own icon set
        if (groupIndex == 4)

            drawable = context.getDrawable(AppUtils.getSecondaryIcons().get(pos));

        else

            drawable = context.getDrawable(AppUtils.getIcons().get(pos));

        // Drawables loaded from the same resource share state, so mutate gives this one its own
        // state and the white filter below leaves the icon unchanged elsewhere.
        drawable.mutate();

        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        holder.imageView.setImageDrawable(drawable);

        holder.textView.setText(names.get(pos));

    }

    @Override
    public int getItemCount() {

        return names.size();

    }

    public void setListener(SubListener subListener) {

        listener = subListener;

    }
}
