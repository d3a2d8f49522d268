/*
 * Opens a bottom DialogPlus holding a two-page pager over one shared number keyboard, to edit a
 * sale line of goods sold first-in first-out. createDialog builds everything through initDialog
 * and returns this, so listeners are set on the result before show is called. The product page
 * reports confirm, remove and toCounter to this class. toCounter fills the counter page and
 * switches to it, and the counter's confirm writes the evaluated total back into the product page.
 * The multiple-weigh and multiple-tare expressions wait in form_weight and form_tare between pages
 * and reach the item only on confirm.
 */
package com.solsarex.saas.util.keyboard.sale_fifo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.Stock;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.keyboard.sale.KeyboardCounterFragment;
import com.solsarex.saas.view.FragmentAdapter;
import com.solsarex.saas.view.NoScrollViewPager;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单键盘调用（代卖先进先出）: the sale keyboard of KeyboardHelper_Sale_New for agent goods sold
 * first-in first-out. Page 0 is the FIFO product keyboard, which takes the warehouse, the rounding
 * settings and the customer; page 1 is the counter for weighing or taring several times.
 */
public class KeyboardHelper_Sale_New_FIFO {

    /**
     * Kept for show, which hides the soft keyboard with it; its support FragmentManager also hosts
     * both pages.
     */
    private AppCompatActivity mContext;

    private NoScrollViewPager viewPager;

    private KeyboardProductFragment productFragment;

    private KeyboardCounterFragment counterFragment;//多次称重 多次去皮

    /**
     * Created at the end of initDialog; show and every callback assume createDialog ran first.
     */
    private DialogPlus dialog;

    //选中键盘
    private String position = "1";

    //多次去皮、多次称重
    private String form_tare;
    /**
     * Seeded from the item in initDialog and overwritten by either page, these hold the counter
     * expressions across page switches.
     */
    private String form_weight;

    /**
     * Builds the item from the stock entry and opens with tag 0. Whether subtotals can be edited
     * comes from the sales settings.
     */
    public KeyboardHelper_Sale_New_FIFO createDialog(AppCompatActivity mContext, Stock stock, String warehouseId,
                                                     String roundingType, String roundingMethod, String precision,
                                                     String customId) {
        GoodsItem goodsItem = new GoodsItem();
        goodsItem.init(stock);
        boolean isSubtotalsModified = SalesSettingsUtils.Companion.isSubtotalsModified();//小计是否可以修改
        return createDialog(mContext, goodsItem, isSubtotalsModified, 0, warehouseId, roundingType, roundingMethod,
                        precision, customId);
    }

    public KeyboardHelper_Sale_New_FIFO createDialog(AppCompatActivity mContext, GoodsItem goodsItem,
                                                     boolean subtotalsModified, int tag, String warehouseId,
                                                     String roundingType, String roundingMethod, String precision,
                                                     String customId) {
        // Returning this lets callers chain setOnClickListener and show after createDialog.
        initDialog(mContext, goodsItem, subtotalsModified, tag, warehouseId, roundingType, roundingMethod, precision,
                        customId);
        return this;
    }

    private void initDialog(AppCompatActivity mContext, GoodsItem goodsItem, boolean subtotalsModified, int tag,
                            String warehouseId, String roundingType, String roundingMethod, String precision,
                            String customId) {
        this.mContext = mContext;
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.view_keyboard_sale_vp_new, null);
        viewPager = view.findViewById(R.id.vp);

        // Both pages drive the one keyboard view; each page attaches it when it becomes current.
        KeyBoardView_Base keyboardView = view.findViewById(R.id.keyboardView);
        // Each page gets its own KeyboardHelper_Base instance, though both wrap the same
        // keyboardView.
        KeyboardHelper_Base helperForProduct = new KeyboardHelper_Base(mContext, keyboardView);

        // 保存原始值
        form_weight = goodsItem.getManyWeighCounter();
        form_tare = goodsItem.getManyTareCounter();

