/*
 * Base for fragments that inflate a layout chosen by the subclass, bind its annotated views with
 * ButterKnife and subscribe to the default EventBus for their lifetime. onAttach caches the host
 * activity. onCreate runs the overrideInItData hook, which registers the fragment when
 * isRegisterEvent allows. onCreateView inflates getLayoutResource, binds the views, then runs
 * overrideInItView. onDestroy unregisters under the same condition.
 */
package com.solsarex.saas.module.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    /**
     * Both this and mContext hold the host activity from getActivity(), not the context argument,
     * and neither is cleared on detach.
     */
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Starts as NON ("0"); setTag overwrites it with any string, and the constants below give the
     * values "0" through "9".
     */
    public String tag = "0";

    public static final String NINETAG = "9";
    public static final String EightTAG = "8";
    public static final String SeventhTAG = "7";
    public static final String SixthTAG = "6";
    public static final String FifthTAG = "5";
    public static final String FourthTAG = "4";
    public static final String ThirdTAG = "3";
    public static final String SecondTAG = "2";
    public static final String FirstTAG = "1";
    public static final String NON = "0";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = getActivity();
        mActivity = getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so registration is in place before any view exists; an
        // override of overrideInItData must call super to keep it.
        overrideInItData();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         View itemView = inflater.inflate(getLayoutResource(), null);

        // Must follow inflation and precede overrideInItView, since @BindView fields stay null
        // until this call.
        ButterKnife.bind(this, itemView);

        overrideInItView();
        return itemView;

    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取Intent
     */
    protected String getStringExtra(String key) {
        // Returns null both when the fragment is not attached and when the host intent lacks the
        // key.
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent().getStringExtra(key);
        }

        return null;
    }

    /**
     * 重写初始化数据
     */
    protected void overrideInItData() {
        // The isRegistered check turns a repeated call into a no-op instead of a second
        // registration.
        if (isRegisterEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 重写此方法做视图初始化操作
     */
    protected void overrideInItView() {

    }

    /**
     * 注册EventBus
     */
    protected boolean isRegisterEvent() {
        // Read in both onCreate and onDestroy, so an override must return the same value each time
        // or registration and unregistration fall out of step.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isRegisterEvent() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取Fragment的Layout布局id
     */
    public abstract int getLayoutResource();
}
