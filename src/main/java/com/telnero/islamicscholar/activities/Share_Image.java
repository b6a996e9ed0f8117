/*
 * Shows a quote image in landscape and lets the user share its address as plain text. onCreate
 * reads the image URL from shared preferences, falls back to a fixed image when it is missing or
 * empty, loads it with Picasso, and wires the share button to shareUrl. shareUrl sends an
 * ACTION_SEND chooser whose subject and title come from getAppName.
 */
package com.telnero.islamicscholar.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.utilities.SharedPreferencesFunctions;
import com.squareup.picasso.Picasso;

public class Share_Image extends BaseDownloadingActivity {

    ImageView zoomimage;
    ImageView share;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image);
        // Forces landscape orientation for this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        zoomimage=findViewById(R.id.zoomimage);
        share=findViewById(R.id.share);
        try{
            // A lookup failure is swallowed, leaving url null, as an empty value.
            url= SharedPreferencesFunctions.getUpdateImage(getApplicationContext());
        }catch (Exception e){}

        // An empty or unread stored value falls back to a fixed quote image.
        if(url == null || url.equals("")){
            url="https://media.example/mobile/static/images/apps/64/app/quote/quote.png";
            Picasso.get().load(url).into(zoomimage);
        }else{
            Picasso.get().load(url).into(zoomimage);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               shareUrl();
            }
        });
    }
    /**
     * Overrides the base activity's download hooks to start nothing and return 0.
     */
    @Override
    public long startDownload(String url, int type, String extension) {
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
/**
 * Uses the url chosen in onCreate as the message text and the app label as both subject and
 * chooser title.
 */
private void shareUrl(){
    try{
        String shareBody=url;
        if(shareBody.equals("")){
            shareBody="https://media.example/mobile/static/images/apps/64/app/quote.png";
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Share_Image.getAppName(getApplicationContext(), this.getPackageName()));
        sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
        // Any exception raised while building or starting the chooser is swallowed, so the tap
        // then does nothing visible.
        Share_Image.this.startActivity(Intent.createChooser(sharingIntent, Share_Image.getAppName(getApplicationContext(), this.getPackageName())));}catch(Exception e){

    }

}
    /**
     * Looks up the label of the given package through PackageManager; if the package is not found,
     * it returns "".
     */
    public static String getAppName(Context context, String packageName) {
        String applicationName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    packageName, 0);
            applicationName = packageManager
                    .getApplicationLabel(applicationInfo).toString();

        } catch (final PackageManager.NameNotFoundException e) {

        }
        return applicationName;
    }
}
