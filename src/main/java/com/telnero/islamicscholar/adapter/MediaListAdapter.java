/*
 * Binds Media entries into one of three row layouts chosen by the type string: "update", "related"
 * or "download", or a category-image row for any other value, including the default empty string.
 * The same type test is repeated in onCreateViewHolder, in the ViewHolder constructor and in
 * onBindViewHolder. The three must stay in step, because each holder looks up only the views of
 * its own layout and the other view fields stay null. Taps are forwarded to the listener by
 * position, changeDataset swaps the list, and shareFile builds an ACTION_SEND chooser.
 */
package com.telnero.islamicscholar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.model.Media;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.ViewHolder> {

    private static final String LOG_TAG = MediaListAdapter.class.getSimpleName();

    private RecyclerViewClickListener listener;
    private List<Media> list;
    private Context context;
    private View lastItemView;
    private boolean deleteOption;
    private RecyclerViewClickListener deleteListener;
    /**
     * type selects the row layout for every row of this adapter; it starts empty, which picks the
     * category-image layout, and only the two longest constructors set it. video stays null unless
     * the last constructor is used.
     */
    String type = "", video;
    private boolean istab;
    boolean flagAudio = false;


    /**
     * Shortest constructor: istab is false and type stays empty, so rows use the category-image
     * layout.
     */
    public MediaListAdapter(List<Media> list, RecyclerViewClickListener listener,
                            Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener) {

        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
        this.istab = false;

    }

    public MediaListAdapter(List<Media> list, RecyclerViewClickListener listener,
                            Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener, boolean istab) {

        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
        this.istab = istab;

    }

    public MediaListAdapter(List<Media> list, RecyclerViewClickListener listener,
                            Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener, boolean istab, String type) {

        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
        this.type = type;
        this.istab = istab;

    }

    public MediaListAdapter(List<Media> list, RecyclerViewClickListener listener,
                            Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener, boolean istab, String type, String video) {

        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
        this.type = type;
        this.istab = istab;
        this.video = video;

    }


    /**
     * viewType is passed on but not used to pick a layout; every row gets the layout that matches
     * type, so type "download" inflates media_custom_layout for all positions.
     */
    @NonNull
    @Override
    public MediaListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;
        if(type.equals("update")){
             v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcy_update_horizontal_custom_layout, parent, false);

        } else if (type.equals("related") || type.equals("download")){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_custom_layout, parent, false);
        }else {
             v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcy_cat_image_custom, parent, false);
        }

        return new MediaListAdapter.ViewHolder(v, viewType);

    }

    @Override
    public void onBindViewHolder(@NonNull MediaListAdapter.ViewHolder holder, final int position) {

        // An empty list gives getItemCount of zero, so binds normally do not arrive; if one does,
        // this branch binds nothing.
        if (list.size() == 0) {

        } else {

            final Media bean = list.get(position);
            if(type.equals("update")){
                Picasso.get().load(bean.getThumbnailUrl())
                        .placeholder(R.drawable.place_holder_media)
                        .error(R.drawable.place_holder_media)
                        .into(holder.rcy_thumb_img);
                holder.rcy_name.setText(bean.getTitle());

            } else if (type.equals("related") || type.equals("download")) {
                // Only download rows get the fixed background colour; related rows share the
                // layout but keep its own background.
                if(type.equals("download")){
                    holder.parent_id.setBackgroundColor(Color.parseColor("#D2C7B3"));
                }
                Picasso.get().load(bean.getThumbnailUrl())
                        .placeholder(R.drawable.place_holder_media)
                        .error(R.drawable.place_holder_media)
                        .into(holder.rcy_thumb_img);
                holder.rcy_name.setText(bean.getTitle());
                // duration is looked up only by related and download holders, which is why it is
                // set only in this branch.
                holder.duration.setText(bean.getDuration());
            } else {


            // The default layout has a name text and the cat_image view, which is stored in
            // rcy_thumb_img; its icon comes from a fixed remote path plus the item's id and .png,
            // so id 7 loads 7.png.
            holder.name.setText(list.get(position).getTitle());
            Picasso.get()
                    .load("https://data2.media-host.example/mobile/static/images/apps/64/app/"
                            + list.get(position).getId() +
                            ".png")
                    .placeholder(R.drawable.place_holder_media)
                    .into(holder.rcy_thumb_img);

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the item's YouTube URL on every tap before reporting the position; the
                // third argument to the listener is always empty.
                Log.d("downloaddssfdg", "onBindViewHolder: bean "+bean.getYoutubeUrl());

                listener.onClick(view, position,"");

            }
        });


    }
}


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Replaces the held reference rather than copying, then rebinds all rows with the same
     * type-selected layout.
     */
    public void changeDataset(List<Media> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rcy_name, rcy_day, rcy_ep, duration;
        private ImageView rcy_thumb_img;

        TextView name;
        LinearLayout parent_id;
        /**
         * Reads the adapter's type field, not the type parameter, to decide which views to find;
         * views belonging to the other layouts stay null.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);

            if (MediaListAdapter.this.type.equals("update")) {
                rcy_thumb_img = itemView.findViewById(R.id.rcy_thumb_img);
                rcy_name = itemView.findViewById(R.id.rcy_name);
                rcy_day = itemView.findViewById(R.id.rcy_day);
                rcy_ep = itemView.findViewById(R.id.rcy_ep);
            }else if (MediaListAdapter.this.type.equals("related") || MediaListAdapter.this.type.equals("download")) {
                parent_id = itemView.findViewById(R.id.parent_id);
                rcy_thumb_img = itemView.findViewById(R.id.rcy_thumb_img);
                rcy_name = itemView.findViewById(R.id.rcy_name);
                duration = itemView.findViewById(R.id.duration);

            }
            else {
                name = itemView.findViewById(R.id.name);
                rcy_thumb_img = itemView.findViewById(R.id.cat_image);
            }
        }

    }


    public void shareFile(String url, String message, boolean isUri,String FILE_TYPE) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Reset the VM policy so file:// URIs can be shared
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

        }
        Uri imageUri;
        if (isUri) {

            imageUri = Uri.parse("file://" + url);

        } else {

            imageUri = Uri.parse(url);

        }


        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);

        sendIntent.setType(FILE_TYPE);
        // setFlags overwrites any flags set earlier, then the read grant is added; message serves
        // as both the shared text and the chooser title.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sendIntent, message));

    }

}
