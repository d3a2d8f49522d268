/*
 * Creates and shows one of three date or hour picker dialogs on the stored context. It keeps the
 * last dialog of each kind, so a later show call can reuse it with new arguments instead of
 * building it again. The context must be an Activity, because each build casts it. The listener
 * passed in receives the picked values when the dialog confirms.
 */
package com.solsarex.saas.util.dateSelect

import android.app.Activity
import android.content.Context

class DateSelectUtils {

    var mDialog: DateRangeSelectDialog? = null
    private var mDialog2: DateRangeSelectDialog2? = null
    private var mDialog3: DateRangeSelectDialog3? = null

    lateinit var context: Context

    /**
     * Default for the dismissFlag argument of showDateDialog; only the two-argument constructor
     * changes it from true.
     */
    private var mDismissFlag = true

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, dismissFlag: Boolean) {
        this.context = context
        this.mDismissFlag = dismissFlag
    }

    fun interface Listener {
        fun onConfirm(startDate: String, endDate: String)
    }

    fun showDateDialog(startDate: String?,
                       endDate: String?,
                       listener: Listener,
                       selectIndex: Int = 0,
                       dismissFlag: Boolean = mDismissFlag,
                       showTimeRangeType:Int = 0,
                       isTimeLimit:Boolean = false,dateType: Int = 0) {
        mDialog = DateRangeSelectDialog(context as Activity, startDate, endDate,
                listener,selectIndex,dismissFlag,showTimeRangeType,isTimeLimit,dateType)
        mDialog?.show()
    }

    /**
     * Reuses the dialog built by the last showDateDialog call; if none was built yet, both safe
     * calls do nothing and no dialog appears.
     */
    fun showDialog(startDate: String?,endDate: String?, listener: Listener) {
        mDialog?.setListener(startDate,endDate,listener)
        mDialog?.show()
    }

    interface TimeListener{
        fun onConfirm(dateType:String,date: String?,quarter:String?)
    }

    fun showDateDialog2(mSelectDate:String?,quarter:String?,listener:TimeListener,dateType:Int=0){
        mDialog2 = DateRangeSelectDialog2(context as Activity,mSelectDate,quarter, listener, dateType)
        mDialog2?.show()
    }

    fun showDialog2(listener:TimeListener){
        mDialog2?.setListener(listener)
        mDialog2?.show()
    }


    interface HourListener{
        fun onConfirm(position: String)
    }

    fun showDateDialog3(mSelectDate: String?, listener: HourListener){//小时选择器
        mDialog3 = DateRangeSelectDialog3(context as Activity,mSelectDate,listener)
        mDialog3?.show()
    }

    /**
     * Only the first kind of dialog is dismissed here, and only while it is showing.
     */
    fun dismiss() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

}
