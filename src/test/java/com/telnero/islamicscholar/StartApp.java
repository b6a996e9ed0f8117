/*
 * Boots a fresh process with Host.boot and builds the launcher activity. It then runs the main
 * looper until each home list has rows or shows its not-found view, and until the update image
 * holds a bitmap. It prints the app name, where the update image came from and its size, and each
 * list's rows, read by binding fresh view holders, followed by a fixed menu line. Apart from
 * Host.waitFor's timeout, nothing here asserts, so the run prints whatever the screen ended up
 * with.
 */
package com.telnero.islamicscholar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.activities.MainActivity;
import com.telnero.islamicscholar.utilities.SharedPreferencesFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches MainActivity, the launcher screen, under Robolectric with the server
 * stand-in, and prints what the home screen shows. Not one of the tests (surefire runs *Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host.boot();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = home.findViewById(R.id.rcy_update);
        RecyclerView categories = home.findViewById(R.id.rcy_program);
        View latestNotFound = home.findViewById(R.id.update_nofound);
        View categoriesNotFound = home.findViewById(R.id.program_nofound);
        // Either outcome counts as ready for each list: rows arrived, or its not-found view is
        // shown. Waiting for rows alone would time out after 15 seconds whenever a list stays
        // empty.
        Host.waitFor("the home rows", () -> (latest.getAdapter().getItemCount() > 0 || latestNotFound.isShown())
                && (categories.getAdapter().getItemCount() > 0 || categoriesNotFound.isShown()));

        ImageView updateImage = home.findViewById(R.id.updateImage);
        // Any bitmap will do, since the printout reports the loaded picture's size instead of
        // comparing it with an expected one.
        Host.waitFor("the update image", () -> updateImage.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) updateImage.getDrawable()).getBitmap();

        // An empty stored value is printed as the default quote image; otherwise the stored value
        // itself is printed.
        String image = SharedPreferencesFunctions.getUpdateImage(home);
        System.out.println("=== " + home.getString(R.string.app_name) + ": home screen ===");
        System.out.println("Update image: " + (image.isEmpty() ? "default quote image" : image)
                + ", loaded: a " + picture.getWidth() + "x" + picture.getHeight() + " picture");
        print("Latest media", latest, latestNotFound);
        print("Categories", categories, categoriesNotFound);
        System.out.println("Menu: Media | Books | books picture | mazameen picture; side drawer behind the menu button");
    }

    private static void print(String heading, RecyclerView row, View notFound) {
        System.out.println(heading + ":");
        if (notFound.isShown()) {
            System.out.println("  " + ((TextView) notFound).getText());
            return;
        }
        RecyclerView.Adapter adapter = row.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for every position instead of looking up attached
            // ones, so rows scrolled off screen are printed too. These holders are never attached
            // to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Numbering starts at 1, and trim drops the two-space separator left after the row's
            // last text.
            System.out.println("  " + (i + 1) + ". " + texts(holder.itemView).trim());
        }
    }

    private static String texts(View view) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden group
        // is still printed. A hidden TextView, or any other leaf, adds nothing, and a group joins
        // its children's texts in child order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return ((TextView) view).getText() + "  ";
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
