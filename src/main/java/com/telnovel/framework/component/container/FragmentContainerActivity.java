/*
 * Runs any fragment, named by class, inside one generic activity: the static launch methods pack
 * the class name, the FragmentArgs bundle and a title-bar flag into an intent, and onCreate
 * instantiates the fragment from them. A hosted ABaseFragment fills the custom menu area and the
 * text menu and can take back presses through onBackClick, while title changes are mirrored in the
 * bar.
 */
package com.telnovel.framework.component.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.base.App;
import com.telnovel.framework.ui.fragment.ABaseFragment;

/**
 * Hosts one fragment in R.id.content. With the title bar on it shows a back button, the title
 * set by Activity.setTitle and the fragment's action-bar menus.
 */
public class FragmentContainerActivity extends AppCompatActivity {

    private static final String EXTRA_CLASS = "fragment_container_class";
    private static final String EXTRA_ARGS = "fragment_container_args";
    private static final String EXTRA_TITLE_BAR = "fragment_container_title_bar";
    private static final String FRAGMENT_TAG = "fragment_container";

    private Fragment fragment;
    private TextView titleView;

    public static void launch(FragmentActivity activity, Class<?> clazz, FragmentArgs args) {
        // The plain launch shows the title bar; the launchForResult overloads without the flag
        // hide it.
        launch(activity, clazz, args, true);
    }

    public static void launch(FragmentActivity activity, Class<?> clazz, FragmentArgs args, boolean showTitleBar) {
        activity.startActivity(intent(activity, clazz, args, showTitleBar));
    }

    public static void launchForResult(AppCompatActivity activity, Class<?> clazz, FragmentArgs args, int requestCode) {
        activity.startActivityForResult(intent(activity, clazz, args, false), requestCode);
    }

    public static void launchForResult(FragmentActivity activity, Class<?> clazz, FragmentArgs args,
                                       boolean showTitleBar, int requestCode) {
        activity.startActivityForResult(intent(activity, clazz, args, showTitleBar), requestCode);
    }

    /**
     * The result comes back to fragment.onActivityResult.
     */
    public static void launchForResult(Fragment fragment, Class<?> clazz, FragmentArgs args, int requestCode) {
        launchForResult(fragment, clazz, args, false, requestCode);
    }

    public static void launchForResult(Fragment fragment, Class<?> clazz, FragmentArgs args,
                                       boolean showTitleBar, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), clazz, args, showTitleBar), requestCode);
    }

    private static Intent intent(Context context, Class<?> clazz, FragmentArgs args, boolean showTitleBar) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        // The class travels as its name, so the fragment needs a public no-argument constructor
        // for Fragment.instantiate.
        intent.putExtra(EXTRA_CLASS, clazz.getName());
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args.toBundle());
        }
        intent.putExtra(EXTRA_TITLE_BAR, showTitleBar);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with App as MBaseActivity does, since this class extends AppCompatActivity
        // instead; onDestroy removes it again.
        App.addAct(this);
        setContentView(R.layout.comm_ui_fragment_container);

        // When the extra is missing the bar is shown.
        findViewById(R.id.fcb_bar).setVisibility(
                getIntent().getBooleanExtra(EXTRA_TITLE_BAR, true) ? View.VISIBLE : View.GONE);
        titleView = (TextView) findViewById(R.id.fcb_title);
        // Shows the title already set, such as the activity label; later setTitle calls reach the
        // bar through onTitleChanged.
        titleView.setText(getTitle());
        findViewById(R.id.fcb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (savedInstanceState == null) {
            Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
            // args is null when launched without FragmentArgs; the fragment then gets null from
            // getArguments().
            fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_CLASS), args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment, FRAGMENT_TAG).commit();
        } else {
            // After recreation the fragment manager restores the fragment itself, so it is looked
            // up by tag; adding a new one would stack a second copy.
            fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }

        // The menus are handed to the fragment before its layoutInit runs.
        if (fragment instanceof ABaseFragment) {
            final ABaseFragment baseFragment = (ABaseFragment) fragment;
            baseFragment.onCreateCustomActionMenu((LinearLayout) findViewById(R.id.fcb_menu_custom), this);
            TextView menu = (TextView) findViewById(R.id.fcb_menu);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseFragment.onActionBarMenuClick();
                }
            });
            baseFragment.onPrepareActionbarMenu(menu, this);
            // The text menu is hidden when the fragment left its text empty.
            menu.setVisibility(TextUtils.isEmpty(menu.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is null until onCreate has looked it up; the guard skips title changes
        // arriving before that.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment returning true from onBackClick consumes the press, so the activity neither
        // pops nor finishes.
        if (fragment instanceof ABaseFragment && ((ABaseFragment) fragment).onBackClick()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        App.removeAct(this);
        super.onDestroy();
    }
}
