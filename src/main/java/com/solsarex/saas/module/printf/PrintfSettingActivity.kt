/*
 * Lets the user choose a printer type from a popup and then lists the devices for that type. For
 * cloud types the list comes from PrintfSettingPresenter through returnCloudPrintfConfig; for
 * Bluetooth it is the bonded devices plus those that discovery reports through receiver.
 * returnPrintfConfig fills printerNames, which marks the Bluetooth devices that look like
 * printers. Picking a device either saves the cloud id or bonds and connects the Bluetooth device,
 * and a pending bond is finished by the receiver. loadDevices is the reload path used on start, on
 * a type change, on refresh and after returning from other screens.
 */
package com.solsarex.saas.module.printf

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Util.SpUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BluetoothDeviceAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.PrintSettingConfig
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.RDPrintUtils
import com.solsarex.saas.view.pop.PrintTypeSelectPop

/**
 * 打印设备：picks the ticket printer the print helpers use. Type "B" is a Bluetooth printer (paired
 * or found nearby; the chosen one's MAC goes to "sp_printer_address" and it is connected); the
 * cloud types "D" 得实, "E" 芯烨 and "G" 芯烨标签 list the shop's cloud printers and keep the chosen
 * one's id in "sp_cloud_printer_id". The type goes to "sp_printer_type".
 */
@SuppressLint("MissingPermission")
class PrintfSettingActivity : ToolbarActivity() {

    /**
     * deviceList is the list the adapter was built with, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private val presenter = PrintfSettingPresenter(this)
    private val deviceList = ArrayList<PrintSettingConfig>()
    private val deviceAdapter = BluetoothDeviceAdapter(deviceList)
    /**
     * Null when the phone has no Bluetooth; it is set in onCreate before the first loadDevices.
     */
    private var btAdapter: BluetoothAdapter? = null

