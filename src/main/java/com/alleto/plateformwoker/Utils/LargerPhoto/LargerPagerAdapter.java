/*
 * Supplies a ViewPager with one full-page ImageView per photo in the list, loading each from its
 * path with Glide. instantiateItem creates the view, adds it to the container and returns it as
 * the page key. isViewFromObject matches that key by identity, and destroyItem removes the view.
 */
package com.alleto.plateformwoker.Utils.LargerPhoto;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per photo: an ImageView that fits the whole photo, loaded from its path by Glide.
 */
public class LargerPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * The list reference is kept as given, so after changing it the adapter must be told with
     * notifyDataSetChanged.
     */
    private ArrayList<AvatarBean> photos;

    public LargerPagerAdapter(Context context, ArrayList<AvatarBean> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Glide loads asynchronously, so the page stays empty until the image arrives.
        Glide.with(context).load(photos.get(position).getPhotoPath()).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
