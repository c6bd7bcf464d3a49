/*
 * Shows a swipeable pager of photos read from the launching Intent, starting at a given index and
 * keeping a "current/total" label in step with the selected page. onCreate reads the "photos" list
 * and "position" extras, then initPhoto builds the adapter over that list. The back label simply
 * finishes the activity.
 */
package com.alleto.plateformwoker.Utils.LargerPhoto;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LargerPhoto.view.HackyViewPager;

import java.util.ArrayList;

public class ShowLargerPhotoActivity extends BaseActivity {

    private HackyViewPager viewPager;
    private TextView mTvBack;
    private TextView mTvIndex;
    private LargerPagerAdapter largerPagerAdapter;
    private ArrayList<AvatarBean> photos;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_larger_photo);
        super.onCreate(savedInstanceState);
        photos = (ArrayList<AvatarBean>) getIntent().getSerializableExtra("photos");
        position = getIntent().getIntExtra("position", 0);
        initPhoto();
    }

    @Override
    public void initViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void setListener() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Must run after initViews, since it uses the viewPager and mTvIndex that initViews looks up.
     */
    public void initPhoto() {

        largerPagerAdapter = new LargerPagerAdapter(mContext,photos);
        viewPager.setAdapter(largerPagerAdapter);
        viewPager.setCurrentItem(position);
        // Labels are one-based: position 2 with 5 photos shows "3/5".
        mTvIndex.setText(String.valueOf(position + 1) + "/"
                + String.valueOf(photos.size()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvIndex.setText(String.valueOf(position + 1) + "/"
                        + String.valueOf(photos.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
