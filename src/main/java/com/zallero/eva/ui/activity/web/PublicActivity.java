/*
 * Shows one of two fixed web pages in a WebView, chosen by the type extra.
 */
package com.zallero.eva.ui.activity.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.zallero.eva.R;

/**
 * 公共web页
 */
public class PublicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaweb);
        WebView webView = findViewById(R.id.web_eva_web_layout);
        // type defaults to 0 when absent; any value other than 1 or 2 loads nothing, so the
        // WebView stays blank.
        int type = getIntent().getIntExtra("type",0);
        switch (type){
            case 1:
                webView.loadUrl("https://api.portal.example/pages/protocol/agreement.html");
                break;
            case 2:
                webView.loadUrl("https://api.portal.example/pages/protocol/secret.html");
                break;

        }
    }
}
