/*
 * Binds a ReplyActivity's views to its fields and sends clicks on its two clickable text views to
 * its onClick, then undoes this in unbind. The constructor looks up each required view under a
 * source view, casts it and stores it on the target. The two clickable views are also kept here so
 * that unbind can remove their listeners. unbind must run at most once, because a second call
 * finds target null and throws.
 */
package com.zallero.eva.ui.activity.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallero.eva.R;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View tvCenterView;

  private View tvSubmitView;

  @UiThread
  public ReplyActivity_ViewBinding(ReplyActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_center, "field 'tvCenter' and method 'onClick'");
    target.tvCenter = Utils.castView(view, R.id.tv_center, "field 'tvCenter'", TextView.class);
    tvCenterView = view;
    // tv_center and tv_submit both call the same target.onClick, so that method has to tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyActivity target = this.target;
    // A second unbind fails fast here instead of clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind hits the check above.
    this.target = null;

    target.tvCenter = null;
    target.tvSubmit = null;
    target.tvQuestion = null;
    target.mToolBar = null;
    target.etContent = null;
    target.tvLength = null;

    // Removing the listeners drops the anonymous classes' references to target, and the stored
    // views are then released.
    tvCenterView.setOnClickListener(null);
    tvCenterView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
