/*
 * Builds the privacy prompt in onCreate, all in code: a fixed title, a fixed message and a row
 * with a refuse button and an agree button, four fifths of the screen wide. Each button calls only
 * the listener passed to the constructor, exit or agree, so the caller decides what follows. The
 * theme passed in supplies the window style.
 */
package com.solvero.exejialid.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Privacy-policy prompt shown before first use. It can be closed only by its two buttons, which
 * only report to the listener; the listener dismisses the dialog.
 */
public class PolicyDialog extends Dialog {

    private Context context;
    /**
     * Must not be null; both buttons call it without a check.
     */
    private MyDialogListener listener;

    /**
     * The context is kept to build the views and convert dp in onCreate, which runs on the first
     * show.
     */
    public PolicyDialog(Context context, int theme, MyDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("隐私政策");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        TextView tvMessage = new TextView(context);
        tvMessage.setText("请您阅读并同意《用户协议》和《隐私政策》后开始使用本应用。");
        tvMessage.setTextColor(Color.DKGRAY);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setPadding(0, padding, 0, padding);
        root.addView(tvMessage);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnExist = new Button(context);
        btnExist.setText("不同意");
        Button btnAgree = new Button(context);
        btnAgree.setText("同意");
        // Zero widths with equal weights split the row in half, refusing on the left and agreeing
        // on the right.
        buttons.addView(btnExist, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnAgree, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // 4/5 of the screen width, e.g. 864 px on a 1080 px screen; the height wraps the content.
        setContentView(root, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.agree();
            }
        });
        btnExist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.exit();
            }
        });
        // Back and outside touches are ignored, so the user has to choose one of the buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The cast truncates, e.g. 3 dp at density 1.5 is 4.5 and becomes 4 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface MyDialogListener {
        void agree();

        void exit();
    }
}
