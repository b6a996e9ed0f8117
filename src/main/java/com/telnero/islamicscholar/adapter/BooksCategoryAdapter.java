package com.telnero.islamicscholar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.activities.CategoryWiseBookActivity;
import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.utilities.CATEGORYTYPE;

import java.util.List;

/**
 * Rows of book or pamphlet categories, each a picture with its name; names and pictures are
 * matched by index. A tap opens CategoryWiseBookActivity for the category the picture stands for.
 */
public class BooksCategoryAdapter extends RecyclerView.Adapter<BooksCategoryAdapter.ViewHolder> {

    private static final String TAG = BooksCategoryAdapter.class.getSimpleName();

    // Category ids on the book service, in the order of the book categories
    // (BookCategoryListActivity) and of the pamphlet categories (MazameenCategoriesListActivity).
    private static final int CAT_MARIFATUL_QURAN = 1;
    private static final int CAT_SIRATUL_JINAN = 2;
    private static final int CAT_OTHERS = 3;
    /**
     * Pamphlet ids start again at 1. The type sent with the id keeps them apart from book ids of
     * the same value.
     */
    private static final int CAT_TAFSEER_UL_QURAN = 1;
    private static final int CAT_AKHIR_DUROOST = 2;

    List<String> categories;
    List<Integer> images;
    Context context;

    /**
     * The lists are matched by index. getItemCount counts only categories, so images needs at
     * least as many entries, or get throws.
     */
    public BooksCategoryAdapter(List<String> categories, List<Integer> images, Context context) {
        this.categories = categories;
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public BooksCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list, parent, false);
        return new BooksCategoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BooksCategoryAdapter.ViewHolder holder, final int position) {
        final String name = categories.get(position);
        // Unboxing a null entry in images throws.
        final int image = images.get(position);
        holder.category_name.setText(name);
        holder.cat_image.setImageResource(image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name and picture from this bind are the ones used when the row is tapped.
                openCategory(image, name);
            }
        });
    }

    /**
     * The picture tells the category: its id and whether it holds books or pamphlets. Resource ids
     * are not constants here, so they are compared one by one.
     */
    private void openCategory(int image, String name) {
        int catId;
        String type;
        if (image == R.drawable.marifatul_quran) {
            catId = CAT_MARIFATUL_QURAN;
            type = CATEGORYTYPE.BOOK.name();
        } else if (image == R.drawable.siratul_jinan) {
            catId = CAT_SIRATUL_JINAN;
            type = CATEGORYTYPE.BOOK.name();
        } else if (image == R.drawable.others) {
            catId = CAT_OTHERS;
            type = CATEGORYTYPE.BOOK.name();
        } else if (image == R.drawable.tafseer) {
            catId = CAT_TAFSEER_UL_QURAN;
            type = CATEGORYTYPE.PAMPHLETS.name();
        } else if (image == R.drawable.akhir) {
            catId = CAT_AKHIR_DUROOST;
            type = CATEGORYTYPE.PAMPHLETS.name();
        } else {
            // A picture with no category is logged and the tap ignored.
            Log.w(TAG, "No category for " + name);
            return;
        }

        Intent intent = new Intent(context, CategoryWiseBookActivity.class);
        // CategoryWiseBookActivity receives the finished request URL along with the id, name and
        // type.
        intent.putExtra("url", categoryUrl(catId, type));
        intent.putExtra("catId", catId);
        intent.putExtra("catName", name);
        intent.putExtra("type", type);
        // The adapter may hold the application context, which needs a new task to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Books of a category are all asked for (sync time 0): books that BookList stored have no
     * category links yet, and a later sync time would never send them again. Pamphlets are asked
     * for since the newest one stored for that category.
     */
    private String categoryUrl(int catId, String type) {
        // type is always set by openCategory, so equals is never called on null.
        if (type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
            // This reads the database when the row is tapped. For catId 2 and a sync time of 0,
            // the URL is PAMPHLETS_PREFIX + "0" + post + "2".
            long syncTime = SQLServerHelper.getInstance(context).getSyncDateAllPamphlets(catId);
            return Constants.PAMPHLETS_PREFIX + syncTime + Constants.post + catId;
        }
        // The int 0 joins the string as "0". For catId 3 this gives the prefix, "0", URL_POSTFIX,
        // then "3".
        return Constants.NEW_URL_CATEGORYWISE_BOOK_DATA + 0 + Constants.URL_POSTFIX + catId;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cat_image;
        TextView category_name;

        public ViewHolder(View itemView) {
            super(itemView);
            cat_image = itemView.findViewById(R.id.cat_image);
            category_name = itemView.findViewById(R.id.category_name);
        }
    }
}
