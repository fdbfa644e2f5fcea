package com.prirotix.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.prirotix.base.App;

/**
 * Base of the app's own activities: registers each one with App while it lives.
 */
public class MBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addAct(this);
    }

    @Override
    protected void onDestroy() {
        App.removeAct(this);
        super.onDestroy();
    }
}
