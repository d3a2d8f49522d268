/*
 * Connects to a Bluetooth serial device whose address was saved under "sp_bluetooth_address", and
 * joins its text reads into one scan result. initBluetooth builds the Uart through UartFactory
 * with mUartCallback. The first chunk of a burst schedules mRunnable 500 ms later. Meanwhile,
 * later chunks are appended to mScanStr on the UI thread. close drops a still-pending post.
 */
package com.solsarex.saas.util

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Handler
import com.blankj.utilcode.util.LogUtils
import com.itonsoft.uart.Uart
import com.itonsoft.uart.UartCallback
import com.itonsoft.uart.UartFactory
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.event.UartResult
import de.greenrobot.event.EventBus

class UartManager(context: Activity) {
    private var mBluetoothAdapter: BluetoothAdapter? = null
    private var mUart: Uart? = null
    private var context: Activity = context
    /**
     * Last length reported by uartRead(Int); it is read before switching threads and cuts the next
     * text chunk.
     */
    private var mLength: Int = 0
    private var mConnectedUart = false
    private var mHandler: Handler = Handler()
    /**
     * True until a chunk arrives, so each burst schedules only one delayed post.
     */
    private var mIsFirst = true
    private var mScanStr = ""

    // 扫码数据收集结束后发送结果
    private var mRunnable = object : Runnable {
        // Strips blanks through StringUtils.replaceBlank and posts the text on EventBus. Resetting
        // mIsFirst and mScanStr lets the next chunk open a new 500 ms window.
        override fun run() {
            val result = UartResult()
            result.content = StringUtils.replaceBlank(mScanStr)
            EventBus.getDefault().post(result)
            mIsFirst = true
            mScanStr = ""
        }

    }

    var mUartCallback: UartCallback = object : UartCallback {
        override fun uartFindDeviceEnd(devices: MutableList<BluetoothDevice>?) {
        }

        override fun uartFindEndNg() {
        }

        override fun uartRead(data: ByteArray?) {
        }

        override fun uartState(code: String?) {
            LogUtils.d("state:$code")
        }

        override fun uartRead(code: String?) {
            val length = mLength
            context.runOnUiThread {
                LogUtils.d("read:$code")
                if (mIsFirst) {
                    mScanStr = ""
                    mHandler.postDelayed(mRunnable, 500)
                }
                mIsFirst = false
                // Keeps only the first mLength characters of the chunk.
                mScanStr = mScanStr + code?.substring(0, length)
            }
        }

        override fun uartRead(length: Int) {
            mLength = length
        }

    }

    fun initBluetooth() {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (mBluetoothAdapter != null && mBluetoothAdapter!!.isEnabled) {
                // Nothing connects when no address was saved or the adapter is missing or off; any
                // exception is only logged.
                val address = SpUtils.getString("sp_bluetooth_address")
                LogUtils.d("address:$address")
                if (!address.isNullOrEmpty()) {
                    val device = mBluetoothAdapter!!.getRemoteDevice(address)
                    mUart = UartFactory.getUart(context, device, mUartCallback)
                    if (mUart != null) {
                        mUart!!.uartConnected(device)
                    }
                    mConnectedUart = true
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }

    fun close() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable)
        }
    }
}
