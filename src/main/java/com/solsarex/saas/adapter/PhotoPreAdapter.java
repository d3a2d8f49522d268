/*
 * Pages through UploadImageEntity images in a ViewPager, one zoomable PhotoView page each, loaded
 * from its URL with Glide. The pager asks instantiateItem for a page, which is inflated and added
 * to the container, and destroyItem removes it again. The inflated root is also the page key, so
 * isViewFromObject compares by identity.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.UploadImageEntity;

import java.util.List;

public class PhotoPreAdapter extends PagerAdapter {
    private List<UploadImageEntity> imageEntityList;
    private Context context;

    public PhotoPreAdapter(Context context, List<UploadImageEntity> imageEntityList) {
        this.imageEntityList = imageEntityList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is kept by reference and read on each call, so changes to it need
        // notifyDataSetChanged on this adapter.
        return imageEntityList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_photo_pre, null);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        // Glide loads the image into the PhotoView after this call returns; position must be a
        // valid index into the list.
        Glide.with(context).load(imageEntityList.get(position).getUrl()).into(photoView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
