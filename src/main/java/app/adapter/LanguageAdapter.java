/*
 * Lists language names in a RecyclerView, each with a flag image loaded from assets, and
 * highlights the row whose language code matches the app's current one. A tap on a row hands that
 * row's name to the LanguageListener. The name-to-code mapping, the asset loading and the current
 * code all come from AppUtils.
 */
package app.adapter;

import util.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    public interface LanguageListener {

        void onLanguageSelected(String languageName);

    }

    public LanguageListener listener;

    public Context context;

    public List<String> languages;

    public LanguageAdapter(Context context, List<String> languages, LanguageListener listener) {

        this.context = context;

        this.languages = languages;

        this.listener = listener;

    }

    public class LanguageHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public ImageView flagImage;

        public LinearLayout cellLayout;

        public LanguageHolder(View view) {

            super(view);

            nameText =  view.findViewById(R.id.txt_language);

            flagImage = view.findViewById(R.id.img_flag);

            cellLayout = view.findViewById(R.id.cell);

            // The position is read when the tap happens, through getAdapterPosition, so the name
            // sent matches the row's place in languages at that moment.
            view.setOnClickListener((View v) -> notifySelected(v));

        }

        private void notifySelected(View v) {

            // With no listener set, taps are ignored.
            if (listener != null)

                listener.onLanguageSelected(languages.get(getAdapterPosition()));

        }
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);

        return new LanguageHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int pos) {

        holder.nameText.setText(languages.get(pos));

        // The asset path follows the pattern "flag/flag_<code>.png", where the code is the one
        // AppUtils gives for this row's name.
        String imagePath = "flag" + "/" + "flag" + "_" + AppUtils.getLanguageCode(context, languages.get(pos)) + ".png";

        holder.flagImage.setImageBitmap(AppUtils.loadAssetBitmap(context, imagePath));

        // Codes are compared ignoring case. Both branches set the background and the text colour,
        // so a recycled holder that was highlighted loses the highlight when bound to another
        // language.
        if (AppUtils.getCurrentLanguageCode(context)

                .equalsIgnoreCase( AppUtils.getLanguageCode(context, languages.get(pos)))) {

            holder.cellLayout.setBackgroundResource(R.drawable.language_select);

            holder.nameText.setTextColor(Color.WHITE);

        } else {

            holder.nameText.setTextColor(Color.BLACK);

            holder.cellLayout.setBackgroundResource(R.drawable.language_unselect);

        }

    }

    @Override
    public int getItemCount() {

        return languages.size();

    }
}
