/*
 * Lists operations with a check box icon that mirrors each Operation's checked flag. A tap on the
 * icon reports the row's position to the OperationListener; the adapter never changes checked
 * itself, so the caller updates the model and then rebinds, for instance through setOperations.
 */
package app.adapter;

import model.Operation;
import util.AppUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensatro.hesabu.R;

import java.util.List;

public class OperationAdapter extends RecyclerView.Adapter<OperationAdapter.OperationHolder> {

    public interface OperationListener {

        void onOperationChecked(int pos);

    }

    public Activity activity;

    public List<Operation> operations;

    public OperationListener listener;

    public OperationAdapter(Activity activity, List<Operation> operations) {

        this.activity = activity;

        this.operations = operations;

    }

    public class OperationHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;

        public ImageView imageView;

        public OperationHolder(View view) {

            super(view);

            tv_name =  view.findViewById(R.id.textView);

            imageView = view.findViewById(R.id.imageView);

        }

    }

    @Override
    public OperationHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(activity).inflate(R.layout.item_operation, parent, false);

        return new OperationHolder(view);
    }

    @Override
    public void onBindViewHolder(OperationHolder holder, int pos) {

        AppUtils.applySettings(activity);

        holder.tv_name.setText(operations.get(pos).name);

        // The icon is set in both branches so a recycled holder shows the state of its current
        // operation.
        if (operations.get(pos).checked)

            holder.imageView.setImageResource(R.drawable.ic_check_box_black_24dp);

        else

            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);

        // pos is the position captured at bind time, while the listener field is read at tap time.
        holder.imageView.setOnClickListener(v -> {

            if (listener != null) listener.onOperationChecked(pos);

        });

    }

    @Override
    public int getItemCount() {

        return operations.size();

    }

    public void setListener(OperationListener operationListener) {

        listener = operationListener;

    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is bound again
     * and its icon redrawn from the new checked flags.
     */
    public void setOperations(List<Operation> operations) {

        this.operations = operations;

        notifyDataSetChanged();

    }

}
