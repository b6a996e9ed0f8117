/*
 * Shows the media_list layout under the heading "Media", with a back button that closes the
 * screen; it loads no data, and both download overrides return 0 without starting anything.
 */
package com.telnero.islamicscholar.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.islamicscholar.R;

public class MediaList extends BaseDownloadingActivity implements View.OnClickListener {
    LinearLayout back;
    TextView heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_list);

        heading = findViewById(R.id.heading);
        back = findViewById(R.id.back);
        heading.setText("Media");
        listener();
    }

    private void listener() {

        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, so other ids are never seen here.
        if (view.getId()== R.id.back)
        {
            onBackPressed();
        }
    }

    @Override
    public long startDownload(String url, int type, String extension) {
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
}
