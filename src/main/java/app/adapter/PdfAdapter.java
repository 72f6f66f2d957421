/*
 * Lists file paths as numbered rows showing each file's name, with an optional check box for
 * picking several. The set of selected paths is the static AllPdfActivity.selectedPaths, which the
 * adapter only reads; taps go to the PdfListener, leaving any change of that set to it.
 * setSelectionMode switches rows between opening and selecting and rebinds them all.
 */
package app.adapter;

import com.rensatro.hesabu.R;
import com.rensatro.hesabu.ui.AllPdfActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.Holder> {

    public interface PdfListener {

        void onPdfClicked(int position);

        void onPdfSelectionChanged(boolean checked, String name);

    }

    public PdfListener listener;

    public Context context;

    public List<String> paths;

    /**
     * False until setSelectionMode is called.
     */
    public boolean selectionMode;

    public PdfAdapter(Context context, List<String> paths) {

        this.context = context;

        this.paths = paths;

    }

    public class Holder extends RecyclerView.ViewHolder {

        public TextView tv_no;

        public TextView tv_title;

        public ImageView check_box;

        public LinearLayout cellLayout;

        public Holder(View itemView) {

            super(itemView);

            tv_no =  itemView.findViewById(R.id.tv_no);

            check_box = itemView.findViewById(R.id.check_box);

            tv_title = itemView.findViewById(R.id.tv_title);

            cellLayout = itemView.findViewById(R.id.cell);

        }

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pdf, parent, false);
        return new Holder(view);
    }

    public void setListener(PdfListener pdfListener) {
        listener = pdfListener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void setSelectionMode(boolean b) {
        selectionMode = b;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int pos) {

        holder.tv_no.setText(String.valueOf(pos + 1));

        // Only the last path segment is shown, so "/a/b/report.pdf" reads "report.pdf".
        holder.tv_title.setText(new File(paths.get(pos)).getName());

        // The icon reflects selectedPaths at bind time, so after that set changes the adapter must
        // be notified before the icons update.
        if (AllPdfActivity.selectedPaths.contains(paths.get(pos)))

            holder.check_box.setImageResource(R.drawable.ic_check_box_black_24dp);

        else

            holder.check_box.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);

        // In selection mode a tap on the check box or the rest of the cell toggles the path;
        // otherwise a tap on the cell opens it.
        if (selectionMode) {

            holder.check_box.setVisibility(View.VISIBLE);

            holder.check_box.setOnClickListener((View v) -> {

                // true is passed on every tap, whether or not the path is already selected, so the
                // listener must decide whether to add or remove it.
                if (listener != null) listener.onPdfSelectionChanged(true, paths.get(pos));

            });

            // performClick runs the check box's own listener, so a tap anywhere on the cell acts
            // like a tap on the box.
            holder.cellLayout.setOnClickListener((View v) -> holder.check_box.performClick());

        } else {

            holder.check_box.setVisibility(View.GONE);

            // Replacing the cell listener here drops the toggle handler that a recycled holder may
            // carry from selection mode.
            holder.cellLayout.setOnClickListener((View v) -> {

                if (listener != null) listener.onPdfClicked(pos);

            });

        }
    }
}
