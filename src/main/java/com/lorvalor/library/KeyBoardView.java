/*
 * A ScrollView that hosts a custom keyboard. After inflation it adds a LinearLayout as its child
 * and builds a KeyboardUtil from that layout and itself. Edit texts registered through addEditText
 * get a touch listener that shows the keyboard of the current type. The other public methods hand
 * straight off to the KeyboardUtil, so they need onFinishInflate to have run first.
 */
package com.lorvalor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scrollview集成了自定义键盘
 */

public class KeyBoardView extends ScrollView {


    private KeyboardUtil keyboardUtil;
    /**
     * 自定义键盘显示类型
     */
    private int type = 8;

    public KeyBoardView(Context context) {
        super(context);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在这里Scrollview初始化了一个Linealayout
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout ll_content = new LinearLayout(getContext());
        // ScrollView accepts a single direct child, and this layout is the one the keyboard util
        // is given.
        KeyBoardView.this.addView(ll_content);

        initMoveKeyBoard(getContext(), ll_content);

    }


    /**
     * 创建键盘工具类
     */
    private void initMoveKeyBoard(Context context, LinearLayout ll_content) {
        keyboardUtil = new KeyboardUtil(context, ll_content, this);
    }


    //添加一个特殊的EditText
    public void addOtherEditText(EditText edit) {
        keyboardUtil.addOtherEdittext(edit);
    }

    /**
     * 对应edittext添加触摸监听属性
     *
     * @param fixedCursor 是否固定光标
     * @param editTexts   输入编辑框
     */
    public void addEditText(boolean fixedCursor, EditText... editTexts) {
        keyboardUtil.setEditTexts(editTexts);
        for (EditText editText : editTexts) {
            // Each listener copies the type in effect now, with scrollTo -1. Calling setType
            // afterwards does not change listeners that are already attached.
            editText.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, type, -1, fixedCursor));
        }
    }

    /**
     * 输入完成事件
     */
    public void setInputOverListener(KeyboardUtil.InputFinishListener inputFinishListener) {
        keyboardUtil.setInputOverListener(inputFinishListener);
    }

    public void showKeyBordForDefEditText(int position) {
        keyboardUtil.showKeyBordForDefEditText(position);
    }


    /**
     * 设置键盘显示类型
     */
    public void setType(int type) {
        this.type = type;
    }
}
