/*
 * Keeps a record of each TextWatcher it registers so they can all be unregistered at once. Adding
 * records the watcher and registers it. Removing drops one recorded occurrence and unregisters it.
 * Clearing unregisters every recorded watcher and forgets the record.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

/**
 * An EditText that remembers its TextWatchers, so that a recycled row can drop the watchers of its previous item
 * with {@link #clearTextChangedListeners()} before it adds new ones.
 */
public class ExtendedEditText extends AppCompatEditText {
    private ArrayList<TextWatcher> mListeners;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            mListeners.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * Adds rather than replaces, so earlier watchers keep firing until they are removed or
     * cleared.
     */
    public void setOnTextChangedListener(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                // The super call avoids editing mListeners while iterating over it, which the
                // overridden remove would do.
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }
}
