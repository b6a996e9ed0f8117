/*
 * Binds a list of Bookmodel items into rows that each show a remote cover image, a name and a
 * small icon. The icon is chosen by an adapter-wide type string, fixed at construction, so one
 * adapter instance shows either books or pamphlets. The same type string decides which category
 * name is passed to the click callback. senddata refills the held list in place and then rebinds
 * every row.
 */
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

public class LatestBooksAndPamphletsAdapter extends RecyclerView.Adapter<LatestBooksAndPamphletsAdapter.ViewHolder> {


    Context context;
    RecyclerViewClickListener listener;
    List<Bookmodel> list;
    /**
     * Compared against CATEGORYTYPE names on every bind and click; it must not be null, because
     * equals is called on it directly.
     */
    String type;



    public LatestBooksAndPamphletsAdapter(Context mContext, List<Bookmodel> list, final RecyclerViewClickListener listener,String type) {
        this.listener = listener;
        this.list=list;
        this.context=mContext;
        this.type = type;

    }


    /**
     * Clears and refills the list object given to the constructor rather than swapping references,
     * so the caller's original list sees the new items; passing that same list object here would
     * empty it before the copy.
     */
    public void senddata(List<Bookmodel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public LatestBooksAndPamphletsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcy_latest_book_item, parent, false);
        return new LatestBooksAndPamphletsAdapter.ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull LatestBooksAndPamphletsAdapter.ViewHolder holder, int position) {

       final Bookmodel bean=list.get(position);

        // The same drawable shows while the image loads and when loading fails.
        Picasso.get().load(bean.getImage()).error(R.drawable.place_holder_books)
                .placeholder(R.drawable.place_holder_books).into(holder.book_img);

       holder.book_name.setText(bean.getName());
       // Both branches set VISIBLE so a recycled row always shows an icon; only an exact PAMPHLETS
       // match gets the pamphlet icon, and any other type gets the book icon.
       if(type.equals(CATEGORYTYPE.PAMPHLETS.name())){
           holder.book_icon.setVisibility(View.VISIBLE);
           holder.book_icon.setImageResource(R.drawable.pamphlet);
       }else
       {
           holder.book_icon.setVisibility(View.VISIBLE);
           holder.book_icon.setImageResource(R.drawable.book_icon);
       }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A type matching neither BOOK nor PAMPHLETS produces no callback, even though
                // that row shows the book icon.
                if(type.equals(CATEGORYTYPE.BOOK.name())) {
                    listener.onClick(view, position, CATEGORYTYPE.BOOK.name());
                }else if (type.equals(CATEGORYTYPE.PAMPHLETS.name()))
                {
                    listener.onClick(view, position, CATEGORYTYPE.PAMPHLETS.name());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView book_img,book_icon;
        TextView book_name;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            book_img = itemView.findViewById(R.id.book_img);
            book_name= itemView.findViewById(R.id.book_name);
            book_icon= itemView.findViewById(R.id.book_icon);
        }
    }
}
