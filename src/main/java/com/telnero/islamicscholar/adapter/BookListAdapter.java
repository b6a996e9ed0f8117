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
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.utilities.CATEGORYTYPE;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Vertical list of books or pamphlets: cover, name and writer. A tap reports the position with the
 * type the adapter was built with, a CATEGORYTYPE name or the "bt" of BookList.
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {

    Context context;
    RecyclerViewClickListener listener;
    List<Bookmodel> list;
    String type;

    /**
     * The list is kept as given, not copied, so changes to it show after a notify. type is both
     * reported on every tap and used to pick the row icon.
     */
    public BookListAdapter(Context mContext, List<Bookmodel> list, final RecyclerViewClickListener listener, String type) {
        this.listener = listener;
        this.list = list;
        this.context = mContext;
        this.type = type;
    }

    @NonNull
    @Override
    public BookListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_item, parent, false);
        return new BookListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BookListAdapter.ViewHolder holder, final int position) {
        // The list must have an entry for every position below getItemCount.
        final Bookmodel bean = list.get(position);

        // The cover URL is null when the row has no enabled cover; Picasso then shows the
        // placeholder.
        Picasso.get().load(bean.getImage()).error(R.drawable.place_holder_books)
                .placeholder(R.drawable.place_holder_books).into(holder.book_img);
        holder.book_name.setText(bean.getName());
        holder.author_name.setText(bean.getAuther());
        // Only PAMPHLETS gets the pamphlet icon; books and "bt" get the book icon.
        if (CATEGORYTYPE.PAMPHLETS.name().equals(type)) {
            holder.book_icon.setImageResource(R.drawable.pamphlet);
        } else {
            holder.book_icon.setImageResource(R.drawable.book_icon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one from this bind. If items move or are removed, notify the
                // adapter so the rows are bound again.
                listener.onClick(view, position, type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per inflated row and reused when the row is recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView book_img, book_icon;
        TextView book_name, author_name;

        public ViewHolder(View itemView) {
            super(itemView);
            book_img = itemView.findViewById(R.id.book_img);
            book_name = itemView.findViewById(R.id.book_name);
            author_name = itemView.findViewById(R.id.author_name);
            book_icon = itemView.findViewById(R.id.book_icon);
        }
    }
}
