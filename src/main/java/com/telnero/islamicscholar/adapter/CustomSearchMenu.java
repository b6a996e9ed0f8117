package com.telnero.islamicscholar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.onCLick2;
import com.telnero.islamicscholar.model.CategoryMedia;

import java.util.List;

/**
 * Rows of the search filter dialog: one check box per category. selected holds the checked state
 * by position; it is the caller's array, so the choices survive the dialog. Each tick or untick is
 * reported as (category id, checked, position).
 */
public class CustomSearchMenu extends RecyclerView.Adapter<CustomSearchMenu.ViewHolder> {

    private Context context;
    private List<CategoryMedia> list;
    /**
     * selected is indexed by adapter position, so it needs at least list.size() entries.
     */
    private boolean[] selected;
    private onCLick2 listener;

    public CustomSearchMenu(Context context, List<CategoryMedia> list, boolean[] selected, onCLick2 listener) {
        this.context = context;
        this.list = list;
        this.selected = selected;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CustomSearchMenu.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dialog_choose, parent, false);
        return new CustomSearchMenu.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomSearchMenu.ViewHolder holder, int position) {
        CategoryMedia bean = list.get(position);
        // The listener is dropped while the recycled box is set, so setting it reports nothing.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(bean.getValue());
        // The box is set before the new listener is attached, so restoring the state reports no
        // change.
        holder.check.setChecked(selected[position]);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is taken at tap time, not bind time, so it stays right after rows
                // move.
                int pos = holder.getAdapterPosition();
                // A row that is being removed has no position, so its tick is dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Kept here too, so a row scrolled away and back shows its box as left, checked
                // or not.
                selected[pos] = isChecked;
                // The caller gets the category id for filtering and the position to match
                // selected.
                listener.onCheckedChanged(list.get(pos).getId(), isChecked, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox check;

        public ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.check);
        }
    }
}
