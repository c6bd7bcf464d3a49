/*
 * The photo paths and the selection live in two lists that the adapter and the handlers share.
 * loadPhotos fills photoList from MediaStore once read permission is held, a tap on a thumbnail
 * toggles its path in selectList within the maxSize limit and redraws the grid, and the confirm
 * button returns selectList. Permission is checked at creation; when it is missing on API 23 or
 * later it is requested, and the answer arrives in onRequestPermissionsResult.
 */
package com.alleto.plateformwoker.View.PhotoSelect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.Utils.recycleViewUtils.CommonAdapter;
import com.alleto.plateformwoker.Utils.recycleViewUtils.base.ViewHolder;
import com.alleto.plateformwoker.View.TitleView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images (MediaStore). The user ticks up to "max_select_size" of them and
 * confirms; the result is RESULT_OK with the absolute paths in "default_select_array".
 */
public class PhotoPickerActivity extends BaseActivity {

    private static final int REQUEST_READ_STORAGE = 1;

    private CommonAdapter<String> adapter;
    private List<String> photoList;
    private ArrayList<String> selectList;
    private int maxSize;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_picker);
        super.onCreate(savedInstanceState);
        // The limit defaults to 8. A caller that asks for single selection gets 1, whatever limit
        // it passed.
        maxSize = getIntent().getIntExtra("max_select_size", 8);
        if (!getIntent().getBooleanExtra("is_multi_select", true)) {
            maxSize = 1;
        }
        // showCount writes into btn_confirm, which only initViews assigns, so the views must
        // already be set up at this point.
        showCount();
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadPhotos();
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleClik(null, null);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photo);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoList = new ArrayList<>();
        selectList = new ArrayList<>();
        // The adapter is given photoList itself, so loadPhotos only needs to add to that list and
        // notify.
        adapter = new CommonAdapter<String>(mContext, R.layout.item_photo_picker, photoList) {
            @Override
            protected void convert(ViewHolder holder, final String path, int position) {
                Glide.with(mContext).load(path).centerCrop().error(R.drawable.empty_photo)
                        .into((ImageView) holder.getView(R.id.iv_photo));
                ((CheckBox) holder.getView(R.id.cb_select)).setChecked(selectList.contains(path));
                holder.setOnClickListener(R.id.iv_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectList.contains(path)) {
                            selectList.remove(path);
                        } else if (selectList.size() < maxSize) {
                            selectList.add(path);
                        } else {
                            ToastUtils.showShortToast(mContext, "最多只能选择" + maxSize + "张图片");
                            return;
                        }
                        // The whole grid is redrawn because the tapped row's position is not
                        // tracked here. This refreshes the checkboxes, and showCount refreshes the
                        // button.
                        adapter.notifyDataSetChanged();
                        showCount();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectList.size() == 0) {
                    ToastUtils.showShortToast(mContext, "请选择图片");
                    return;
                }
                // selectList keeps the order of the taps, so the returned paths come back in the
                // order they were picked.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("default_select_array", selectList));
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty result, as when the request is interrupted, counts as a refusal and closes
            // the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                ToastUtils.showShortToast(mContext, "没有读取存储的权限,无法选择图片");
                finish();
            }
        }
    }

    /**
     * 读取手机中的图片,最新的在前
     */
    private void loadPhotos() {
        // Only the DATA column, the image's file path, is requested, so column 0 below is that
        // path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photoList.add(cursor.getString(0));
            }
            cursor.close();
        }
        // The adapter is notified even when the cursor is null, and the empty-grid toast below
        // still shows.
        adapter.notifyDataSetChanged();
        if (photoList.size() == 0) {
            ToastUtils.showShortToast(mContext, "手机中没有图片");
        }
    }

    private void showCount() {
        // For example, two picks with a limit of 8 show 确定(2/8).
        btn_confirm.setText("确定(" + selectList.size() + "/" + maxSize + ")");
    }
}
