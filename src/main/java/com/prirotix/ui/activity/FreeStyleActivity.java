/*
 * Displays one block of text passed in by the caller, with a back button that closes the screen.
 */
package com.prirotix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirotix.R;

/**
 * Shows the text handed over in the extra "free_content".
 */
public class FreeStyleActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_explain);
        TextView freeText = (TextView) findViewById(R.id.free_content);
        // A missing extra gives null, which TextView shows as empty text.
        freeText.setText(getIntent().getStringExtra("free_content"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
