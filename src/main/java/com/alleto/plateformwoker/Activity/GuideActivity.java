/*
 * Shows the guide page only once. The "guided" flag in spUtils is set to "1" when the enter button
 * is tapped, and after that every onCreate goes straight to LoginActivity. goLogin starts the
 * login page and finishes this one, so Back from login never returns here.
 */
package com.alleto.plateformwoker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;

/**
 * 引导页: 首次打开显示介绍和"立即进入", 以后直接进入登录页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.page_guide);
        super.onCreate(savedInstanceState);
        // 已看过引导页
        if ("1".equals(spUtils.getString("guided"))) {
            goLogin();
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setListener() {
        findViewById(R.id.bt_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before leaving, so the guide stays skipped even if the user
                // never finishes logging in.
                spUtils.putString("guided", "1");
                goLogin();
            }
        });
    }

    private void goLogin() {
        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        finish();
    }
}
