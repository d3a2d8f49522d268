/*
 * Records each TextWatcher added from outside alongside the real registration, so
 * clearTextChangedListeners can unregister exactly those.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A ClearEditText that remembers the TextWatchers added from outside, so that a recycled row can drop them with
 * {@link #clearTextChangedListeners()} (its own clear-icon watcher stays).
 */
public class ExtendedClearEditText extends ClearEditText {
    private ArrayList<TextWatcher> mListeners;

    public ExtendedClearEditText(Context context) {
        super(context);
    }

    public ExtendedClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // ClearEditText's constructor registers this view as its clear-icon watcher. Leaving it
        // out of the record means a clear never removes it.
        if (watcher != this) {
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            mListeners.add(watcher);
        }
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            mListeners.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                // super's removal is called because the overridden remove would change mListeners
                // while this loop iterates over it, and the loop would then fail.
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }
}