        // The product page receives the item and all the settings; it reports back only through
        // the listener set just below.
        productFragment = KeyboardProductFragment.newInstance(goodsItem, subtotalsModified, tag, warehouseId,
                        roundingType, roundingMethod, precision, customId);
        productFragment.setKeyboardHelper(helperForProduct);
        productFragment.setOnClickListener(new KeyboardProductFragment.OnClickListener() {

            @Override
            public void onConfirm(GoodsItem item) {
                // The dialog closes before the listener runs, and with no listener set the edited
                // item is simply not passed on.
                dialog.dismiss();
                if (onClickListener != null) {
                    // A counter expression is kept only while the value still comes from it.
                    item.setManyTareCounter(item.isManyTareChange() ? null : form_tare);
                    item.setManyWeighCounter(item.isManyWeighChange() ? null : form_weight);
                    onClickListener.onConfirm(item);//回调
                }
            }

            @Override
            public void remove(GoodsItem item) {
                if (onClickListener != null) {
                    // Counters and change flags are cleared before the item is handed over; unlike
                    // onConfirm, the listener runs before dismiss here.
                    item.setManyTareCounter(null);
                    item.setManyWeighCounter(null);
                    item.setManyWeighChange(false);
                    item.setManyTareChange(false);
                    onClickListener.remove(item);
                }
                dialog.dismiss();
            }

            @Override
            public void toCounter(Integer type, String num, String touch) {
                // Remembered so toProduct can put the cursor back on the same field.
                position = touch;
                // Type 0 is the weight and 1 the tare; any other type leaves the counter untouched
                // but still switches pages.
                switch (type) {
                    case 0:
                        //多次试重
                        if (!TextUtils.isEmpty(num)) {
                            form_weight = num;
                        }
                        // The counter is seeded from the first available source: the expression
                        // just passed, the stored expression, the item's weight if above zero, or
                        // empty. A non-empty num has already replaced form_weight, so it always
                        // wins. Example: num and form_weight empty and weight "12.5" seed
                        // numberDeal2 of "12.5".
                        if (!TextUtils.isEmpty(form_weight)) {
                            counterFragment.setTag(form_weight, type);
                        } else if (NumberUtils.toDouble(goodsItem.getWeight()) > 0) {
                            // goodsItem is the item given to initDialog, read at the moment of the
                            // switch.
                            counterFragment.setTag(NumberUtil.numberDeal2(goodsItem.getWeight()), type);
                        } else {
                            counterFragment.setTag("", type);
                        }
                        break;
                    case 1:
                        //多次去皮
                        if (!TextUtils.isEmpty(num)) {
                            form_tare = num;
                        }
                        // Same order as the weight case, applied to the tare values.
                        if (!TextUtils.isEmpty(form_tare)) {
                            counterFragment.setTag(form_tare, type);
                        } else if (NumberUtils.toDouble(goodsItem.getTare()) > 0) {
                            counterFragment.setTag(NumberUtil.numberDeal2(goodsItem.getTare()), type);
                        } else {
                            counterFragment.setTag("", type);
                        }
                        break;
                }
                // Switching after setTag means the counter already holds its starting text when
                // onPageSelected calls touch.
                viewPager.setCurrentItem(1);
            }
        });

        KeyboardHelper_Base helperForCounter = new KeyboardHelper_Base(mContext, keyboardView);
        // The product listener above refers to counterFragment, but it only runs on user input, by
        // which time this field is set.
        counterFragment = new KeyboardCounterFragment();
        counterFragment.setKeyboardHelper(helperForCounter);
        counterFragment.setOnClickListener(new KeyboardCounterFragment.OnClickListener() {

            @Override
            public void toProduct() {
                viewPager.setCurrentItem(0);
                // position holds the touch string saved by the last toCounter call, or "1" before
                // any.
                productFragment.touch(position);//光标
            }

            @Override
            public void onConfirm(Integer type, String counter, String total) {
                // The evaluated total becomes the item's weight or tare; the expression is kept.
                switch (type) {
                    // Clears the change flag on goodsItem, and the counter expression becomes
                    // form_weight; onConfirm keeps form_weight on whichever item reports the flag
                    // as false.
                    case 0:
                        goodsItem.setManyWeighChange(false);
                        form_weight = counter;
                        productFragment.setWeight(total);
                        // The weight tag shows only for a total above zero; for example, "0" hides
                        // it and "3.2" shows it.
                        productFragment.setTagWeightVisible(NumberUtils.toDouble(total) > 0);
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        // Mirror of the weight case for the tare.
                        goodsItem.setManyTareChange(false);
                        form_tare = counter;
                        productFragment.setTare(total);
                        productFragment.setTagTareVisible(NumberUtils.toDouble(total) > 0);
                        viewPager.setCurrentItem(0);
                        break;
                }
            }
        });

        List<Fragment> list = new ArrayList<>();
        list.add(productFragment);
        list.add(counterFragment);
        // The order in this list fixes the page indexes, 0 for the product and 1 for the counter,
        // which setCurrentItem and onPageSelected rely on.
        FragmentAdapter adapter = new FragmentAdapter(mContext.getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Both pages' views stay alive, so the counter can be filled before it is first shown.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                viewPager.requestLayout();
                if (i == 1) {
                    //多次去皮、多次设重 光标获取
                    counterFragment.touch();
                }
            }
        });

        // setCancelable(false) keeps an outside tap from closing the dialog. Back and btn_cancel
        // close it, and any dismiss, including after confirm or remove, runs the dismiss listener.
        dialog = DialogPlus.newDialog(mContext)
                        .setContentHolder(new ViewHolder(view))
                        .setGravity(Gravity.BOTTOM)
                        .setInAnimation(R.anim.actionsheet_dialog_in)
                        .setOutAnimation(R.anim.actionsheet_dialog_out)
                        .setCancelable(false)
                        .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                        .setOnBackPressListener(dialogPlus -> dialog.dismiss())
                        .setOnClickListener((dialogPlus, clicked) -> {
                            // Only the cancel view is handled here; other clicks in the content
                            // are left to the pages.
                            if (clicked.getId() == R.id.btn_cancel) {
                                dialogPlus.dismiss();
                            }
                        })
                        .setOnDismissListener(dialogPlus -> {
                            if (onDismissListener != null) {
                                onDismissListener.onDismiss();
                            }
                        })
                        .create();
    }

    /**
     * Must follow createDialog, which sets both mContext and dialog.
     */
    public void show() {
        //避免软键盘和此键盘同时显示
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }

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
     * These are read only when a callback fires, so they may be set at any time before the user
     * confirms, removes or closes the dialog.
     */
    public OnClickListener onClickListener = null;
    public onDismissListener onDismissListener = null;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDismissListener(onDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
