/*
 * Shows a bottom dialog for editing one goods line, built around a two-page pager: page 0 is the
 * product keyboard fragment and page 1 the counter fragment for repeated weighing (tag 0) or
 * repeated tare (tag 1). The product page opens the counter page with a seed expression.
 * Confirming there writes the total back to the product page as weight or tare and returns to page
 * 0. form_weight and form_tare keep the counter expressions across these trips and are copied onto
 * the goods item only when the product page confirms. A createDialog overload must run before
 * show() or setBoardId has any effect, since it builds the dialog and both fragments.
 */
package com.solsarex.saas.util.keyboard.sale;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.Stock;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.view.FragmentAdapter;
import com.solsarex.saas.view.NoScrollViewPager;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单键盘调用
 */
public class KeyboardHelper_Sale_New {

    private AppCompatActivity mContext;

    /**
     * Pages change only through setCurrentItem calls made in this class.
     */
    private NoScrollViewPager viewPager;

    private KeyboardProductFragment productFragment;

    private KeyboardCounterFragment counterFragment;//多次称重 多次去皮

    private DialogPlus dialog;

    //选中键盘
    private String position = "1";

    //多次去皮、多次称重
    private String form_tare;
    /**
     * Counter expressions for the two modes, first read from the goods item and then replaced by
     * counter input; the final confirm decides whether the item keeps them.
     */
    private String form_weight;

    /**
     * Only the ten-argument overload assigns this; the other overloads keep the value from an
     * earlier call, false on a new instance.
     */
    private boolean isBoardWhole = false;

    /**
     * Forwards to the product page and does nothing before createDialog has built it.
     */
    public void setBoardId(String boardId, String boardName) {
        if (productFragment != null) {
            productFragment.setBoardId(boardId, boardName);
        }
    }

    /**
     * Builds a fresh GoodsItem from the stock record, reads from sales settings whether subtotals
     * may be edited, and opens in tag 0.
     */
    public KeyboardHelper_Sale_New createDialog(
            final AppCompatActivity mContext,
            Stock stock,
            String boardId,
            String boardName,
            String weigh_bill_code,//销售磅单code
            String unit,
            String remark
    ) {
        GoodsItem goodsItem = new GoodsItem();
        goodsItem.init(stock);
        boolean isSubtotalsModified = SalesSettingsUtils.Companion.isSubtotalsModified();//小计是否可以修改
        return createDialog(mContext, goodsItem, isSubtotalsModified, 0,
                boardId, boardName,weigh_bill_code,
                unit,
                remark);
    }

    //整板批发
    public KeyboardHelper_Sale_New createDialog(final AppCompatActivity mContext,
                                                final GoodsItem goodsItem,
                                                boolean subtotalsModified,
                                                int tag,
                                                String boardId,
                                                String boardName,
                                                String weigh_bill_code,
                                                String unit,
                                                boolean isBoardWhole,
                                                String remark) {
        // Assigned before initDialog because initDialog reads it when creating the product
        // fragment.
        this.isBoardWhole = isBoardWhole;

        initDialog(mContext, goodsItem, subtotalsModified, tag, boardId, boardName,weigh_bill_code, unit, remark);
        return this;
    }

    public KeyboardHelper_Sale_New createDialog(final AppCompatActivity mContext,
                                                final GoodsItem goodsItem,
                                                boolean subtotalsModified,
                                                int tag,
                                                String boardId,
                                                String boardName,
                                                String weigh_bill_code,
                                                String unit,
                                                String remark
    ) {
        initDialog(mContext, goodsItem, subtotalsModified, tag, boardId, boardName,weigh_bill_code, unit, remark);
        return this;
    }

    private void initDialog(final AppCompatActivity mContext,
                            final GoodsItem goodsItem,
                            boolean subtotalsModified,
                            int tag,
                            String boardId,
                            String boardName,
                            String weigh_bill_code,
                            String unit,
                            String remark
    ) {
        this.mContext = mContext;
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.view_keyboard_sale_vp_new, null);
        viewPager = view.findViewById(R.id.vp);

