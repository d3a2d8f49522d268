/*
 * Base for the fragments: keeps the host Context from onAttach and ties Rx streams to the
 * fragment's destroy event.
 */
package com.solsarex.saas.base.fragment;

import android.content.Context;

import com.dralelin.cancertool.mvp.IBaseView;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * Fragment基类：mContext（所在的Activity）和bindUntilDestroy。
 */
public abstract class BaseFragment extends RxFragment implements IBaseView {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until onAttach runs.
        mContext = context;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        // Streams end at FragmentEvent.DESTROY, not when the view is destroyed.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }
}
