/*
 * Shows a web page in a WebView under a "SOCIAL NETWORKS" header, with a progress dialog open
 * until a page finishes loading. onCreate hides the search icon, shows the dialog, enables
 * JavaScript and loads the URL from the intent. listener() then installs a WebViewClient whose
 * page-finished callback closes the dialog, and it wires the back button.
 */
package com.telnero.islamicscholar.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.islamicscholar.R;

public class Social_Activity extends BaseDownloadingActivity {
    LinearLayout back;
    TextView heading;
    TextView lang_text;
    LinearLayout search;
    ImageView search_img;
    ProgressDialog pg;
    WebView web_page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_activity);
        heading = findViewById(R.id.heading);
        heading.setText("SOCIAL NETWORKS");
        search = findViewById(R.id.search);
        back = findViewById(R.id.back);
        search_img=findViewById(R.id.search_img);
        // This screen has no search, so the header's search icon is hidden.
        search_img.setVisibility(View.GONE);
        pg=new ProgressDialog(this);
        pg.setMessage(" Loading \n Please wait...");
        // Touching outside closes the loading dialog, so the user can reach the page before
        // loading ends.
        pg.setCanceledOnTouchOutside(true);
        pg.show();
        web_page=findViewById(R.id.web);
        web_page.setWebChromeClient(new WebChromeClient());
        web_page.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        web_page.getSettings().setJavaScriptEnabled(true);
        // The extra key is "URl" with this exact casing, and the sender must use the same key for
        // a page to load.
        web_page.loadUrl(getIntent().getStringExtra("URl"));
        listener();
    }

    private void listener() {
        web_page.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try{
                    if(pg.isShowing()){
                        pg.dismiss();
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        //back button
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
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
}
