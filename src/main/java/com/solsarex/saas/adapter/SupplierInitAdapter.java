/*
 * Binds each CustomShopInitEvent to a row with a read-only name, an editable opening amount, a
 * date cell and an editable note, and copies edits back into the item. Text edits flow through
 * watchers attached once per row view, which find their target item through a view tag that is
 * re-pointed on every bind. Date edits go through a picker whose callback writes the chosen date
 * straight into the item captured at bind time. Filters are reset on each bind: the amount field
 * uses FloorValueFilter with 2 digits, and the note is capped at 100 characters with
 * EmojiInputFilter applied.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomShopInitEvent;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.util.List;

public class SupplierInitAdapter extends BaseQuickAdapter<CustomShopInitEvent, BaseViewHolder> {

    public SupplierInitAdapter(List<CustomShopInitEvent> data) {
        super(R.layout.item_supplier_init, data);
    }

    public SupplierInitAdapter() {
        super(R.layout.item_supplier_init);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomShopInitEvent item) {
        helper.setText(R.id.product_name_tv, item.getName());
        EditTextItem etOweInit = helper.getView(R.id.et_owe_init);
        TextItem tiDate = helper.getView(R.id.ti_date);
        EditTextItem etNote = helper.getView(R.id.et_note);
        InputFilter[] fl_num = {new FloorValueFilter().setDigits(2)};
        InputFilter[] fl_note = {new InputFilter.LengthFilter(100), new EmojiInputFilter()};
        etOweInit.getEditText().setFilters(fl_num);
        etNote.getEditText().setFilters(fl_note);

        // A recycled row keeps its watchers; they write into whichever item is tagged on the view,
        // and nothing is written while the row is being filled.
        boolean firstBind = etOweInit.getTag(R.id.et_owe_init) == null;
        // Tagging the adapter itself makes the watchers' instanceof check fail, so the setContent
        // calls below can't copy this row's values into the previously bound item.
        etOweInit.setTag(R.id.et_owe_init, this);
        etNote.setTag(R.id.et_note, this);
        etOweInit.setContent(NumberUtil.toStringDecimal(item.getInit_amount()));
        // An empty or null tdate shows today's date, but the item's tdate stays empty unless the
        // picker later sets it.
        tiDate.setContent(TextUtils.isEmpty(item.getTdate()) ? TimeUtil.getDate() : item.getTdate());
        etNote.setContent(item.getNote());
        // The tags point at this row's item only after filling, so from here on typing updates it.
        etOweInit.setTag(R.id.et_owe_init, item);
        etNote.setTag(R.id.et_note, item);

        // firstBind is true only when the view has never carried the tag, so each view gets one
        // amount watcher however often it is rebound.
        if (firstBind) etOweInit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Object bound = etOweInit.getTag(R.id.et_owe_init);
                // While a bind has the adapter in the tag, this check fails and the change is
                // ignored; the stored amount is NumberUtil.toString of the raw text.
                if (bound instanceof CustomShopInitEvent) {
                    ((CustomShopInitEvent) bound).setInit_amount(NumberUtil.toString(s.toString()));
                }
            }
        });

        // Replaced on every bind and captures this bind's item directly, so it needs no tag
        // lookup.
        tiDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() must be an Activity for this cast; the picker opens on the cell's
                // current content.
                DatePickerUtils.initTime(((Activity) getContext()).getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        tiDate.setContent(DatePickerUtils.dateForm(year, month, day));
                        // Reads the formatted text back from the cell, so the item stores the same
                        // string the row shows.
                        item.setTdate(tiDate.getContent());
                    }
                }, tiDate.getContent());
            }
        });

        // Same once-per-view rule as the amount watcher; the note is stored exactly as typed.
        if (firstBind) etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Object bound = etNote.getTag(R.id.et_note);
                if (bound instanceof CustomShopInitEvent) {
                    ((CustomShopInitEvent) bound).setNote(s.toString());
                }
            }
        });
    }
}
