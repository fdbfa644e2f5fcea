/*
 * Stand-in for EaseUI (the Easemob chat SDK's UI kit), which can't be had here: base activity of
 * the chat screens.
 */
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
