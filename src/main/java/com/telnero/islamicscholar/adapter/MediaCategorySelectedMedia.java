/*
 * Shows a list of Media entries as rows with a remote icon, a title and a media count, and
 * forwards row taps to a RecyclerViewClickListener by position. The four constructors differ only
 * in how many settings they accept, and any value not passed keeps its field default.
 * changeDataset swaps in a new list and rebinds everything. shareFile is separate from binding: it
 * builds an ACTION_SEND chooser from a path or URI string and starts it through the stored
 * context.
 */
package com.telnero.islamicscholar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.model.Media;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaCategorySelectedMedia extends RecyclerView.Adapter<MediaCategorySelectedMedia.ViewHolder> {

    private static final String LOG_TAG = MediaListAdapter.class.getSimpleName();

    private RecyclerViewClickListener listener;
    private List<Media> list;
    private Context context;
    private View lastItemView;
    private boolean deleteOption;
    private RecyclerViewClickListener deleteListener;
    /**
     * type starts as an empty string and video as null; only the two longest constructors
     * overwrite them.
     */
    String type = "", video;
    private boolean istab;
    boolean flagAudio = false;


    /**
     * Shortest form: istab is set to false, and type and video keep their defaults.
     */
    public MediaCategorySelectedMedia(List<Media> list, RecyclerViewClickListener listener,
                                      Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener) {

        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
        this.istab = false;

    }

    public MediaCategorySelectedMedia(List<Media> list, RecyclerViewClickListener listener,
                                      Context context, View lastItemView, boolean deleteOption, RecyclerViewClickListener deleteListener, boolean istab) {

        this.list = list;
        this.listener = listener;
        this.context = context;
        this.lastItemView = lastItemView;
        this.deleteOption = deleteOption;
        this.deleteListener = deleteListener;
        this.istab = istab;

    }

    public MediaCategorySelectedMedia(List<Media> list, RecyclerViewClickListener listener,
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

    public MediaCategorySelectedMedia(List<Media> list, RecyclerViewClickListener listener,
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


    @NonNull
    @Override
    public MediaCategorySelectedMedia.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcy_programm_custom_list, parent, false);
        return new MediaCategorySelectedMedia.ViewHolder(v, viewType);

    }

    @Override
    public void onBindViewHolder(@NonNull MediaCategorySelectedMedia.ViewHolder holder, final int position) {

        // getItemCount returns the list size, so an empty list normally yields no bind calls; if
        // one still arrives, this branch binds nothing.
        if (list.size() == 0) {

        } else {

            final Media media = list.get(position);


            // The icon address is a fixed remote path plus the item's id and a .png suffix, so an
            // id of 42 loads the file named 42.png; the same placeholder drawable shows while
            // loading and on failure.
            Picasso.get()
                    .load("https://data2.media-host.example/mobile/static/images/apps/64/app/"
                            + list.get(position).getId() +
                            ".png")
                    .error(R.drawable.place_holder_media)
                    .placeholder(R.drawable.place_holder_media)
                    .into(holder.img_view);



            holder.tv_main_heading.setText(media.getTitle());
            // Appends a fixed label to the count, so a count of 12 shows as "12 Media".
            holder.tv_sub_heading.setText(media.getCount()+" Media");


            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {

                    // The third argument is always empty here, so the listener tells rows apart
                    // only by position.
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
     * Replaces the reference instead of copying, so later edits to the previous list no longer
     * affect this adapter.
     */
    public void changeDataset(List<Media> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_view;
        private TextView tv_main_heading, tv_sub_heading;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            img_view = itemView.findViewById(R.id.img_view);
            tv_main_heading = itemView.findViewById(R.id.tv_main_heading);
            tv_sub_heading = itemView.findViewById(R.id.tv_sub_heading);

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
        // setFlags replaces any earlier flags with SINGLE_TOP, and the read grant is then added on
        // top; the chooser uses message both as the text extra and as its title.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(sendIntent, message));

    }

}
