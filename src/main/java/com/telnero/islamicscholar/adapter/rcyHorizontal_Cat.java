/*
 * Shows a row of category labels from CategoryMedia items, highlights those whose isIsselect flag
 * is set, and reports taps to the listener by position only.
 */
package com.telnero.islamicscholar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.model.CategoryMedia;

import java.util.List;

public class rcyHorizontal_Cat extends RecyclerView.Adapter<rcyHorizontal_Cat.ViewHolder> {

    /**
     * Held by reference and read at bind time, so edits to the caller's list appear after the
     * adapter is notified.
     */
    RecyclerViewClickListener listener;
    List<CategoryMedia> list;
    Context context;

    public rcyHorizontal_Cat(Context mContext, List<CategoryMedia> list, final RecyclerViewClickListener listener) {

        this.listener = listener;
        this.list = list;
        this.context = mContext;

    }

    @NonNull
    @Override
    public rcyHorizontal_Cat.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcy_horizontal_custom_layout, parent, false);
        return new rcyHorizontal_Cat.ViewHolder(v, viewType);

    }

    @Override
    public void onBindViewHolder(@NonNull rcyHorizontal_Cat.ViewHolder holder, final int position) {
        final CategoryMedia media = list.get(position);
        holder.cat_name.setText(media.getValue());
        // Both branches set a background, so a recycled row never keeps the previous item's
        // highlight colour.
        if (media.isIsselect()){
            holder.itemView.setBackgroundResource(R.color.transparenAccent);
        }else {
            holder.itemView.setBackgroundResource(R.color.unselecttransparenAccent);
        }
        // Tapping does not change the selection here; for the highlight to move, the caller has to
        // update the items' select flags and notify the adapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, position,"");

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView cat_name;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            cat_name = itemView.findViewById(R.id.cat_name);
        }

    }
}