        KeyBoardView_Base keyboardViewForProduct = view.findViewById(R.id.keyboardView);
        KeyboardHelper_Base helperForProduct = new KeyboardHelper_Base(mContext, keyboardViewForProduct);

        // 保存原始值
        form_weight = goodsItem.getManyWeighCounter();
        // These snapshots are what the final confirm restores onto the item when its change flags
        // are clear.
        form_tare = goodsItem.getManyTareCounter();

        productFragment = KeyboardProductFragment.newInstance(goodsItem, subtotalsModified, tag, boardId, boardName,weigh_bill_code, unit, isBoardWhole, remark);
        productFragment.setKeyboardHelper(helperForProduct);
        productFragment.setOnClickListener(new KeyboardProductFragment.OnClickListener() {

            @Override
            public void onConfirm(GoodsItem goodsItem) {
                // Dismissing first closes the dialog even when no listener is set.
                dialog.dismiss();
                if (onClickListener != null) {
                    // A set change flag clears the stored expression to null; otherwise the item
                    // gets form_tare, which the counter page may have replaced during this dialog.
                    // The counter confirm clears the flag, so an expression confirmed there is
                    // kept.
                    if (goodsItem.isManyTareChange()) {
                        goodsItem.setManyTareCounter(null);
                    } else {
                        goodsItem.setManyTareCounter(form_tare);
                    }

                    if (goodsItem.isManyWeighChange()) {
                        goodsItem.setManyWeighCounter(null);
                    } else {
                        goodsItem.setManyWeighCounter(form_weight);
                    }
                    onClickListener.onConfirm(goodsItem);//回调
                }
            }

            @Override
            public void remove(GoodsItem goodsItem) {
                // Both expressions and both change flags are reset before the callback; the dialog
                // is dismissed whether or not a listener is set.
                if (onClickListener != null) {
                    goodsItem.setManyTareCounter(null);
                    goodsItem.setManyWeighCounter(null);
                    goodsItem.setManyWeighChange(false);
                    goodsItem.setManyTareChange(false);
                    onClickListener.remove(goodsItem);
                }
                dialog.dismiss();
            }

            @Override
            public void toCounter(Integer tag, String counter, String position) {
                // Kept so that toProduct can put the product page's cursor back where it was.
                KeyboardHelper_Sale_New.this.position = position;
                switch (tag) {
                    case 0:
                        //多次试重
                        if (!TextUtils.isEmpty(counter)) {
                            // A non-empty counter from the product page replaces the saved
                            // expression. The seed is then the saved expression, else the item
                            // weight formatted by numberDeal2 when above 0, else an empty string.
                            form_weight = counter;
                        }
                        if (!TextUtils.isEmpty(form_weight)) {
                            //商品填写的“多次称重”
                            counterFragment.setTag(form_weight, tag);
                        } else if (NumberUtils.toDouble(goodsItem.getWeight()) > 0) {
                            //在没有输入多次称重的情况下 获取商品选择时的重量
                            counterFragment.setTag(NumberUtil.numberDeal2(goodsItem.getWeight()), tag);
                        } else {
                            // setTag turns the empty string into "0", so with no expression and
                            // zero weight the field shows "0" and the total is 0.
                            counterFragment.setTag("", tag);
                        }

                        break;
                    case 1:
                        //多次去皮
                        if (!TextUtils.isEmpty(counter)) {
                            // Same seeding order as the weighing case, using the saved tare
                            // expression and the item tare.
                            form_tare = counter;
                        }
                        if (!TextUtils.isEmpty(form_tare)) {
                            //商品填写的  “多次去皮”
                            counterFragment.setTag(form_tare, tag);
                        } else if (NumberUtils.toDouble(goodsItem.getTare()) > 0) {
                            //在没有输入多次去皮的情况下 获取商品选择时改变的皮重
                            counterFragment.setTag(NumberUtil.numberDeal2(goodsItem.getTare()), tag);
                        } else {
                            counterFragment.setTag("", tag);
                        }
                        break;
                }
                // Selecting page 1 runs onPageSelected, which attaches the keyboard to the counter
                // field.
                viewPager.setCurrentItem(1);
            }
        });

