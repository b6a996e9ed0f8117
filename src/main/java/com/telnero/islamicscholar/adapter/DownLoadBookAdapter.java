package com.telnero.islamicscholar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.model.Bookmodel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Downloaded books in the downloads screen. A tap on the row asks to open the book
 * (onClickwithParam), a tap on the delete button asks to delete it (onClick); both report type
 * "2", the book file type.
 */
public class DownLoadBookAdapter extends RecyclerView.Adapter<DownLoadBookAdapter.ViewHolder> {

    /**
     * The listener takes the type as a String, so the constant is turned into text once here.
     */
    private static final String TYPE_BOOK = String.valueOf(Constants.TYPE_BOOK);

    Context context;
    RecyclerViewClickListener listener;
    /**
     * This is the caller's list, not a copy. getItemCount reads its size on every layout.
     */
    List<Bookmodel> list;

    public DownLoadBookAdapter(Context mContext, List<Bookmodel> list, final RecyclerViewClickListener listener) {
        this.listener = listener;
        this.list = list;
        this.context = mContext;
    }

    @NonNull
    @Override
    public DownLoadBookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_customlayou, parent, false);
        return new DownLoadBookAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DownLoadBookAdapter.ViewHolder holder, final int position) {
        final Bookmodel bean = list.get(position);

        // A null cover URL makes Picasso show the placeholder.
        Picasso.get().load(bean.getImage()).error(R.drawable.place_holder_books)
                .placeholder(R.drawable.place_holder_books).into(holder.bookimag);
        holder.bookname.setText(bean.getName());
        // pages is a String. An int passed to setText would be taken as a string resource id.
        holder.total_page.setText(bean.getPages());
        // The language the book was downloaded in, as its native name.
        holder.language.setText(bean.getLang());

        // Download_Media deletes the item at this position from its list, so the position must be
        // the one bound last; the adapter is rebuilt or notified after each delete.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickwithParam(view, position, TYPE_BOOK);
            }
        });
        // The delete button reports the same position and type as a row tap. Only the callback
        // method tells the two apart.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, position, TYPE_BOOK);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bookimag, delete;
        TextView bookname, total_page, language;

        public ViewHolder(View itemView) {
            super(itemView);
            bookimag = itemView.findViewById(R.id.bookimag);
            bookname = itemView.findViewById(R.id.bookname);
            total_page = itemView.findViewById(R.id.total_page);
            language = itemView.findViewById(R.id.language);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
