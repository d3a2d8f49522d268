package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.adapter.AgentOrderGoodAdapter
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapterNew
import com.solsarex.saas.adapter.JointOrderGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.UploadImageEntity

/**
 * 代销出库详情
 */
class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {
    /**
     * The lateinit presenter and adapters must be assigned before first use, or Kotlin throws
     * UninitializedPropertyAccessException. The split adapters are nullable instead and may stay
     * null.
     */
    private lateinit var agentOrderDetailPresenter: AgentOrderDetailPresenter
    private lateinit var agentOrderGoodAdapter: AgentOrderGoodAdapter
    private lateinit var jointOrderGoodAdapter: JointOrderGoodAdapter
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapterNew
    private var splitGoodAdapter: AgentOrderGoodAdapter? = null
    private var splitJointGoodAdapter: JointOrderGoodAdapter? = null
    private var agentOrderDetail: AgentOrderDetail? = null
    private var agentId: String? = null
    private var ownerId: String? = null                 //销售商id
    private var agentUserId: String? = null             //货主id
    private var warehouseId: String? = null             //货主存放的仓库id
    private var isOpenShareFeeOwnExtraCharge: Boolean = false //是否赊账后返佣货主
    private var isOpenShareFeeAgentExtraCharge: Boolean = false //是否赊账后返佣商铺
    private var isModify: Boolean = false               //是否是修改 若是修改不可添加仓库 type==1
    private var mSubmitFlag: Boolean = false            //标记提交的按钮是不是续录
    private var isCheck: Boolean = true                 //是否进行仓库库存的更新(在外联出库时候为false)
    private var mType: Int = 1                          //入库类型
    private var onSearchEnable = true
    private var goodsList: ArrayList<ProductBean> = ArrayList()
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()
    private var splitGoodsList: ArrayList<ProductBean> = ArrayList()
    private var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()
    private var selectImage: ArrayList<LocalMedia> = ArrayList()
    private var agentExtraList: ArrayList<AgentChargeFeeEntity> = ArrayList()
    private var ownExtraList: ArrayList<AgentChargeFeeEntity> = ArrayList()
    private lateinit var uploadImageAdapter: UploadImageCommonAdapter
    private var isCanChange: Boolean = false //商品是否可以交换
    private var isBoardSelectGood: Boolean = false
    private var initPlatePosition: Int = 0

    private var cloudPrintFlag: Boolean = false

    companion object {
        fun start(context: Activity?, agentId: String?, isModify: Boolean) {
            val i = Intent(context, AgentOrderDetailNewActivity::class.java)
            // The id and flag travel as extras under "ID" and "intent_boolean_value"; reading them
            // back needs exactly these keys.
            i.putExtra("ID", agentId)
            i.putExtra("intent_boolean_value", isModify)
            // With a null context nothing is started; the Intent is built and then dropped.
            context?.let {
                if (isModify) {
                    // The request code is 67 when isModify is true and 16 otherwise, so the
                    // caller's onActivityResult can tell the two launches apart by requestCode.
                    it.startActivityForResult(i, 67)
                } else {
                    it.startActivityForResult(i, 16)
                }
            }
        }
    }
}
