package com.dralelin.cancertool.Base;

/**
 * Fragment基类：与module.common.BaseFragment相同（getLayoutResource()布局、ButterKnife绑定、
 * mContext/mActivity、默认注册EventBus）。
 */
public abstract class BaseFragment extends com.solsarex.saas.module.common.BaseFragment {
}
