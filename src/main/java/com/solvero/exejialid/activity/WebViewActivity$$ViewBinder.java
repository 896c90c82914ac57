/*
 * Connects a WebViewActivity to its views. bind looks up each view by id in source, casts it into
 * the matching field of the target and, for the three buttons, routes clicks to the target's
 * OnClick. findRequiredView fails with an error naming the field when a view is absent, so the
 * layout must contain all six ids. Clicks go through DebouncingOnClickListener, which drops a
 * repeated click that comes too soon after the previous one. unbind clears the same six fields, so
 * the target no longer references the views.
 */
package com.solvero.exejialid.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.exejialid.R;
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity$$ViewBinder<T extends com.solvero.exejialid.activity.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.myProgressBar, "field 'myProgressBar'");
    target.myProgressBar = finder.castView(view, R.id.myProgressBar, "field 'myProgressBar'");
    view = finder.findRequiredView(source, R.id.wed_title, "field 'wed_title'");
    target.wed_title = finder.castView(view, R.id.wed_title, "field 'wed_title'");
    view = finder.findRequiredView(source, R.id.login_finish, "field 'loginfinish' and method 'OnClick'");
    target.loginfinish = finder.castView(view, R.id.login_finish, "field 'loginfinish'");
    // All three buttons share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exit_html, "field 'exitHtml' and method 'OnClick'");
    target.exitHtml = finder.castView(view, R.id.exit_html, "field 'exitHtml'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close_html, "field 'closeHtml' and method 'OnClick'");
    target.closeHtml = finder.castView(view, R.id.close_html, "field 'closeHtml'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.myProgressBar = null;
    target.wed_title = null;
    target.loginfinish = null;
    target.exitHtml = null;
    target.closeHtml = null;
  }
}
