/*
 * Draws an index column and maps presses to its entries. The entries are either the fixed A-Z and
 * # list or, with setNeedRealIndex(true), the distinct tags of the list given to setmSourceDatas.
 * Both flags must be set before that call, because initSourceDatas reads them then. Drawing and
 * touch handling split the padded height into equal integer gaps, and currentWord picks the
 * highlighted entry. The listener hears each press with its position and the end of each gesture.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The index letter bar of a sorted list. By default it shows A-Z and #; with setNeedRealIndex(true) it shows only
 * the tags of the source data. Pressing a letter calls onIndexPressed with its position and text.
 */
public class IndexBar extends View {
    public static String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};
    private boolean isNeedRealIndex;
    private boolean isSourceDatasAlreadySorted;
    /**
     * A resizable copy of INDEX_STRING. getmIndexDatas hands out this same list, so edits made
     * through it change what the bar shows on its next draw.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private final IndexBarDataHelperImpl mDataHelper = new IndexBarDataHelperImpl();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGapHeight;
    private String currentWord;
    private onIndexPressedListener mOnIndexPressedListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        if (isNeedRealIndex) {
            // Passing false keeps the current list rather than restoring A-Z.
            mIndexDatas = new ArrayList<>();
        }
        return this;
    }

    public IndexBar setSourceDatasAlreadySorted(boolean sourceDatasAlreadySorted) {
        isSourceDatasAlreadySorted = sourceDatasAlreadySorted;
        return this;
    }

    /** The list the bar indexes: unless already sorted, its pinyin and tags are filled in first. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        initSourceDatas();
        return this;
    }

    private void initSourceDatas() {
        if (mSourceDatas == null || mSourceDatas.isEmpty()) {
            if (isNeedRealIndex) {
                // With no data, real-index mode shows nothing, while the fixed list stays as it
                // is.
                mIndexDatas.clear();
            }
            requestLayout();
            invalidate();
            return;
        }
        if (!isSourceDatasAlreadySorted) {
            mDataHelper.convert(mSourceDatas);
            mDataHelper.fillInexTag(mSourceDatas);
        }
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                String tag = bean.getBaseIndexTag();
                // Each tag appears once, in order of first appearance; null tags are skipped.
                if (tag != null && !mIndexDatas.contains(tag)) {
                    mIndexDatas.add(tag);
                }
            }
            if (!isSourceDatasAlreadySorted) {
                // Sorts alphabetically with # last, so tags C, #, A become A, C, #. Data that is
                // already sorted keeps its own tag order.
                Collections.sort(mIndexDatas, (a, b) -> "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b));
            }
        }
        requestLayout();
        invalidate();
    }

    /** Marks the letter of the rows that are on screen. */
    public void setCurrentWord(String word) {
        // The comparison handles null, so setting the same word again causes no redraw.
        if (word == null ? currentWord != null : !word.equals(currentWord)) {
            currentWord = word;
            invalidate();
        }
    }

    /** The letters the bar shows, in order. */
    public List<String> getmIndexDatas() {
        return mIndexDatas;
    }

    /** Number of letters the bar shows. */
    public int getCount() {
        return mIndexDatas.size();
    }

    public onIndexPressedListener getmOnIndexPressedListener() {
        return mOnIndexPressedListener;
    }

    public void setmOnIndexPressedListener(onIndexPressedListener mOnIndexPressedListener) {
        this.mOnIndexPressedListener = mOnIndexPressedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        // The preferred height keeps at least one row, so an empty bar still gets 1.6 text sizes
        // plus padding.
        int height = (int) (mPaint.getTextSize() * 1.6f * Math.max(1, mIndexDatas.size())) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGapHeight();
    }

    private void computeGapHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uses integer division: 550 px of content over 27 entries gives 20 px rows and leaves 10
        // px unused at the bottom.
        mGapHeight = mIndexDatas.isEmpty() ? 0 : h / mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw because the entries can change without any change in size.
        computeGapHeight();
        int t = getPaddingTop();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            mPaint.setColor(index.equals(currentWord) ? Color.parseColor("#F40C0C") : Color.parseColor("#666666"));
            float baseline = t + mGapHeight * i + mGapHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(index, getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips handling when there is nothing to press, or when rows have zero height, which the
        // division below cannot use.
        if (mIndexDatas.isEmpty() || mGapHeight == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 20 px rows and 10 px top padding, y = 75 gives entry 3 ('D' in the default
                // list). Out-of-range values clamp to the first or last entry. The listener hears
                // every DOWN and MOVE, even when the entry has not changed.
                int pressI = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                pressI = Math.max(0, Math.min(mIndexDatas.size() - 1, pressI));
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onIndexPressed(pressI, mIndexDatas.get(pressI));
                }
                setCurrentWord(mIndexDatas.get(pressI));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action also ends the gesture for the listener, and the event is consumed
            // in every case.
            default:
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onMotionEventEnd();
                }
                break;
        }
        return true;
    }

    public interface onIndexPressedListener {
        void onIndexPressed(int index, String text);

        void onMotionEventEnd();
    }
}
