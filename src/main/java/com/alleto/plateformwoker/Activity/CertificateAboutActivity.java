/*
 * Shows the certificate information layout and, after the base onCreate, logs an arrival event
 * with the current location parameters. The title view gets null click handlers and no other
 * listeners are set.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;
import com.alleto.plateformwoker.Utils.LocationAddrUtil;
import com.alleto.plateformwoker.Utils.StastisticUtil;
import com.alleto.plateformwoker.View.TitleView;

import java.util.HashMap;

public class CertificateAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certificate_about);
        super.onCreate(savedInstanceState);
        goStatistics();

    }

    /**
     * Uses the location map from LocationAddrUtil as the parameters of this screen's arrival
     * event.
     */
    public void goStatistics() {
        HashMap<String, String> map = LocationAddrUtil.getInstance().getLocationParam(mContext);
        StastisticUtil.getInstance().onEvent(mContext, "arriveCertificateAboutActivity", map);
    }


    @Override
    public void initViews() {
        TitleView title = (TitleView) findViewById(R.id.titleview);
        title.setOnTitleClik(null, null);
    }

    @Override
    public void setListener() {

    }


}
