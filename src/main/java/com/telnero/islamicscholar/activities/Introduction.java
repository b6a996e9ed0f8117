/*
 * Shows a three-page introduction as images in one ImageView, paged by two arrow buttons. onCreate
 * binds the shared header (title text, hidden search icon, back button) and loads page 0 with
 * Picasso. It then installs click handlers that move the index pos, reload the image, scroll back
 * to the top and switch which arrow is visible. The two download methods return 0 and do nothing
 * else.
 */
package com.telnero.islamicscholar.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnero.islamicscholar.R;
import com.squareup.picasso.Picasso;

public class Introduction extends BaseDownloadingActivity {

    ImageView search_img;
    LinearLayout back;
    TextView heading;
    ImageView introimg, next, previous;
    ScrollView scroll;
    /**
     * Page order: index 0 is shown first and index 2 last.
     */
    int[] images = {R.drawable.first, R.drawable.second, R.drawable.third};
    /**
     * Current page index into images, kept within 0..2 by the two click handlers.
     */
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);

        heading = findViewById(R.id.heading);
        back = findViewById(R.id.back);
        heading.setText("INTRODUCTION");
        search_img = findViewById(R.id.search_img);
        search_img.setVisibility(View.GONE);
        next = findViewById(R.id.next);
        scroll = findViewById(R.id.scroll);
        introimg = findViewById(R.id.introimg);
        previous = findViewById(R.id.previous);

        // The screen starts on page 0, so the backward arrow has nowhere to go yet.
        next.setVisibility(View.GONE);

        Picasso.get().load(images[pos]).into(introimg);

        // The "previous" button moves forward through the pages, "next" moves back.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos != images.length - 1) {
                    pos++;
                    Picasso.get().load(images[pos]).into(introimg);
                    // Resets the scroll so each new page starts at its top rather than where the
                    // reader left the previous one.
                    scroll.fullScroll(ScrollView.FOCUS_UP);
                    next.setVisibility(View.VISIBLE);
                    // Hides the forward arrow on reaching index 2, the last index of the
                    // three-image array; the length check above stops pos going past the end
                    // either way.
                    if (pos == 2) {
                        previous.setVisibility(View.GONE);
                    }
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos != 0) {
                    pos--;
                    scroll.fullScroll(ScrollView.FOCUS_UP);
                    Picasso.get().load(images[pos]).into(introimg);
                    previous.setVisibility(View.VISIBLE);
                    // Back on page 0, the backward arrow is hidden again, as it was at start.
                    if (pos == 0) {
                        next.setVisibility(View.GONE);
                    }
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Required by the base class; nothing is downloaded from this screen, so both methods just
     * return 0.
     */
    @Override
    public long startDownload(String url, int type, String extension) {
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
}
