/*
 * Attaches a shared empty-state layout to a list adapter, shown when the adapter has no items.
 */
package com.solsarex.saas.util;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.R;

/**
 * 适配器的一些公共方法
 */
public class AdapterUtils {
    /**
     * 绑定空布局
     *
     * @param baseQuickAdapter
     */
    public static void bindEmpty(Activity activity, BaseQuickAdapter baseQuickAdapter) {
        View view = View.inflate(activity, R.layout.layout_empty, null);
        // The inflated view has no parent to supply layout params, so full width and wrap-content
        // height are set here.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setVisibility(View.VISIBLE);
        baseQuickAdapter.setEmptyView(view);
    }
}
