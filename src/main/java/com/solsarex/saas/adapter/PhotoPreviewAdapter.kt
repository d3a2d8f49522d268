/*
 * Shows a list of image references as ViewPager pages. Each page inflates a fresh zoomable photo
 * view and loads the image into it with Glide. Pages are added to and removed from the container
 * directly.
 */
package com.solsarex.saas.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.solsarex.saas.R

class PhotoPreviewAdapter(private val context: Context, private val imageEntityList: List<Int>) : PagerAdapter() {
    override fun getCount(): Int {
        return imageEntityList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page view itself is the key object returned by instantiateItem, so an identity match
        // finds the page.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = View.inflate(context, R.layout.item_photo_pre, null)
        val photoView = itemView.findViewById<PhotoView>(R.id.photo_view)
        Glide.with(context).load(imageEntityList[position]).into(photoView)
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes exactly the view that instantiateItem added for this page.
        container.removeView(obj as View?)
    }
}
