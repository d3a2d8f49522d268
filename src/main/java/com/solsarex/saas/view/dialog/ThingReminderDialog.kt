/*
 * Shows a list of pending MessageEntity items in a borderless, full-width dialog and lets the user
 * agree to or refuse each one. newInstance stores the list in the fragment arguments under
 * "thingReminderList". onCreateView styles the window, and initView reads the list back, sizes the
 * scroll area and wires the adapter's child clicks. Refusing, and agreeing on items whose type
 * isn't "21", go through a confirmation dialog and then dealMessage, which sends status "1" or "2"
 * to MessageService and closes this dialog on success. Agreeing on a type "21" item instead opens
 * the activity mapped from the item's action target.
 */
package com.solsarex.saas.view.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ThingReminderDialogAdapter
import com.solsarex.saas.constant.MessageToDoList
import com.solsarex.saas.entity.JoinAgreeNotifyEvent
import com.solsarex.saas.entity.MessageDealParams
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.service.MessageService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.HttpObserver

import de.greenrobot.event.EventBus

class ThingReminderDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window styling happens here, before the layout is inflated, because a window feature
        // must be requested before content is added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The 38dp left and right insets on the decor view, together with MATCH_PARENT width,
            // keep the dialog a fixed margin away from the screen edges; the vertical padding is 5
            // raw pixels.
            it.decorView.setPadding(DensityUtil.dip2px(it.context, 38f), 5, DensityUtil.dip2px(it.context, 38f), 5)
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = attributes
        }
        var view = inflater.inflate(R.layout.layout_thing_reminder_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        val scrollView = view.findViewById(R.id.scrollView) as NestedScrollView
        val rcyReminder = view.findViewById(R.id.rcy_reminder) as RecyclerView
        val tvClose = view.findViewById(R.id.tv_close) as TextView
        // The cast requires the list under this key, so the fragment must be built through
        // newInstance; with no arguments the cast throws.
        val arguments = arguments?.getParcelableArrayList<MessageEntity>("thingReminderList") as ArrayList<MessageEntity>
        rcyReminder.layoutManager = LinearLayoutManager(context)

        // Three or more items cap the scroll area at 280dp so the rest scroll; with two or fewer
        // items it wraps its content.
        if (arguments.size > 2){
            scrollView.layoutParams.height = DisplayUtil.dip2px(context, 280f)
        }else{
            scrollView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // The local lazy delegate is created on first access, which is the adapter assignment on
        // the next line.
        val thingReminderDialogAdapter by lazy {
            ThingReminderDialogAdapter(arguments)
        }
        rcyReminder.adapter = thingReminderDialogAdapter
        // Only the refuse and agree views are routed to the child-click listener below.
        thingReminderDialogAdapter.addChildClickViewIds(R.id.tv_refuse,R.id.tv_agree)
        thingReminderDialogAdapter.setOnItemChildClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as MessageEntity
            if (view.id == R.id.tv_refuse){
                showRefuseDialog(item.message_id)
            }else if(view.id == R.id.tv_agree){
                // Type "21" items skip confirmation. They navigate only when MessageToDoList maps
                // the action target to an entry; otherwise the tap does nothing and the dialog
                // stays open.
                if (item.type == "21"){

                    if (MessageToDoList.ToDo.getMessage(item.actions?.target) != null) {
                        startActivity(Intent(context, MessageToDoList.ToDo.getMessage(item.actions?.target).activity)
                                .putExtra("applyPhone", MessageToDoList.ToDo.getId(item.actions?.params, item.actions?.target))
                                .putExtra("messageId", item.message_id))
                        dismiss()
                    }

                }else{
                    showAgreeDialog(item.message_id)
                }
            }
        }

        tvClose.setOnClickListener {
            dismiss()
        }
    }

    private fun showAgreeDialog(messageId:String) {
        // The fragment must be attached, because a null context throws here.
        MaterialDialog.Builder(context?:throw NullPointerException())
                .title("提示")
                .content("确定同意加入？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    if (!ClickUtils.isFastDoubleClick()){
                        dealMessage(messageId,"1")

                    }
                }
                .show()
    }

    /**
     * Status "1" means agree and "2" means refuse, as passed by showAgreeDialog and
     * showRefuseDialog.
     */
    private fun dealMessage(messageId: String, status: String) {
        val params = MessageDealParams()
        params.message_id = messageId
        params.status = status
        MessageService.dealMessage(params)
                .compose<Any>(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<Any>(){
                    // Dismissal happens only in onSucceed. Agreement also posts
                    // JoinAgreeNotifyEvent on the default EventBus for any subscribers.
                    override fun onSucceed(t: Any?) {
                        if (status == "1") EventBus.getDefault().post(JoinAgreeNotifyEvent())
                        dismiss()
                    }

                })
    }

    private fun showRefuseDialog(messageId: String) {
        MaterialDialog.Builder(context?:throw NullPointerException())
                .title("提示")
                .content("确定拒绝加入？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    if (!ClickUtils.isFastDoubleClick()){
                        dealMessage(messageId,"2")
                    }
                }
                .show()
    }




    private var listener: OnClickListener? = null
    interface OnClickListener{
        fun onListener()
    }

    fun setOnClickListener(l: OnClickListener){
        this.listener = l
    }



    companion object {
        /**
         * The key used here must match the one initView reads.
         */
        fun newInstance(thingReminderList: ArrayList<MessageEntity>): ThingReminderDialog {

            val args = Bundle()
            args.putParcelableArrayList("thingReminderList",thingReminderList)
            val fragment = ThingReminderDialog()
            fragment.arguments = args
            return fragment
        }
    }



}
