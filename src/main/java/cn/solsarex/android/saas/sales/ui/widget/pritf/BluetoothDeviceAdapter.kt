/*
 * Binds each PrintSettingConfig to an item_bluetooth_device row, showing its name, an address, and
 * a connect marker when the device matches the saved printer address.
 */
package cn.solsarex.android.saas.sales.ui.widget.pritf

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.PrintSettingConfig

class BluetoothDeviceAdapter(items: ArrayList<PrintSettingConfig>) : BaseQuickAdapter<PrintSettingConfig, BaseViewHolder>(R.layout.item_bluetooth_device,items) {

    override fun convert(helper: BaseViewHolder, item: PrintSettingConfig) {
        if (!TextUtils.isEmpty(item.name)) {
            helper.setText(R.id.tv_name,item.name)
        } else {
            helper.setText(R.id.tv_name,"")
        }
        // When mac is empty, device_no is shown in its place.
        helper.setText(R.id.tv_address,if(!TextUtils.isEmpty(item.mac))item.mac else item.device_no)
        helper.setVisible(R.id.tv_connect,isConnected(item))
    }
    private fun isConnected(device:PrintSettingConfig): Boolean {
        var SpMac = SpUtils.getString("sp_printer_address")
        // An empty saved address always returns false, and a device with an empty mac can never
        // match a non-empty saved address, so neither shows the marker.
        if (!TextUtils.isEmpty(SpMac)&&SpMac.equals(device.mac))
            return true
        return false
    }

}
