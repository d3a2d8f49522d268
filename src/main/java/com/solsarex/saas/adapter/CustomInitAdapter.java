/*
 * Binds each CustomShopInitEvent item to an editable row that shows a name, an initial amount, a
 * date and a note. Edits to the amount and the note are written straight back into that same item.
 * getView fills the fields from the item first and only then attaches text watchers, so the
 * adapter's items carry the entered values for whoever reads them afterwards.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomShopInitEvent;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomInitAdapter extends ArrayAdapter<CustomShopInitEvent> {

    private Activity context;

    public CustomInitAdapter(Context context) {
        super(context, R.layout.item_lv_custom_init);
        // The cast makes an Activity a precondition: passing any other Context throws
        // ClassCastException at construction.
        this.context = (Activity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, without using convertView, so the watchers added
        // below always land on a fresh view and never pile up across items.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_custom_init, null);
        final CustomShopInitEvent entity = getItem(position);

        TextView mTvName = (TextView) convertView.findViewById(R.id.tv_name);
        EditTextItem mEtOweInit = (EditTextItem) convertView.findViewById(R.id.et_owe_init);
        TextItem mTiTdateQw = (TextItem) convertView.findViewById(R.id.ti_tdate);
        EditTextItem mEtNote = (EditTextItem) convertView.findViewById(R.id.et_note);

        // The amount field gets a FloorValueFilter set with two digits; the note field is capped
        // at 100 characters and passed through EmojiInputFilter.
        final InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        final InputFilter[] filterEdts = {new InputFilter.LengthFilter(100), new EmojiInputFilter()};
        //设置EditTextItem的过滤方法
        mEtOweInit.getEditText().setFilters(filters);
        mEtNote.getEditText().setFilters(filterEdts);

        mTvName.setText(entity.getName());
        mEtOweInit.setContent(NumberUtil.isZero2(entity.getInit_amount()));
        mTiTdateQw.setContent(entity.getTdate());
        mEtNote.setContent(entity.getNote());

        // Watchers are attached after the fields are filled, so filling them does not write back
        // into the item; each later edit replaces init_amount with NumberUtil.toString of the
        // typed text.
        mEtOweInit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.setInit_amount(NumberUtil.toString(s.toString()));
            }
        });

        mEtNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.setNote(s.toString());
            }
        });


        return convertView;
    }
}
