/*
 * Switches the fragment shown in one container, remembering the current one so the next switch can
 * hide it.
 */
package com.solsarex.saas.module.common;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container: the one shown before is hidden (not removed), so
 * switching back keeps its state.
 */
public class FragmentController {

    private final Context context;
    private final int containerId;
    private Fragment currentFragment;

    public FragmentController(Context context, int containerId) {
        this.context = context;
        this.containerId = containerId;
    }

    public void showFragment(Fragment fragment, FragmentManager fragmentManager) {
        // Passing null or the fragment already shown does nothing, so repeated taps commit
        // nothing.
        if (fragment == null || fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment that is already added is only shown again; a new one is added to the
        // container once.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // commitAllowingStateLoss allows a switch after the host has saved its state, where
        // commit() would throw; such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
        // currentFragment is updated at once, even though the transaction runs later.
        currentFragment = fragment;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public Context getContext() {
        return context;
    }
}
