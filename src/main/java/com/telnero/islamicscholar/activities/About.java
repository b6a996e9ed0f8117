/*
 * Shows the About screen, where a header image works as a language toggle between two pictures of
 * the about text. onCreate binds the views, sets the label to "UR" and wires listener(). A tap on
 * search_img flips both the label and the picture shown in the about view, and the toggle reads no
 * state but the label text. The two download overrides meet the base class contract by returning
 * 0.
 */
package com.telnero.islamicscholar.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.islamicscholar.R;
import com.squareup.picasso.Picasso;

public class About extends BaseDownloadingActivity {

    LinearLayout search,back;
    TextView heading;
    TextView lang_text;
    ImageView search_img;
    ImageView about;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        heading = findViewById(R.id.heading);
        heading.setText("ABOUT US");
        search = findViewById(R.id.search);
        back = findViewById(R.id.back);
        lang_text = findViewById(R.id.lang_text);
        lang_text.setVisibility(View.VISIBLE);
        search_img = findViewById(R.id.search_img);
        Picasso.get().load(R.drawable.language).into(search_img);
        // The toggle compares the label against exactly "UR", so this starting value makes the
        // first tap load about_di.
        lang_text.setText("UR");

        about = findViewById(R.id.about);

        listener();
    }

    private void listener()
    {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label picks the picture: "UR" loads about_di and switches the label
                // to "ENG"; any other text loads about_txt and switches it back to "UR".
                if(lang_text.getText().equals("UR")){
                    Picasso.get().load(R.drawable.about_di).into(about);
                    lang_text.setText("ENG");
                }
                else{
                    Picasso.get().load(R.drawable.about_txt).into(about);
                    lang_text.setText("UR");
                }
            }
        });
    }

    @Override
    public long startDownload(String url, int type, String extension) {
        // Returns 0 as the download id and queues nothing, so callers get no download reference
        // from this screen.
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
}
