package com.dralelin.cancertool.mvp;

import com.trello.rxlifecycle4.LifecycleTransformer;

/**
 * BASE VIEW接口
 */

public interface IBaseView {
    <T> LifecycleTransformer<T> bindUntilDestroy();
}