        // Same view id as the product helper above, so both helpers wrap the one keyboard view;
        // each page re-points it through its own touch method.
        KeyBoardView_Base keyboardViewForCounter = view.findViewById(R.id.keyboardView);
        KeyboardHelper_Base helperForCounter = new KeyboardHelper_Base(mContext, keyboardViewForCounter);
        counterFragment = new KeyboardCounterFragment();
        counterFragment.setKeyboardHelper(helperForCounter);
        //多次去皮、多次试重的 去皮  表格显示
        counterFragment.setOnClickListener(new KeyboardCounterFragment.OnClickListener() {

            @Override
            public void toProduct() {
                viewPager.setCurrentItem(0);
                // Restores the cursor saved by toCounter.
                productFragment.touch(position);//光标
            }

            @Override
            public void onConfirm(Integer tag, String counter, String tare) {
                switch (tag) {
                    case 0:
                        goodsItem.setManyWeighChange(false);
                        form_weight = counter;
                        productFragment.setWeight(tare);
                        productFragment.setTagWeightVisible((NumberUtils.toDouble(tare) > 0));
                        viewPager.setCurrentItem(0);//切换
                        break;
                    case 1:
                        // Tare counterpart of the case above: the total becomes the tare and
                        // form_tare keeps the expression.
                        goodsItem.setManyTareChange(false);
                        form_tare = counter;
                        productFragment.setTare(tare);
                        productFragment.setTagTareVisible((NumberUtils.toDouble(tare) > 0));
                        viewPager.setCurrentItem(0);//切换
                        break;
                }
            }
        });

        List<Fragment> list = new ArrayList<>();
        list.add(productFragment);
        list.add(counterFragment);
        FragmentAdapter adapter = new FragmentAdapter(mContext.getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments alive, so the counter fragment's
        // views survive page switches and stay usable by setTag.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager is re-laid out on each page change, and only page 1 needs its keyboard
                // re-attached.
                viewPager.requestLayout();
                if (i != 0) {
                    if (i == 1) {
                        //多次去皮、多次设重 光标获取
                        counterFragment.touch();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Not cancelable, so touches outside do not close it. Back press, the cancel button,
        // confirm and remove each dismiss it, which reaches the dismiss listener.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.actionsheet_dialog_in)
                .setOutAnimation(R.anim.actionsheet_dialog_out)
                .setCancelable(false)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialog) {
                        KeyboardHelper_Sale_New.this.dialog.dismiss();
                    }
                })
                .setOnClickListener((dialog, view1) -> {
                    // Of the clicks routed here, only the cancel button closes the dialog.
                    if (view1.getId() == R.id.btn_cancel) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(dialog -> {
                    // The listener field is read at dismiss time, so it may be set after
                    // createDialog.
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                })
                .create();
    }

    public void show() {
        //避免软键盘和此键盘同时显示
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        // Needs a prior createDialog call, which assigns dialog.
        dialog.show();
    }

    // OnClickListener
    public interface OnClickListener {
        // 确定
        void onConfirm(GoodsItem goodsItem);
        void remove(GoodsItem goodsItem);//清空非正常销售数值
    }


    //额外强制销毁的 回调
    public interface onDismissListener {
        void onDismiss();
    }

    /**
     * Public, and read only when events fire, so a listener set after createDialog still takes
     * effect.
     */
    public KeyboardHelper_Sale_New.OnClickListener onClickListener = null;
    public onDismissListener onDismissListener = null;

    public void setOnClickListener(KeyboardHelper_Sale_New.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDismissListener(KeyboardHelper_Sale_New.onDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
