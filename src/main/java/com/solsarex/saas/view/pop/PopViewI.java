package com.solsarex.saas.view.pop;

/**
 * The contract for popup views to report an int resource id through getLayout.
 */
public interface PopViewI {
    int getLayout();
}
