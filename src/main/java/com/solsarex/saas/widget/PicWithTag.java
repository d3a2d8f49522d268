/*
 * Builds a framed 80 dp image with a small red × tag pinned to the frame's top end corner. A long
 * press flips the edit flag, which shows or hides the tag; tapping the visible tag calls the
 * delete listener if one is set, and removing the tile is left to that listener. Images load by
 * URL through Glide.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A picture tile. A long press puts it in edit mode, which shows a delete tag in its corner; tapping the tag
 * calls the delete listener.
 */
public class PicWithTag extends FrameLayout {
    private final ImageView imageView;
    private final TextView tagDelete;
    /**
     * Edit mode flag; setEditEnable is its only writer and keeps the tag's visibility in step with
     * it.
     */
    private boolean editEnable;
    private OnDeleteListener onDeleteListener;

    public PicWithTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(80);
        int margin = dp(4);
        LayoutParams lp = new LayoutParams(size, size);
        // The 4 dp margin leaves room around the image, so the 18 dp tag at the frame's corner
        // overlaps the image's top end corner.
        lp.setMargins(margin, margin, margin, margin);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, lp);
        tagDelete = new TextView(context);
        tagDelete.setText("×");
        tagDelete.setTextColor(Color.WHITE);
        tagDelete.setBackgroundColor(Color.parseColor("#F40C0C"));
        tagDelete.setGravity(Gravity.CENTER);
        tagDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagDelete.setVisibility(GONE);
        tagDelete.setOnClickListener(v -> {
            if (onDeleteListener != null) {
                onDeleteListener.onDelete();
            }
        });
        addView(tagDelete, new LayoutParams(dp(18), dp(18), Gravity.TOP | Gravity.END));
        setOnLongClickListener(v -> {
            setEditEnable(!editEnable);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void loadURL(String url) {
        // Glide loads asynchronously into imageView, and a later call replaces the earlier request
        // for the same view.
        Glide.with(getContext()).load(url).into(imageView);
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
        tagDelete.setVisibility(editEnable ? VISIBLE : GONE);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
