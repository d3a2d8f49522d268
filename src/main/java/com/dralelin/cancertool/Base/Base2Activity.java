/*
 * Returning 0 makes BaseActivity skip both setContentView and the ButterKnife bind.
 */
package com.dralelin.cancertool.Base;

/**
 * Activity基类（子类在onCreate中自己调用setContentView）。
 */
public class Base2Activity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return 0;
    }
}
