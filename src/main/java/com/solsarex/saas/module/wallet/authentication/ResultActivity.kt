/*
 * Shows the review result of a wallet authentication application identified by the apply_id extra.
 * For type 1 it fetches a PersonalApply from WalletService and switches the layout between a
 * pending panel and a failed panel. When the outcome needs no result page, it leaves the screen
 * instead. A succeeded status is posted on EventBus and the activity closes, while an empty status
 * sends the user back to AuthenticationActivity. Returning here with RESULT_OK and request code 83
 * repeats the same status load.
 */
package com.solsarex.saas.module.wallet.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.wallet.PersonalApply
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.roundview.RoundTextView
import de.greenrobot.event.EventBus

class ResultActivity : ToolbarActivity() {

    companion object {
        fun start(context: Context?, type: Int, applyId: String?) {
            // A null context makes this a no-op; type picks the branch in onCreate, and applyId
            // may be null.
            if (context == null) return
            val intent: Intent = Intent(context, ResultActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("apply_id", applyId)
            context?.startActivity(intent)
        }
    }

    internal var mApplyId: String? = null
    private var mType = 0
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        // A missing type extra defaults to 0, which takes the non-personal branch.
        mType = getIntent().getIntExtra("type", 0)
        mApplyId = getIntent().getStringExtra("apply_id")
        if (mType == 1) {
            getPersonalStatus()
        } else {
            getCompanyStatus()
        }
    }
    private fun getCompanyStatus() {

    }
    private fun getPersonalStatus() {
        // Each call issues a fresh request, which onActivityResult relies on to reload the status.
        WalletService.getApplyDetail(mApplyId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<PersonalApply?>() {
                    override fun onSucceed(data: PersonalApply?) {
                        // Both state panels are hidden first so that only the one chosen below is
                        // shown, which matters when this runs again after onActivityResult.
                        val viewStateChecking: LinearLayout = findViewById(R.id.view_state_checking)
                        viewStateChecking.visibility = View.GONE
                        val viewStateFail: LinearLayout = findViewById(R.id.view_state_fail)
                        viewStateFail.visibility = View.GONE
                        val imgState: ImageView = findViewById(R.id.img_state)
                        // The image is hidden only for an empty status; a null data or status is
                        // unequal to the empty string, so the image stays visible.
                        imgState.visibility = if (data?.applicationStatus != "") View.VISIBLE else View.GONE
                        // The constants sit on the left of each comparison, so a null status
                        // matches none of the named cases and ends in the final else branch.
                        if ("succeeded" == data?.applicationStatus) {
                            // The PersonalApply is posted on the default EventBus for subscribers
                            // elsewhere, and then this screen closes.
                            EventBus.getDefault().post(data)
                            finish()
                        } else if ("failed" == data?.applicationStatus) {
                            setToolbarTitle("审核失败")
                            val viewStateFail1: LinearLayout = findViewById(R.id.view_state_fail)
                            viewStateFail1.visibility = View.VISIBLE
                            val imgState1: ImageView = findViewById(R.id.img_state)
                            imgState1.setImageResource(R.mipmap.certification_state_02)
                            val tvFailReason: TextView = findViewById(R.id.tv_fail_reason)
                            tvFailReason.text = "失败原因：" + data?.failureMsgs
                            val roundTextView: RoundTextView = findViewById(R.id.tv_modify)
                            // The modify button reopens the edit form with this response's data;
                            // each failed load replaces the listener with one holding the newer
                            // data.
                            roundTextView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    AuthenticationActivity.startEditPersonal(this@ResultActivity, data)
                                }
                            })
                        } else if ("" == data?.applicationStatus) {
                            // An empty status restarts AuthenticationActivity with type 1 and the
                            // same apply id, and this screen closes instead of showing a result.
                            AuthenticationActivity.start(this@ResultActivity, 1, mApplyId)
                            finish()
                        } else {
                            // Any other status, including null, is shown as submitted and awaiting
                            // review, together with the submit time.
                            setToolbarTitle("提交成功")
                            val viewStateChecking2: LinearLayout = findViewById(R.id.view_state_checking)
                            viewStateChecking2.visibility = View.VISIBLE
                            val imgState2: ImageView = findViewById(R.id.img_state)
                            imgState2.setImageResource(R.mipmap.certification_state_01)
                            val tvSubmitTime: TextView = findViewById(R.id.tv_submit_time)
                            tvSubmitTime.text = "提交时间：" + data?.submitTime
                        }
                    }
                })
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; request code 83 reloads the status on the same
        // branch that onCreate chose from mType.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 83) {
            if (mType == 1) {
                getPersonalStatus()
            } else {
                getCompanyStatus()
            }
        }
    }


}
