/*
 * Shows the apply-guide layout as a static screen, calling setContentView before the base onCreate
 * and leaving the view and listener hooks empty.
 */
package com.alleto.plateformwoker.Activity;

import android.os.Bundle;

import com.alleto.plateformwoker.BaseActivity;
import com.alleto.plateformwoker.R;

public class ApplyGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_apply_guide);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }
}
