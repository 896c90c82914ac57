// Stand-in for Android-PickerView's BasePickerView: inflates the app's custom layout over the decor view and shows/dismisses it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    protected final Context context;
    private final ViewGroup decorView;
    /** Full-screen dimmed layer holding the custom layout at the bottom. */
    private final FrameLayout rootView;
    /** The inflated custom layout. */
    protected final View contentView;

    protected BasePickerView(Context context, ViewGroup decorView, int layoutRes, boolean outSideCancelable) {
        this.context = context;
        this.decorView = decorView != null ? decorView
                : (ViewGroup) findActivity(context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        // The layer takes every touch, so nothing behind it is pressed while the picker is open.
        rootView.setClickable(true);
        if (outSideCancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Without a custom layout (layoutRes 0) the picker kind makes its own plain one.
        contentView = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, rootView, false)
                : defaultLayout(context);
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = Gravity.BOTTOM;
        // Taps inside the layout must not reach the layer's outside-cancel handler.
        contentView.setClickable(true);
        rootView.addView(contentView);
    }

    /** The built-in layout used when the app gives no custom layout; only the time picker has one. */
    protected View defaultLayout(Context context) {
        throw new IllegalStateException("This picker needs a custom layout (setLayoutRes)");
    }

    /** Finds a view in the custom layout by its id name in the app's package, or null. */
    protected View findPickerView(String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : contentView.findViewById(id);
    }

    /** Hands the inflated layout to the app; called once the picker inside is set up. */
    protected void deliverLayout(CustomListener customListener) {
        if (customListener != null) {
            customListener.customLayout(contentView);
        }
    }

    public void show() {
        if (rootView.getParent() == null) {
            decorView.addView(rootView);
        }
    }

    public void dismiss() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("A picker needs an activity context or a decor view");
    }
}
