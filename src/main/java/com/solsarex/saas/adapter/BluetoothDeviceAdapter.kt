/*
 * Lists print devices and marks the one treated as current with a check icon. Devices whose
 * model_type is "6", "7" or "8" also get a badge that turns green for "在线" or grey for "离线"
 * depending on status. Every other device gets an icon based on is_printer and no badge.
 * isConnected decides the check mark by comparing the item with values saved through SpUtils: the
 * cloud printer id for those three model types, and the last printer address for the rest.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.PrintSettingConfig
import com.solsarex.saas.view.roundview.RoundTextView

class BluetoothDeviceAdapter(items: ArrayList<PrintSettingConfig>) :
        BaseQuickAdapter<PrintSettingConfig, BaseViewHolder>(R.layout.item_bluetooth_device, items) {
    override fun convert(baseViewHolder: BaseViewHolder, item: PrintSettingConfig) {
        val iv_device_flag = baseViewHolder.getView<ImageView>(R.id.iv_device_flag)
        val tv_device_status = baseViewHolder.getView<RoundTextView>(R.id.tv_device_status)
        // An empty name clears tv_device_name.
        if (!TextUtils.isEmpty(item.name))
            baseViewHolder.setText(R.id.tv_device_name, item.name)
        else
            baseViewHolder.setText(R.id.tv_device_name, "")
        // When mac is null or empty, the device_no is shown in its place.
        baseViewHolder.setText(R.id.tv_device_mac, if (item.mac.isNullOrEmpty()) item.device_no else item.mac)
                .setGone(R.id.iv_select, !isConnected(item))
        if (item.model_type == "6" || item.model_type == "7" || item.model_type == "8") {
            iv_device_flag.setImageResource(R.mipmap.ic_print_device_flag)
            tv_device_status.visibility = View.VISIBLE
            // Only status "1" or "2" counts as online; any other value, null included, shows the
            // offline badge.
            if (item.status == "1" || item.status == "2") {
                tv_device_status.setText("在线")
                tv_device_status.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_0CC276))
            } else {
                tv_device_status.setText("离线")
                tv_device_status.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
            }
        } else {
            iv_device_flag.setImageResource(if (item.is_printer) R.mipmap.ic_print_device_flag else R.mipmap.ic_bluetooth_device_falg)
            // The badge is hidden for these devices, so a recycled row never keeps a badge from an
            // earlier bind.
            tv_device_status.visibility = View.GONE
        }
    }

    private fun isConnected(device: PrintSettingConfig): Boolean {
        var result = false
        // The model_type test here must match the one in convert, so the same devices that get a
        // badge are the ones checked by cloud printer id.
        if (device.model_type == "6" || device.model_type == "7" || device.model_type == "8") {
            result = SpUtils.getString("sp_cloud_printer_id") == device.id
        } else {
            val lastConnect = SpUtils.getString("sp_printer_address")
            // An empty saved address never matches, so no device is marked connected when nothing
            // has been saved.
            if (!TextUtils.isEmpty(lastConnect) && lastConnect == device.mac) {
                result = true
            }
        }
        return result
    }
}
