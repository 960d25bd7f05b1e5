package com.lorralix.atulmart.admin;

import android.os.Bundle;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;

/**
 * Manager's screen: for now only the bottom navigation, which the Profile screen's back returns
 * to.
 */
public class ManagerMasterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_master);
        getBottomNavigation(ManagerMasterActivity.this, "ManagerMasterActivity", "");
    }
}
