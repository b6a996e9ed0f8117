package com.telnero.islamicscholar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.model.Media;

import java.util.List;

/**
 * Downloaded videos or audio: thumbnail, title, duration and a delete button. A row tap calls
 * onClickwithParam (open) and the delete button onClick, both with the item's file type from the
 * downloads table, "0" for video and "1" for audio.
 */
public class DownLoadVideoAdapter extends RecyclerView.Adapter<DownLoadVideoAdapter.ViewHolder> {

    private Context context;
    private List<Media> list;
    private RecyclerViewClickListener listener;

    /**
     * list is the caller's own list; it removes deleted items from it and then notifies.
     */
    public DownLoadVideoAdapter(Context context, List<Media> list, RecyclerViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DownLoadVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_media_layout, parent, false);
        return new DownLoadVideoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final DownLoadVideoAdapter.ViewHolder holder, int position) {
        // The list must hold an entry for every position below getItemCount.
        Media bean = list.get(position);
        // Picasso refuses an empty path, so a row stored without a thumbnail gets the placeholder.
        if (bean.getThumbnailUrl() == null || bean.getThumbnailUrl().isEmpty()) {
            holder.rcy_thumb_img.setImageResource(R.drawable.place_holder_media);
        } else {
            Picasso.get().load(bean.getThumbnailUrl())
                    .placeholder(R.drawable.place_holder_media)
                    .error(R.drawable.place_holder_media)
                    .into(holder.rcy_thumb_img);
        }
        holder.rcy_name.setText(bean.getTitle());
        // The duration is shown as stored, with no formatting.
        holder.duration.setText(bean.getDuration());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so after a delete and notify, the remaining
                // rows report their current index.
                int pos = holder.getAdapterPosition();
                // A row pending removal has no position, so the tap is dropped.
                if (pos != RecyclerView.NO_POSITION) {
                    // The file type comes from the item at tap time and decides whether it opens
                    // as video or audio.
                    listener.onClickwithParam(view, pos, list.get(pos).getFileType());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onClick(view, pos, list.get(pos).getFileType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per inflated row and reused on recycle.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView rcy_thumb_img, delete;
        TextView rcy_name, duration;

        public ViewHolder(View itemView) {
            super(itemView);
            rcy_thumb_img = itemView.findViewById(R.id.rcy_thumb_img);
            rcy_name = itemView.findViewById(R.id.rcy_name);
            duration = itemView.findViewById(R.id.duration);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
