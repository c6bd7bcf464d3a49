/*
 * Shows the logged-in user's stored profile as read-only text. initViews fills every field from
 * getLoginUser, translating coded values through the local dictionary database, and then records
 * the arrival statistics event. setListener registers nothing, so the screen offers no interaction
 * beyond the title bar.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.Bean.UserBean;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.plateformwoker.Utils.DataParseUtil;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.View.TitleView;

import java.util.HashMap;

/**
 * 我的信息-显示信息
 */
public class UserBaseInfoShowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_base_info_show);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        TitleView titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleClik(null, null);
        initFormData();

        // Runs after the form has been filled, so the event is logged only once the profile has
        // been read without error.
        goStatistics();

    }

    @Override
    public void setListener() {

    }

    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveUserBaseInfoShowActivity", map);
    }

    private void initFormData() {
        UserBean user_info = getLoginUser();
        // This connection is shared by all dictionary lookups below and is closed only at the end
        // of initFormData.
        DictionaryDatabaseManager dictionaryDatabaseManager = new DictionaryDatabaseManager(mContext);
        setTextInfo(R.id.tv_name, user_info.name);
        setTextInfo(R.id.tv_cym, user_info.oldname);
        setTextInfo(R.id.tv_shenfenzheng, user_info.citizenId);

        // Gender codes may arrive with or without the O18_ prefix. For example, "O18_1" is used as
        // is, while "1" becomes "O18_1"; both are looked up in category O18.
        if (user_info.gender != null && user_info.gender.contains("O18_")){
            setTextInfo(R.id.tv_sex, dictionaryDatabaseManager.keyTOvalue(user_info.gender, "O18"));
        }else {
            setTextInfo(R.id.tv_sex,dictionaryDatabaseManager.keyTOvalue("O18_"+user_info.gender, "O18"));
        }

        setTextInfo(R.id.tv_mz, DataParseUtil.getMinZu(user_info.race));
        // Keeps the first ten characters, the date part. For example, "1990-05-01 00:00:00" shows
        // as "1990-05-01". This requires birthdate to be non-null and at least ten characters
        // long.
        setTextInfo(R.id.tv_born_date, user_info.birthdate.substring(0, 10));
        setTextInfo(R.id.tv_hukouxingzhi, dictionaryDatabaseManager.keyTOvalue(user_info.hukouKind));
        setTextInfo(R.id.tv_jiguan, user_info.jiguanCode);
        setTextInfo(R.id.tv_zhucedizhi, user_info.residentAdd);
        setTextInfo(R.id.tv_hunyin, dictionaryDatabaseManager.keyTOvalue(user_info.marriager));
        // Education is stored as a bare code and needs the d_education_ prefix to form a
        // dictionary key.
        setTextInfo(R.id.tv_edu, dictionaryDatabaseManager.keyTOvalue("d_education_"+user_info.eduLevel));
        setTextInfo(R.id.tv_now_address, user_info.nowAdd);
        setTextInfo(R.id.tv_youbian, user_info.zipcode);
        setTextInfo(R.id.tv_dianhua, user_info.phoneNo);
        setTextInfo(R.id.tv_diqu, user_info.cityid);
        setTextInfo(R.id.tv_hukouhaoma, user_info.familyno);
        setTextInfo(R.id.tv_canjiyuanyin, dictionaryDatabaseManager.keyTOvalue(user_info.o1));
        // Only the exact string "1" means a new application. Any other value, including null, is
        // shown as an old card being exchanged for a new one.
        setTextInfo(R.id.tv_banzhengleixing, "1".equals(user_info.newType) ? "新申请" : "旧证换新证");
        setTextInfo(R.id.tv_dis_type, dictionaryDatabaseManager.keyTOvalue(user_info.idtKind));
        setTextInfo(R.id.tv_dis_degree, dictionaryDatabaseManager.keyTOvalue(user_info.idtLevel));
        setTextInfo(R.id.tv_disid, user_info.cardNum);

        dictionaryDatabaseManager.closeDB();
    }
}
