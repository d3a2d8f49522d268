/*
 * Binds the payment screen's toolbar title, WebView and progress bar onto the activity's fields by
 * id, and nulls them in unbind. Every lookup is required, so a missing or mistyped view throws
 * when the binding is built, with a message naming the field.
 */
package com.solsarex.saas.module.car_service;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.system.HorizontalProgressBar;

public class PayWebViewActivity_ViewBinding implements Unbinder {
    private PayWebViewActivity target;

    public PayWebViewActivity_ViewBinding(PayWebViewActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public PayWebViewActivity_ViewBinding(PayWebViewActivity target, View source) {
        this.target = target;

        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.wv_web_view = Utils.findRequiredViewAsType(source, R.id.wv_web_view, "field 'wv_web_view'", WebView.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", HorizontalProgressBar.class);
    }

    @Override
    public void unbind() {
        PayWebViewActivity target = this.target;
        // A second unbind throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_title = null;
        target.wv_web_view = null;
        target.progress_bar = null;
    }
}
