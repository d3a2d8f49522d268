/*
 * Shows each BluetoothDevice's name and hardware address in two text views, with no selection
 * state.
 */
package com.solsarex.saas.adapter

import android.bluetooth.BluetoothDevice
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

class BluetoothDeviceAdapter2(data: MutableList<BluetoothDevice>) :
    BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.item_list_blue_tooth, data) {
    override fun convert(holder: BaseViewHolder, item: BluetoothDevice) {
        holder.getView<TextView>(R.id.tv_device_name).text=item.name
        holder.getView<TextView>(R.id.tv_device_mac).text=item.address
    }
}
