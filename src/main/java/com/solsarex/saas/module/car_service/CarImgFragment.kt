/*
 * Shows one image in a fragment. newInstance stores the given URL string under the img argument,
 * and onLoad reads it back and has Glide load it into iv_img of fragment_car_img.
 */
package com.solsarex.saas.module.car_service

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.ProgressFragment

class CarImgFragment : ProgressFragment() {
    companion object {
        fun newInstance(img: String?): CarImgFragment {
            val carImgFragement = CarImgFragment()
            val bundle = Bundle()
            bundle.putString("img", img)
            carImgFragement.arguments = bundle
            return carImgFragement
        }
    }


    override fun onLoad() {
        val url = arguments?.getString("img")
        // A null URL is passed to Glide as is. view!! requires onLoad to run after the view
        // exists.
        Glide.with(this).load(url).into(view!!.findViewById<ImageView>(R.id.iv_img))
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {

    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_car_img
    }


}
