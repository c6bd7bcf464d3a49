/*
 * Base for activities that host fragments. onCreate registers the activity with ActivityCollector,
 * opens the "userInfo" preferences and runs initViews then setListener; onDestroy unregisters it.
 * ReLogin blanks the stored token and user JSON, opens LoginActivity and finishes every collected
 * activity. getLoginUser parses the stored user JSON with Gson, or triggers ReLogin when nothing
 * usable is stored.
 */
package com.alleto.plateformwoker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.alleto.plateformwoker.Activity.LoginActivity;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.Utils.ActivityCollector;
import com.alleto.plateformwoker.Utils.SPUtils;
import com.alleto.plateformwoker.Utils.ToastUtils;

/**
 * 承载 Fragment 的页面基类. 子类可在 super.onCreate 之前 setContentView; super.onCreate 中依次调用
 * initViews 和 setListener.
 */
public abstract class BaseFragmentActiviy extends FragmentActivity {
    public Context mContext;
    public SPUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered so that ReLogin from any page also closes this one.
        ActivityCollector.AddActivity(this);
        spUtils = new SPUtils(this.getApplicationContext(), "userInfo");
        initViews();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.RemoveActivity(this);
    }

    /**
     * 初始化所有的视图
     */
    public abstract void initViews();

    /**
     * 设置监听事件
     */
    public abstract void setListener();

    /**
     * 重新登录
     */
    public void ReLogin() {
        // Stored as empty strings, not removed. This is why getLoginUser checks the length as well
        // as contains.
        spUtils.putString("token", "");
        spUtils.putString("user_info", "");
        startActivity(new Intent(this, LoginActivity.class));
        ActivityCollector.FinishAllAcitivity();
    }

    /**
     * 登录者信息, 从不返回 null; 未存时重新登录并返回空的 UserBean
     */
    public UserBean getLoginUser() {
        UserBean bean;
        // Both checks are needed: once ReLogin has written "", contains is still true but the
        // length is 0, so the else branch runs.
        if (spUtils.contains("user_info") && spUtils.getString("user_info").length() > 0) {
            bean = new Gson().fromJson(spUtils.getString("user_info"), UserBean.class);
        } else {
            ReLogin();
            ToastUtils.showShortToast(mContext, "登陆者信息有误");
            // A blank bean is returned even though ReLogin has started, so callers get an object
            // whose fields are all unset.
            bean = new UserBean();
        }
        return bean;
    }
}
