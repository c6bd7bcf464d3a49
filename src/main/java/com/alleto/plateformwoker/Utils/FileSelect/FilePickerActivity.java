/*
 * Lets the user browse external storage from its root, listing each folder's visible entries in a
 * RecyclerView with folders first. onCreate lists the root when checkPermission reports the read
 * permission, and otherwise asks for it on API 23 and above. The permission result then either
 * lists the root or closes the screen. updateFileItems sets currentPath, refills the list it
 * shares with FileChooserAdapter and notifies the adapter. The title's back action reads
 * currentPath to go up one folder, or finishes at the root.
 */
package com.alleto.plateformwoker.Utils.FileSelect;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.ToastUtils;
import com.alleto.plateformwoker.View.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Browses the external storage from its root. Tapping a folder icon opens it, tapping a document
 * icon returns it (FileChooserAdapter sets the result); back goes up one folder, and leaves the
 * picker at the root.
 */
public class FilePickerActivity extends BaseActivity {

    /**
     * Request code checked in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    private ArrayList<FileInfoBean> fileList;
    private FileChooserAdapter adapter;
    private TextView tv_path;
    private String rootPath;
    /**
     * The folder on screen, or null before the first listing; back treats null like the root and
     * closes.
     */
    private String currentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_picker);
        super.onCreate(savedInstanceState);
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Needs tv_path, fileList and adapter from initViews to exist already, because
            // updateFileItems writes to all three.
            updateFileItems(rootPath);
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleClik(new TitleView.BackListenner() {
            @Override
            public void BackSet() {
                // 返回上一级目录,在根目录时关闭
                if (currentPath == null || currentPath.equals(rootPath)) {
                    finish();
                } else {
                    // Shows the parent folder; for example, from root/Download/docs the list
                    // becomes root/Download.
                    updateFileItems(new File(currentPath).getParent());
                }
            }
        }, null);
        tv_path = (TextView) findViewById(R.id.tv_path);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_file);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same list object goes to the adapter, so updateFileItems refills it in place instead
        // of replacing it.
        fileList = new ArrayList<>();
        adapter = new FileChooserAdapter(this, fileList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty grantResults, which Android gives when the request is interrupted, is
            // handled like a denial and closes the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateFileItems(rootPath);
            } else {
                ToastUtils.showShortToast(mContext, "没有读取存储的权限,无法选择文件");
                finish();
            }
        }
    }

    /**
     * 显示目录dirPath下的文件夹和文件,文件夹在前,各自按名称排序,隐藏文件不显示
     */
    public void updateFileItems(String dirPath) {
        currentPath = dirPath;
        tv_path.setText(dirPath);
        fileList.clear();
        // listFiles returns null when the path is not a readable folder; the list is then shown
        // empty.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                // Names starting with a dot are hidden entries and are left out.
                if (!file.getName().startsWith(".")) {
                    fileList.add(new FileInfoBean(file.getName(), file.getAbsolutePath(), file.isDirectory()));
                }
            }
        }
        Collections.sort(fileList, new Comparator<FileInfoBean>() {
            @Override
            public int compare(FileInfoBean o1, FileInfoBean o2) {
                // Folders sort before files. Within each group, names compare ignoring case, so
                // the names "b" and "A" are shown as A, b.
                if (o1.isDirectory() != o2.isDirectory()) {
                    return o1.isDirectory() ? -1 : 1;
                }
                return o1.getFileName().compareToIgnoreCase(o2.getFileName());
            }
        });
        adapter.notifyDataSetChanged();
    }
}
