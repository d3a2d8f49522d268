/*
 * Updates the car-code list after a successful remove request. It drops the entry at the captured
 * position, turns off edit mode on the adapter and refreshes the list. It then restores the add
 * and edit controls.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.TextView;

import com.solsarex.saas.adapter.CarCodeSelectAdapter;
import com.solsarex.saas.util.HttpObserver;

import java.util.List;

    class CarNumberRemoveObserver extends HttpObserver<Object> {
        final SalesDetailActivity activity;
        final List listTemp;
        final int position;
        final CarCodeSelectAdapter adapter;
        final TextView tvAdd;
        final TextView tvEdit;
        CarNumberRemoveObserver(SalesDetailActivity activity,List listTemp,int position,CarCodeSelectAdapter adapter,TextView tvAdd,TextView tvEdit){
            this.activity = activity;
            this.listTemp = listTemp;
            this.position = position;
            this.adapter = adapter;
            this.tvAdd = tvAdd;
            this.tvEdit = tvEdit;
        }
        @Override
        protected void onSucceed(Object data) throws Exception {
            // Because position is an int, this calls List.remove(int) and removes by index, not by
            // value. The index was captured when the observer was built, so the list must not
            // change before the response arrives.
            listTemp.remove(position);
            adapter.set_edit_enable(false);
            adapter.notifyDataSetChanged();
            tvAdd.setVisibility(View.VISIBLE);
            tvEdit.setText("编辑");
            // When the list is empty there is nothing left to edit, so the edit control is hidden.
            // For example, a one-item list reaches size 0 here.
            if(listTemp.size() <= 0){
                tvEdit.setVisibility(View.GONE);
            }
        }
    }
