/*
 * Extends the platform horizontal scroll view to report each scroll change to one optional
 * listener and to let an integer mode change touch handling. The mode is set by setType and read
 * on every touch event.
 */
package com.solsarex.saas.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class CustomHorizontalScrollView : HorizontalScrollView{

    /**
     * Only the value 1 changes touch handling; the default 0 keeps normal scrolling.
     */
    private var type:Int = 0

    fun setType(type: Int) {
        this.type = type
    }

    interface OnCustomScrollChangeListener {
        fun onCustomScrollChange(listener : CustomHorizontalScrollView,scrollX : Int, scrollY : Int, oldScrollX : Int, oldScrollY : Int)
    }

    private var listener : OnCustomScrollChangeListener? = null

    fun setOnCustomScrollChangeListener(listener: OnCustomScrollChangeListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Reported after super, so the listener sees offsets already applied; skipped while no
        // listener is set.
        listener?.onCustomScrollChange(this,l, t, oldl, oldt)
    }

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    super(context, attrs, defStyleAttr)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if(type == 1){
            var integer = ev?.action
            // In mode 1 a down event is not consumed, so this view does not claim the gesture from
            // its start; every other action reaches super either way.
            if (integer == MotionEvent.ACTION_DOWN) return false
            if(integer == MotionEvent.ACTION_MOVE
            ||integer == MotionEvent.ACTION_UP
            ||integer == MotionEvent.ACTION_CANCEL
            ||integer == MotionEvent.ACTION_POINTER_DOWN
            ||integer == MotionEvent.ACTION_POINTER_UP
            )return super.onTouchEvent(ev)
        }
        return super.onTouchEvent(ev)
    }



}
