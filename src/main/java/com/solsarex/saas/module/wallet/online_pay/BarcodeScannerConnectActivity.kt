/*
 * Lets the user scan for Bluetooth devices, pick one and bond with it, then saves the chosen
 * address and reports success. onCreate registers mReceiver for found, bond-state-changed and
 * discovery-finished broadcasts, then either asks to enable Bluetooth or requests location
 * permission; both paths lead to search(). Tapping a row either succeeds at once, when
 * BluetoothUtil.getIsDevice accepts its address, or starts bonding and leaves the finish to
 * mReceiver on BOND_BONDED. position_cache carries the tapped row across to that later broadcast.
 * Both success paths do the same steps: store the address under "sp_bluetooth_address", post
 * UartBluetoothSuccess, set RESULT_OK and finish.
 */
package com.solsarex.saas.module.wallet.online_pay

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Util.SpUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BluetoothDeviceAdapter2
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.event.UartBluetoothSuccess
import com.solsarex.saas.util.BluetoothUtil
import com.solsarex.saas.util.ToastUtil

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_barcode_scanner_connect.*

class BarcodeScannerConnectActivity : ToolbarActivity() {

    // Stays null on hardware without Bluetooth; onCreate then skips enabling and permission, and
    // search() does nothing.
    private var btAdapter: BluetoothAdapter? = null
    // Set up in onCreate; mReceiver dismisses it only if it is showing when discovery finishes or
    // a bond state changes.
    private lateinit var progressDialog: ProgressDialog

    // Shared by the adapter, the receiver and the click listener; search() empties it and
    // ACTION_FOUND refills it without duplicate addresses.
    private val mBluetoothDeviceList = ArrayList<BluetoothDevice>()

    private var mAdapter = BluetoothDeviceAdapter2(mBluetoothDeviceList)
    // The "连接中" dialog shown while a bond is being created; mReceiver dismisses it when the bond
    // drops to BOND_NONE or reaches BOND_BONDED.
    private var dialog: ProgressDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner_connect)
        setToolbarTitle("连接扫码设备")
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        progressDialog = ProgressDialog(this)

        progressDialog.setMessage("加载中")
        progressDialog.setIndeterminate(false)
        progressDialog.setCanceledOnTouchOutside(false)
        val filter1 = IntentFilter(BluetoothDevice.ACTION_FOUND).apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)

        }
        // The receiver is registered before anything can call search(), so no ACTION_FOUND
        // broadcast from the first scan is missed.
        this.registerReceiver(mReceiver, filter1)


        val filter2 = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        this.registerReceiver(mReceiver, filter2)


        btAdapter = BluetoothAdapter.getDefaultAdapter()

        if (null != btAdapter) {
            if (!btAdapter!!.isEnabled) { // 判断蓝牙设备是否已打开
                val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                // The answer comes back in onActivityResult under request code 73, which starts
                // the permission request only on RESULT_OK.
                startActivityForResult(intent, 73)
            } else {
                requestPermission()
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, i ->
            if (i>=mBluetoothDeviceList.size){
                return@setOnItemClickListener
            }
            // Remembered so the later ACTION_BOND_STATE_CHANGED broadcast can look up which device
            // was tapped.
            position_cache=i
            // Discovery is stopped before bonding or finishing, so the scan does not keep running.
            btAdapter?.cancelDiscovery()
            val device = mBluetoothDeviceList[i]
            if (!device.address.isNullOrEmpty()) {
                val isDevice = BluetoothUtil.getIsDevice(btAdapter, device.address)
                if (isDevice) {
                    SpUtils.put("sp_bluetooth_address", device.address)//存蓝牙地址
                    ToastUtil.show("连接成功！")
                    EventBus.getDefault().post(UartBluetoothSuccess())
                    setResult(Activity.RESULT_OK)
                    finish()
                    return@setOnItemClickListener
                }

            }

             // Reached when the address is empty or getIsDevice returns false; bonding starts and
             // its outcome is handled only in mReceiver.
             dialog = ProgressDialog(this@BarcodeScannerConnectActivity)
            dialog?.setMessage("连接中")
            dialog?.setIndeterminate(false)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.show()
            // createBond is invoked reflectively
            BluetoothDevice::class.java.getMethod("createBond").invoke(device)
        }


        rl_refresh.setOnClickListener {
            search()
        }

    }

    // -1 means nothing has been tapped yet; bond broadcasts then never finish the screen.
    private var position_cache = -1
    // Cancels any running scan, clears the list and restarts discovery; new devices arrive one by
    // one through mReceiver.
    private fun search() {
        btAdapter?.let { btAdapter ->
            if (btAdapter.isDiscovering) {
                btAdapter.cancelDiscovery()
            }
            mBluetoothDeviceList.clear()
            mAdapter.notifyDataSetChanged()
            btAdapter.startDiscovery()
        }
    }

    private fun requestPermission() {
        // Scanning starts only when the permission is granted; a denial leaves the list empty
        // until the refresh button is pressed.
        RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe {
                if (it) {
                    search()
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == 73) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "打开蓝牙成功", Toast.LENGTH_LONG).show()
                requestPermission()
            } else {
                Toast.makeText(this, "打开蓝牙失败", Toast.LENGTH_LONG).show()
            }
        }

        if (requestCode == 74 && resultCode == Activity.RESULT_OK) {
            search()
        }

    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when {
                BluetoothDevice.ACTION_FOUND == intent?.action -> {
                    // 从intent中获取蓝牙设备
                    val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (null != device) {
                        // Devices without a name are skipped; a device reported twice, e.g. the
                        // same address in two ACTION_FOUND broadcasts, gives only one row.
                        if(!device.name.isNullOrEmpty()) {
                            var isExist = false
                            mBluetoothDeviceList.forEach {
                                if (it.address == device.address)  {
                                    isExist = true
                                }
                            }
                            if (!isExist)  mBluetoothDeviceList.add(device)
                            mAdapter.notifyDataSetChanged()
                        }

                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED == intent?.action -> {// 蓝牙搜索结束
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                }
                BluetoothDevice.ACTION_BOND_STATE_CHANGED == intent?.action -> {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    // A failed or removed bond closes the connecting dialog so the user can tap
                    // again.
                    if (device?.bondState == BluetoothDevice.BOND_NONE) {
                        dialog?.dismiss()
                    }
                    // The bounds check guards against the list having been cleared by a refresh
                    // after the tap.
                    if (device?.bondState == BluetoothDevice.BOND_BONDED&&position_cache!=-1 && mBluetoothDeviceList.size>position_cache) {
                        mBluetoothDeviceList[position_cache]?.address?.let{
                            ToastUtil.show("连接成功！")
                            dialog?.let {
                                if (it.isShowing){
                                    it.dismiss()
                                }
                            }
                            // Same success steps as the already-known path in the click listener.
                            SpUtils.put("sp_bluetooth_address", it)//存蓝牙地址
                            EventBus.getDefault().post(UartBluetoothSuccess())
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity is torn down.
        this.unregisterReceiver(mReceiver)
        super.onDestroy()
    }

    companion object {
        /**
         * Started for result with request code 91; the caller receives RESULT_OK only after a
         * device was accepted.
         */
        fun start(activity: Activity?) {
            val intent = Intent(activity, BarcodeScannerConnectActivity::class.java)
            activity?.startActivityForResult(intent, 91)
        }
    }

}
