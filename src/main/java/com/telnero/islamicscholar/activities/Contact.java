package com.telnero.islamicscholar.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnero.islamicscholar.R;

/**
 * Contact screen: shows the e-mail address and phone number, and sends the typed message to that
 * address through the user's e-mail app. It starts no downloads, so the download hooks return 0.
 */
public class Contact extends BaseDownloadingActivity {

    // Placeholders: no contact address or number is known.
    private static final String EMAIL = "info@scholarapp.example";
    private static final String MOBILE_NO = "+00 000 0000000";

    LinearLayout back;
    TextView heading, mail, mobile_no;
    EditText etMeesage;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        heading = findViewById(R.id.heading);
        heading.setText("CONTACT US");
        back = findViewById(R.id.back);
        mail = findViewById(R.id.mail);
        mobile_no = findViewById(R.id.mobile_no);
        etMeesage = findViewById(R.id.etMeesage);
        submit = findViewById(R.id.submit);
        mail.setText(EMAIL);
        mobile_no.setText(MOBILE_NO);
        // This runs after every findViewById, because it sets listeners on back and submit.
        listener();
    }

    private void listener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button behaves like the system back key.
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
    }

    /**
     * Opens an e-mail app with the address, the app name as subject and the message as body; the
     * user sends it from there.
     */
    private void sendMessage() {
        // Only surrounding spaces are trimmed. An empty message is not blocked, so the e-mail app
        // opens with an empty body.
        String message = etMeesage.getText().toString().trim();
        // A mailto: SENDTO reaches e-mail apps only, not every app that shares text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EMAIL));
        // The address is in both the mailto: URI and EXTRA_EMAIL, which must be a String array,
        // not a single String.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // startActivity throws ActivityNotFoundException when no app handles mailto:. Catching it
        // shows a toast instead of closing the screen.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No e-mail app found", Toast.LENGTH_SHORT).show();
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
