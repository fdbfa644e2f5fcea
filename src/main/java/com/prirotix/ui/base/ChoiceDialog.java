/*
 * A two-button confirmation dialog built on BaseDialog. Callers store the title, message and
 * button labels through the setters, and onCreate inflates dialog_choice, after which initView
 * copies those strings into the views once. Each button follows its own touch sequence, recolors
 * its text on press and release, and on a release without much vertical drag calls the matching
 * OnChoiceListener method and then dismisses the dialog.
 */
package com.prirotix.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirotix.R;

public class ChoiceDialog extends BaseDialog {

    private String title;
    private String left;
    private String right;
    private String message;
    /**
     * When null, releases still recolor the buttons but neither call back nor dismiss, so the
     * dialog stays open.
     */
    OnChoiceListener listener;

    public ChoiceDialog(Context context, OnChoiceListener listener) {
        super(context);
        this.listener = listener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_choice);

        initView();
    }

    TextView mMessage, mTitle;
    Button mLeft, mRight;


    /**
     * Runs once per onCreate, so setters called after the dialog is created change the fields but
     * not the views already shown.
     */
    private void initView() {

        mTitle = findViewById(R.id.choice_title);
        mMessage = findViewById(R.id.choice_message);

        mLeft = findViewById(R.id.choice_left);
        mRight = findViewById(R.id.choice_right);

        // A null or empty title hides the title view with GONE, so it takes no space; the message
        // and labels are set even when empty.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitle.setText(title);

        mMessage.setText(message);

        mLeft.setText(left);
        mRight.setText(right);

        // The press is judged from raw touch events rather than a click listener; flag stays true
        // only while the finger keeps within 50 pixels vertically of where it went down, e.g. down
        // at y=300 then a move to y=360 gives 60 > 50 and cancels the choice.
        mLeft.setOnTouchListener(new View.OnTouchListener() {
            boolean flag;
            float startY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flag = true;
                        startY = motionEvent.getRawY();
                        mLeft.setTextColor(getColor(R.color.text_white));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(motionEvent.getRawY() - startY) > 50) {
                            flag = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mLeft.setTextColor(getColor(R.color.cl_text_gray));
                        if (flag) {
                            if (listener != null) {
                                listener.onLeft();
                                dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false hands each event on to the Button's own onTouchEvent; since a
                // Button consumes ACTION_DOWN, the later MOVE and UP events still reach this
                // listener.
                return false;
            }
        });

        // Same sequence as the left button, but the vertical tolerance is 20 pixels and release
        // restores comm_red instead of gray.
        mRight.setOnTouchListener(new View.OnTouchListener() {
            boolean flag;
            float startY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flag = true;
                        startY = motionEvent.getRawY();
                        mRight.setTextColor(getColor(R.color.text_white));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(motionEvent.getRawY() - startY) > 20) {
                            flag = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mRight.setTextColor(getColor(R.color.comm_red));
                        if (flag) {
                            if (listener != null) {
                                listener.onRight();
                                dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only stores the text for initView instead of setting the window title; a null CharSequence
     * throws on toString.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title.toString();
    }

    @Override
    public void setTitle(int title) {
        this.title = getString(title);
    }

    public void setMessage(CharSequence message) {
        this.message = message.toString();
    }

    public void setMessage(int message) {
        this.message = getString(message);
    }

    /**
     * Labels may come as a String or a resource id; a null label shows as empty text.
     */
    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setLeft(int left) {
        this.left = getString(left);
    }

    public void setRight(int right) {
        this.right = getString(right);
    }

    public interface OnChoiceListener {
        void onLeft();

        void onRight();
    }
}