    /** Names of the printer models the server knows; a found device with such a name is a printer. */
    private val printerNames = HashSet<String>()
    /**
     * Starts from the saved type; an empty or missing value means "B".
     */
    private var printerType: String = "B"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printf_setting)
        setToolbarTitle("打印设备")
        printerType = SpUtils.getString("sp_printer_type").takeUnless { it.isNullOrEmpty() } ?: "B"
        val rvDevice = findViewById<RecyclerView>(R.id.rv_device)
        rvDevice.layoutManager = LinearLayoutManager(this)
        rvDevice.adapter = deviceAdapter
        deviceAdapter.setOnItemClickListener { _, _, position -> selectDevice(deviceList[position]) }

        findViewById<View>(R.id.ll_printer_type).setOnClickListener { showPrintTypeSelectPop(it) }
        findViewById<View>(R.id.tv_refresh).setOnClickListener { loadDevices() }
        findViewById<View>(R.id.tv_cloud_manage).setOnClickListener { PrintCloudSettingActivity.start(this) }
        findViewById<View>(R.id.tv_tutorial).setOnClickListener { PrinterConnectionTutorialActivity.start(this) }

        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        // Registered before the first discovery starts and unregistered in onDestroy, so found
        // devices and bond changes arrive only while this screen lives.
        registerReceiver(receiver, filter)
        btAdapter = BluetoothAdapter.getDefaultAdapter()
        // getPrinterConfig runs alongside the device load, so its reply may come after devices are
        // listed; this is why returnPrintfConfig marks them again.
        presenter.getPrinterConfig()
        showType()
        loadDevices()
    }

    private fun showType() {
        findViewById<TextView>(R.id.tv_printer_type).text = when (printerType) {
            "D" -> "得实云打印机"
            "E" -> "芯烨云打印机"
            "G" -> "芯烨标签云打印机"
            else -> "蓝牙打印机"
        }
        // The cloud printer management link is shown only for the cloud types.
        findViewById<View>(R.id.tv_cloud_manage).visibility = if (isCloud()) View.VISIBLE else View.GONE
    }

    /**
     * Any type other than D, E and G, including A and C, is handled as Bluetooth.
     */
    private fun isCloud() = printerType == "D" || printerType == "E" || printerType == "G"

    private fun showPrintTypeSelectPop(anchor: View) {
        val pop = PrintTypeSelectPop(this)
        pop.setOnClickListener(object : PrintTypeSelectPop.OnClickListener {
            override fun onClick(state: Int) {
                // The popup index maps to a type letter: 0 "A", 1 "B", 2 "C", 3 "D", 4 "E". The
                // choice is not saved here; only selecting a device writes sp_printer_type.
                printerType = arrayOf("A", "B", "C", "D", "E")[state]
                pop.disMiss()
                showType()
                loadDevices()
            }
        })
        pop.show(anchor)
    }

    private fun loadDevices() {
        // The list is emptied first, so after a type change the old type's devices do not show
        // while the new ones load.
        deviceList.clear()
        deviceAdapter.notifyDataSetChanged()
        if (isCloud()) {
            presenter.getCloudConfig(printerType)
            return
        }
        val adapter = btAdapter
        if (adapter == null) {
            ToastUtil.show("该设备不支持蓝牙")
            return
        }
        if (!adapter.isEnabled) {
            // Request code 73 sends the answer to onActivityResult, which reloads if Bluetooth is
            // now on.
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 73)
            return
        }
        // Paired devices show at once; discovery adds the rest through receiver.
        adapter.bondedDevices?.forEach { addDevice(it) }
        RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe { granted ->
                if (granted) {
                    // A running scan is restarted rather than left to finish.
                    if (adapter.isDiscovering) adapter.cancelDiscovery()
                    adapter.startDiscovery()
                }
            }
    }

    private fun addDevice(device: BluetoothDevice) {
        // Devices without a name are skipped, and a MAC already in the list is not added twice,
        // since discovery can report one device many times and paired devices are also found.
        if (device.name.isNullOrEmpty() || deviceList.any { it.mac == device.address }) return
        deviceList.add(PrintSettingConfig(name = device.name, mac = device.address, is_printer = isPrinterName(device.name)))
        deviceAdapter.notifyDataSetChanged()
    }

    /**
     * Case-insensitive substring match: with "P58" in printerNames, a device named "xp-p58 01"
     * counts as a printer. Nothing matches before the server list arrives.
     */
    private fun isPrinterName(name: String?) = name != null && printerNames.any { name.contains(it, true) }

    private fun selectDevice(item: PrintSettingConfig) {
        if (isCloud()) {
            // The cloud choice writes the id and the type together.
            SpUtils.put("sp_cloud_printer_id", item.id)
            SpUtils.put("sp_printer_type", printerType)
            deviceAdapter.notifyDataSetChanged()
            ToastUtil.show("设置成功")
            return
        }
        // The device is rebuilt from the stored MAC, and discovery is stopped before bonding or
        // connecting.
        val device = btAdapter?.getRemoteDevice(item.mac) ?: return
        btAdapter?.cancelDiscovery()
        if (device.bondState != BluetoothDevice.BOND_BONDED) {
            // Pairing first; the bond broadcast finishes the choice.
            device.createBond()
            return
        }
        connect(device)
    }

    private fun connect(device: BluetoothDevice) {
        // The MAC and type are saved before RDPrintUtils.connect is called, and the success toast
        // follows that call.
        SpUtils.put("sp_printer_address", device.address)
        SpUtils.put("sp_printer_type", "B")
        RDPrintUtils.connect(this, device)
        deviceAdapter.notifyDataSetChanged()
        ToastUtil.show("连接成功！")
    }

    /** The cloud printers of the chosen type (PrintfSettingPresenter.getCloudConfig). */
    fun returnCloudPrintfConfig(list: List<PrintSettingConfig>?) {
        // The reply replaces the whole list; a null list leaves it empty and shows tv_empty.
        deviceList.clear()
        list?.let { deviceList.addAll(it) }
        deviceAdapter.notifyDataSetChanged()
        findViewById<View>(R.id.tv_empty).visibility = if (deviceList.isEmpty()) View.VISIBLE else View.GONE
    }

    /** The printer models the server knows (PrintfSettingPresenter.getPrinterConfig). */
    fun returnPrintfConfig(list: List<PrintSettingConfig>?) {
        printerNames.clear()
        list?.forEach { config -> config.name?.takeIf { it.isNotEmpty() }?.let { printerNames.add(it) } }
        // Only entries with an empty model_type are checked again against the new names; the
        // others keep their is_printer.
        deviceList.forEach { if (it.model_type.isNullOrEmpty()) it.is_printer = isPrinterName(it.name) }
        deviceAdapter.notifyDataSetChanged()
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A broadcast without a device extra is ignored.
            val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> if (!isCloud()) addDevice(device)
                BluetoothDevice.ACTION_BOND_STATE_CHANGED ->
                    if (device.bondState == BluetoothDevice.BOND_BONDED && !isCloud()) connect(device)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 73) {
            if (btAdapter?.isEnabled == true) loadDevices() else ToastUtil.show("打开蓝牙失败")
        }
        // Back from the cloud printer list: show the printers as they now are.
        if (requestCode == 162 && isCloud()) loadDevices()
    }

    override fun onDestroy() {
        // Discovery belongs to the adapter, not to this screen, so it is stopped here before the
        // receiver is removed.
        btAdapter?.cancelDiscovery()
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    companion object {
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, PrintfSettingActivity::class.java))
        }
    }
}
