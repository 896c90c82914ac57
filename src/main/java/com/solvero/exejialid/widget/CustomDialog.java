/*
 * Builds a simple prompt in code. A fluent Builder collects the title, the message and the button
 * texts with their listeners. create() then assembles a white vertical layout inside a
 * CustomDialog: an optional title, a scrolling message and a row of buttons, four fifths of the
 * screen wide. Button clicks only forward to the listeners, so the dialog stays open unless a
 * listener dismisses it. Whether back can close it depends on the onlyButtons flag given to the
 * Builder.
 */
package com.solvero.exejialid.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvero.exejialid.R;

/**
 * Prompt with a title, a message and up to two buttons, built by {@link Builder}.
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining and can be called in any order. Values are read only
     * when create runs, and each create builds a new dialog from the current values.
     */
    public static class Builder {
        private Context context;
        /**
         * true for update prompts: the dialog then closes only through its buttons, so a forced
         * update offering only the positive button cannot be skipped with back or an outside tap.
         */
        private boolean onlyButtons;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context, boolean onlyButtons) {
            this.context = context;
            this.onlyButtons = onlyButtons;
        }

        /**
         * A null message leaves the text empty, but the scrolling area is still added.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A button appears once its listener is set, even when its text is blank.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Same rule as the positive button; passing a null listener removes a button set up
         * earlier.
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Final so the click handlers below can hand this dialog to the caller's listener.
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            // 16 dp in pixels, e.g. 48 px at density 3.0; used for the outer padding and the gap
            // above and below the message.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);

            // An empty title takes no room.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = new TextView(context);
                tvTitle.setText(title);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvTitle.setGravity(Gravity.CENTER);
                root.addView(tvTitle);
            }

            // Long update notes scroll instead of pushing the buttons off screen.
            ScrollView scrollView = new ScrollView(context);
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setTextColor(Color.DKGRAY);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvMessage.setPadding(0, padding, 0, padding);
            scrollView.addView(tvMessage);
            root.addView(scrollView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits on the left. Zero width with weight 1
            // gives each of two buttons half the row, and a single button fills it.
            if (negativeButtonClickListener != null) {
                Button btnNegative = new Button(context);
                btnNegative.setText(negativeButtonText);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets this dialog and BUTTON_NEGATIVE, the same arguments an
                        // AlertDialog callback receives.
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
                buttons.addView(btnNegative, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveButtonClickListener != null) {
                Button btnPositive = new Button(context);
                btnPositive.setText(positiveButtonText);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
                buttons.addView(btnPositive, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // With no listeners the row is empty, leaving back, or with onlyButtons only code, as
            // the way to close.
            root.addView(buttons);

            // 4/5 of the screen width in pixels, e.g. 1080 gives 864; integer division drops any
            // remainder.
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // When onlyButtons is false, back cancels the dialog, and outside taps follow the
            // theme's default.
            dialog.setCancelable(!onlyButtons);
            return dialog;
        }
    }
}
