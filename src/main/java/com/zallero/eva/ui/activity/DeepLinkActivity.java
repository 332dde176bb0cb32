/*
 * Receives a deep-link intent, takes the first two path segments of its data URI as a result
 * string and an encrypted URL, passes both to HomeActivity and then closes itself at once.
 */
package com.zallero.eva.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zallero.eva.R;

import java.util.List;

public class DeepLinkActivity extends AppCompatActivity {

    TextView tv_data;
    String scheme;
    String host;
    List<String> params;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        tv_data = (TextView) findViewById(R.id.tv_data);
        getDataFromBrowser();
    }

    private void getDataFromBrowser() {
        // Only segments 0 and 1 are kept; a path such as /a/b/c gives result "a" and encryptedUrl
        // "b". With no data URI the exception is caught, both stay empty, and HomeActivity is
        // still started.
        Uri uri = getIntent().getData();
        String result = "";
        String encryptedUrl = "";

        try {
            params = uri.getPathSegments();
            for (int i = 0; i < params.size(); i++) {
                switch (i) {
                    case 0:
                        result = params.get(i);
                        break;
                    case 1:
                        encryptedUrl = params.get(i);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HomeActivity.startActivity(this, result ,encryptedUrl);
        // Finishing here keeps this screen from staying behind HomeActivity.
        finish();
    }
}
