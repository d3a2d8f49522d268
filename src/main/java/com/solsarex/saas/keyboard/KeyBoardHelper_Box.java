/*
 * Drives a bottom-sheet dialog where quantities and per-box prices of boxes are entered on a
 * custom numeric keypad instead of the system keyboard. One createDialog overload shows a
 * two-column list of working copies of the caller's boxes, opens an edit pane on tap and writes
 * all edits back to the originals only on save. The other opens straight into the edit pane for a
 * single box. Both share one keypad that switches between the quantity field (mEditInputIndex 0)
 * and the price field (1), and a live subtotal of quantity × price. One createDialog must run
 * before show, because it builds mDialog.
 */
package com.solsarex.saas.keyboard;

import android.content.Intent;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.PlasticBoxAdapter;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.module.basic.box.BoxAddActivity;
import com.solsarex.saas.module.basic.system.CommonPlasticBasketActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.SimpleTextWatcher;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardHelper_Box {

    /**
     * Host activity; used to inflate the layout, to launch the follow-up screens and by show to
     * hide the soft keyboard.
     */
    private AppCompatActivity mContext;
    /**
     * Built at the end of either createDialog overload; show and the keypad callbacks dismiss
     * through it.
     */
    private DialogPlus mDialog;

    /**
     * 单个编辑的箱框
     */
    private Box mBoxInfo;

    /**
     * 数据源
     */
    private List<Box> mList = new ArrayList<>();;
    /**
     * The caller's own list; its Box objects get count and deposit written back on save, while
     * mList holds the editable copies.
     */
    private List<Box> mOriginList = new ArrayList<>();

    /**
     * 0 选择框
     * 1 编辑框
     */
    private int mViewIndex;

    /**
     * 当前点击的是第几个
     */
    private int mCurrentPosition;

    /**
     * 数量键盘还是其他
     * 0 数量
     * 1 其他
     */
    private int mEditInputIndex;

    /**
     * The list pane and the edit pane live in one layout; only one of the two is visible at a
     * time, tracked by mViewIndex.
     */
    private View mViewBoxSelect;
    private View mViewBoxEdit;

    // 底部合计
    private TextView tvTotalBoxCount;
    /**
     * The total count and total amount views are only looked up by the list overload.
     */
    private TextView tvTotalBoxAmount;

    /**
     * The grid and its adapter are only set up by the list overload; the adapter is built on
     * mList.
     */
    private RecyclerView mRv;
    private PlasticBoxAdapter mAdapter;

    private EditText mEtvNumber;
    private EditText mEtvPrice;
    private View mLlNumber;
    private View mLlPrice;
    private TextView mTvName;
    private View viewLine;
    private RelativeLayout rlTotal;
    /**
     * Shows the quantity × price subtotal for the box being edited, refreshed by countBox.
     */
    private TextView tvBoxAmount;
    /**
     * 自定义键盘
     */
    private KeyboardHelper_Base keyboardHelperBase;

    /**
     * Starts in the list pane, on the first item, with the quantity field as the keypad target.
     */
    public KeyBoardHelper_Box(){
        mViewIndex = 0;
        mCurrentPosition = 0;
        mEditInputIndex = 0;
    }

    /**
     * List mode: edits working copies, and on save copies each count and deposit back onto the
     * caller's boxes by index and reports totals through onClickListener.
     */
    public KeyBoardHelper_Box createDialog(AppCompatActivity context, List<Box> list) {
        mContext = context;

        // Copies only deposit, count, name and material id, so edits and cancels in the dialog
        // leave the caller's boxes untouched until save.
        List<Box> toList = new ArrayList<>();
        for (Box temp : list) {
            Box box2 = new Box();
            box2.setDeposit(temp.getDeposit());
            box2.setCount(temp.getCount());
            box2.setName(temp.getName());
            box2.setMetarial_id(temp.getMetarial_id());
            toList.add(box2);
        }

        mOriginList = list;

        // Clearing first keeps a reused helper from appending a second set of boxes.
        mList.clear();
        mList.addAll(toList);

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_keyboard_box, null);
        mViewBoxSelect = view.findViewById(R.id.ll_box_select);
        mViewBoxEdit = view.findViewById(R.id.ll_box_edit);
        tvTotalBoxCount = view.findViewById(R.id.tv_box_total_count);
        tvTotalBoxAmount = view.findViewById(R.id.tv_box_total_amount);
        mRv = view.findViewById(R.id.rv);
        mRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Two columns with 8dp spacing; the decoration is added on every call, but each call
        // inflates a fresh RecyclerView.
        mRv.addItemDecoration(new SpacesItemDecoration(2, SizeUtils.dp2px(8), false));

        mAdapter = new PlasticBoxAdapter(mList);
        mRv.setAdapter(mAdapter);

        mEtvNumber = view.findViewById(R.id.etv_number);
        mEtvPrice = view.findViewById(R.id.etv_price);
        mLlNumber = view.findViewById(R.id.vg_number);
        mLlPrice = view.findViewById(R.id.vg_price);
        mTvName = view.findViewById(R.id.tv_box_name);
        viewLine = view.findViewById(R.id.view_line);
        rlTotal = view.findViewById(R.id.rl_total);
        tvBoxAmount = view.findViewById(R.id.tv_box_amount);

        mViewBoxSelect.setVisibility(View.VISIBLE);
        mViewBoxEdit.setVisibility(View.GONE);

        // 首次打开界面数量和金额同步
        countBoxTotal();

        /*
         * 箱框列表点击，进入编辑界面
         */
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {

            // The position indexes mList, since the adapter was built on that list.
            mCurrentPosition = position;

            // 此时是列表选择界面，点击后跳转到编辑界面
            mViewBoxSelect.setVisibility(View.GONE);
            mViewBoxEdit.setVisibility(View.VISIBLE);

            mViewIndex = 1;
            refreshBoxInfoUi();

        });

        // The price field goes through FloorValueFilter configured with 2 digits; the quantity
        // field gets no filter.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        mEtvPrice.setFilters(filters);

        /*
         * 数量编辑框监听
         */
        mLlNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only switching from price to quantity reconfigures the keypad, so repeated touch
                // events on the already active field do nothing. Returning false leaves the touch
                // unconsumed for the views' own handling.
                if (mEditInputIndex == 1) {
                    mEditInputIndex = 0;
                    keyboardHelperBase.setXml(R.xml.keyboard_box3);
                    keyboardHelperBase.attachTo(mEtvNumber);
                    mLlNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    mLlPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                }
                return false;
            }
        });
        // 数量输入框文字监听
        mEtvNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(CharSequence s) {
                // Every quantity change recomputes the subtotal from both fields.
                countBox();
            }
        });

        /*
         * 价格编辑监听
         */
        mLlPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The mirror of the quantity handler: it moves the keypad and the highlight to the
                // price field only when quantity was active.
                if (mEditInputIndex == 0) {
                    mEditInputIndex = 1;
                    keyboardHelperBase.setXml(R.xml.keyboard_box2);
                    keyboardHelperBase.attachTo(mEtvPrice);
                    mLlNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                    mLlPrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                }
                return false;
            }
        });
        mEtvPrice.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(CharSequence s) {
                countBox();
            }
        });


        // 键盘控制
        final KeyBoardView_Base keyBoardViewBase = view.findViewById(R.id.key_board_view);
        // Created after the touch listeners that use it; they only run on user touches, which come
        // after this method returns.
        keyboardHelperBase = new KeyboardHelper_Base(context, keyBoardViewBase);

        // The keypad layout is set but nothing is attached yet; refreshBoxInfoUi binds it to the
        // quantity field when an item is tapped.
        keyboardHelperBase.setXml(R.xml.keyboard_box3);
        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {
                // 数量界面点击“切换到金额编辑” -> 切到金额界面
                // 金额界面点击“切换到数量编辑” -> 切到数量界面
                if (mEditInputIndex == 0) {
                    mEditInputIndex = 1;
                    keyboardHelperBase.setXml(R.xml.keyboard_box2);
                    keyboardHelperBase.attachTo(mEtvPrice);
                    mLlNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                    mLlPrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                } else {
                    mEditInputIndex = 0;
                    keyboardHelperBase.setXml(R.xml.keyboard_box3);
                    keyboardHelperBase.attachTo(mEtvNumber);
                    mLlNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    mLlPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                }
            }

            @Override
            public void onSub() {
                // Replaces the whole quantity text with a minus sign and turns reset off on the
                // keypad helper; it never touches the price field.
                mEtvNumber.setText("-");
                keyboardHelperBase.setIs_reset_text(false);
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onMul() {

            }

            @Override
            public void onFinish() {


                // Writes the raw field text into the working copy at mCurrentPosition, not into
                // the caller's box; nothing reaches the caller until save.
                Box boxInfo = mList.get(mCurrentPosition);

                boxInfo.setCount(mEtvNumber.getText().toString());
                boxInfo.setDeposit(mEtvPrice.getText().toString());

                // 退回到选择界面
                mViewIndex = 0;
                mViewBoxSelect.setVisibility(View.VISIBLE);
                mViewBoxEdit.setVisibility(View.GONE);
                // Redraws the grid so the tapped item shows its new count and price, then the
                // totals are recomputed from the same data.
                mAdapter.notifyDataSetChanged();

                // 计算合计
                countBoxTotal();;
            }
        });


        // Not cancelable, so the dialog closes only through back press or the buttons below. Back
        // press dismisses it from either pane without saving.
        mDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.actionsheet_dialog_in)
                .setOutAnimation(R.anim.actionsheet_dialog_out)
                .setBackgroundColorResId(context.getResources().getColor(R.color.color_transparent))
                .setCancelable(false)
                .setOnBackPressListener(dialogPlus -> {
                    mDialog.dismiss();
                })
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {

                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                // From the edit pane, cancel returns to the list and drops the
                                // unsaved field values, since only onFinish writes them to mList.
                                // From the list pane it closes the dialog without calling the
                                // listener.
                                if (mViewIndex == 1) {
                                    mViewIndex = 0;
                                    mViewBoxSelect.setVisibility(View.VISIBLE);
                                    mViewBoxEdit.setVisibility(View.GONE);
                                } else {
                                    dialogPlus.dismiss();
                                }
                                break;
                            case R.id.tv_save:
                                // Without a listener, save just dismisses, and the caller's boxes
                                // are not updated.
                                if (onClickListener != null) {
                                    double deposit = 0;
                                    int boxCount = 0;
                                    for (int i = 0; i < mList.size(); i++) {
                                        // Sums price × count over the working copies; for boxes
                                        // ("1.5", "4") and ("2", "3"), deposit = 6 + 6 = 12 and
                                        // boxCount = 4 + 3 = 7.
                                        deposit += NumberUtils.toDouble(mList.get(i).getDeposit()) * NumberUtils.toInt(mList.get(i).getCount());
                                        boxCount += NumberUtils.toInt(mList.get(i).getCount());
                                    }

                                    // When GoodUtil.isBeyond returns false, a toast is shown and
                                    // the return skips the dismiss, so the dialog stays open for
                                    // correction.
                                    if (!GoodUtil.isBeyond(deposit)) {
                                        ToastUtils.showLong("已超出数值范围！");
                                        return;
                                    }

                                    List<Box> toList = new ArrayList<>();
                                    // Index i matches between the two lists because mList was
                                    // copied from mOriginList in the same order. The returned list
                                    // holds the caller's own Box objects, updated in place.
                                    for (int i = 0; i < mOriginList.size(); i++) {
                                        Box temp = mOriginList.get(i);
                                        temp.setDeposit(mList.get(i).getDeposit());
                                        temp.setCount(mList.get(i).getCount());
                                        toList.add(temp);
                                    }
                                    onClickListener.onConfirm(toList, boxCount, NumberUtils.toDouble(deposit, 2));
                                }
                                dialogPlus.dismiss();

                                break;
                            case R.id.tv_add:

                                // 跳转到常用箱框页面
                                dialogPlus.dismiss();
                                // Request code 104 means the result comes back to the host
                                // activity's onActivityResult, not to this helper.
                                mContext.startActivityForResult(new Intent(mContext, CommonPlasticBasketActivity.class), 104);
                                break;
                            case R.id.tv_add_box: {

                                // 跳转到添加箱框页面
                                dialogPlus.dismiss();
                                // Opens the add-box screen with a null argument after closing the
                                // dialog; nothing here reloads the list afterwards.
                                BoxAddActivity.Companion.start(mContext, null);

                                break;
                            }
                            default:
                                break;
                        }

                    }
                })
                .create();

        return this;

    }

    /**
     * 单个箱框编辑，直接显示编辑界面
     */
    public KeyBoardHelper_Box createDialog(AppCompatActivity context, Box boxInfo) {
        // Keeps the caller's Box itself, not a copy, so onFinish writes straight into the caller's
        // object.
        mContext = context;
        mBoxInfo = boxInfo;

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_keyboard_box, null);
        mViewBoxSelect = view.findViewById(R.id.ll_box_select);
        mViewBoxEdit = view.findViewById(R.id.ll_box_edit);

        mEtvNumber = view.findViewById(R.id.etv_number);
        mEtvPrice = view.findViewById(R.id.etv_price);
        mLlNumber = view.findViewById(R.id.vg_number);
        mLlPrice = view.findViewById(R.id.vg_price);
        mTvName = view.findViewById(R.id.tv_box_name);
        viewLine = view.findViewById(R.id.view_line);
        rlTotal = view.findViewById(R.id.rl_total);
        tvBoxAmount = view.findViewById(R.id.tv_box_amount);

        // Opens directly on the edit pane and shows the divider and subtotal row.
        mViewBoxSelect.setVisibility(View.GONE);
        mViewBoxEdit.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        rlTotal.setVisibility(View.VISIBLE);

        mEtvNumber.setText(mBoxInfo.getCount());

        // A zero or unparseable deposit leaves the price field empty rather than showing 0, so the
        // user types a price from blank.
        if (NumberUtils.toDouble(mBoxInfo.getDeposit()) != 0) {
            mEtvPrice.setText(NumberUtils.toStringDecimal(mBoxInfo.getDeposit()));
        } else {
            mEtvPrice.setText(null);
        }

        mTvName.setText(mBoxInfo.getName());

        // Computes the first subtotal from the prefilled values; the text watchers are added
        // afterwards, so they don't fire during prefill.
        countBox();

        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        mEtvPrice.setFilters(filters);

        // 数量输入框文字监听
        mEtvNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(CharSequence s) {
                countBox();
            }
        });

        /*
         * 数量编辑框监听
         */
        mLlNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEditInputIndex == 1) {
                    mEditInputIndex = 0;
                    keyboardHelperBase.setXml(R.xml.keyboard_box3);
                    keyboardHelperBase.attachTo(mEtvNumber);
                    mLlNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    mLlPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                }
                return false;
            }
        });

        mEtvPrice.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(CharSequence s) {
                countBox();
            }
        });

        /*
         * 价格编辑监听
         */
        mLlPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEditInputIndex == 0) {
                    mEditInputIndex = 1;
                    keyboardHelperBase.setXml(R.xml.keyboard_box2);
                    keyboardHelperBase.attachTo(mEtvPrice);
                    mLlNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                    mLlPrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                }
                return false;
            }
        });

        // 键盘控制，默认绑定数量编辑框
        final KeyBoardView_Base keyBoardViewBase = view.findViewById(R.id.key_board_view);
        keyboardHelperBase = new KeyboardHelper_Base(context, keyBoardViewBase);

        keyboardHelperBase.setXml(R.xml.keyboard_box3);
        // Unlike list mode, the keypad is bound to quantity right away, which matches the
        // constructor's mEditInputIndex of 0.
        keyboardHelperBase.attachTo(mEtvNumber);
        mLlNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
        mLlPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);

        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {
                if (mEditInputIndex == 0) {
                    mEditInputIndex = 1;
                    keyboardHelperBase.setXml(R.xml.keyboard_box2);
                    keyboardHelperBase.attachTo(mEtvPrice);
                    mLlNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                    mLlPrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                } else {
                    mEditInputIndex = 0;
                    keyboardHelperBase.setXml(R.xml.keyboard_box3);
                    keyboardHelperBase.attachTo(mEtvNumber);
                    mLlNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    mLlPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                }
            }

            @Override
            public void onSub() {
                mEtvNumber.setText("-");
                keyboardHelperBase.setIs_reset_text(false);
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onMul() {

            }

            @Override
            public void onFinish() {
                // Writes the field text back, dismisses, then hands the same mutated object to
                // onSingleClickListener if one is set.
                mBoxInfo.setCount(mEtvNumber.getText().toString());
                mBoxInfo.setDeposit(mEtvPrice.getText().toString());
                mDialog.dismiss();
                if (onSingleClickListener != null) {
                    onSingleClickListener.onConfirm(mBoxInfo);
                }
            }
        });

        // No in/out animations here, and the click handler reacts only to cancel.
        mDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColorResId(context.getResources().getColor(R.color.color_transparent))
                .setCancelable(false)
                .setOnBackPressListener(dialogPlus -> {
                    mDialog.dismiss();
                })
                .setOnClickListener((dialogPlus, view1) -> {
                    if (view1.getId() == R.id.tv_cancel) {
                        dialogPlus.dismiss();
                    }
                })
                .create();

        return this;
    }

    /**
     * 刷新界面
     * 然后重新设置选择框，然后显示当前点击项的数量和金额
     */
    private void refreshBoxInfoUi() {
        // Resets the target to quantity so the following keypad binding and highlight agree with
        // mEditInputIndex.
        mEditInputIndex = 0;

         Box boxInfo = mList.get(mCurrentPosition);
        // 刷新界面，切换成编辑界面
        // 1.箱框名称
        // 2.默认显示数量
        // 3.键盘 设置数量键盘 绑定数量编辑框
        // 4.数量编辑框 --> 选中 选中颜色 shape_str_f40c0c_r8
        // 5.金额编辑框 --> 未选中 灰色背景
        mTvName.setText(boxInfo.getName());
        mEtvNumber.setText(boxInfo.getCount());

        // Same rule as the single-box prefill: a deposit that parses to 0, such as "0.00", shows
        // an empty price field.
        if (NumberUtils.toDouble(boxInfo.getDeposit()) != 0) {
            mEtvPrice.setText(NumberUtils.toStringDecimal(boxInfo.getDeposit()));
        } else {
            mEtvPrice.setText(null);
        }

        // Each tap re-points the shared keypad at the quantity field and moves the red highlight
        // there.
        keyboardHelperBase.setXml(R.xml.keyboard_box3);
        keyboardHelperBase.attachTo(mEtvNumber);
        mLlNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
        mLlPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);

        // The setText calls above already trigger countBox through the watchers; this call leaves
        // the subtotal computed from both final field values.
        countBox();

    }

    /**
     * Recomputes the bottom totals with GoodUtil from the adapter data, which is mList. The count
     * is shown with a "个" suffix and the amount through formatMoneyText.
     */
    private void countBoxTotal() {
        tvTotalBoxCount.setText(String.format("%s个", GoodUtil.getBoxTotalCount(mAdapter.getData())));
        tvTotalBoxAmount.setText(UnitUtils2.INSTANCE.formatMoneyText(NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(mAdapter.getData())), true, 0.7f, false));
    }

    private void countBox() {
        // Multiplies the two fields' current text through NumberUtils; for quantity "3" and price
        // "2.5" the subtotal shown is the formatted product 7.5.
        String str = NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(mEtvNumber), NumberUtils.toString(mEtvPrice)));
        tvBoxAmount.setText(UnitUtils2.INSTANCE.formatMoneyText(str, true, 0.7f, false));
    }

    /**
     * Used only by list mode's save button, with the updated original boxes, the total count and
     * the deposit total.
     */
    public OnClickListener onClickListener = null;

    /**
     * Used only by single-box mode's keypad finish.
     */
    public OnSingleClickListener onSingleClickListener = null;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
        this.onSingleClickListener = onSingleClickListener;
    }

    /**
     * Gets the caller's own Box after its count and deposit have been overwritten with the field
     * text.
     */
    public interface OnSingleClickListener {
        void onConfirm(Box box);
    }

    /**
     * The list holds the caller's original Box objects with edits applied; boxCount and deposit
     * are totals across all of them.
     */
    public interface OnClickListener {
        void onConfirm(List<Box> list, Integer boxCount, Double deposit);
    }

    /**
     * Hides the system soft keyboard through KeyboardHelper_Base before showing, since input in
     * the dialog comes from the custom keypad; a createDialog call must come first.
     */
    public void show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        mDialog.show();
    }

}
