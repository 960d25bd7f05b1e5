/*
 * Shows one distributor's details, read entirely from string extras on the launching Intent. It
 * makes no network call. DistributorListActivity's JavaScript bridge builds that Intent with the
 * same key names. The bottom navigation, header menu and logo click handling come from
 * BaseActivity helpers.
 */
package com.lorralix.atulmart.retailer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;

public class DistributorDetailsActivity extends BaseActivity {
    ImageView imgMenuLogo, imgOwnerName;
    TextView txtScreenTitle, txtUserName, txtMobileNumber, txtEmail, txtOwnerName, lblOwnerName, txtCity, txtState, txtGstnNumber, txtAddress;
    TextView txtZipCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_details);
        // The layout supplies its own header, txtScreenTitle and imgMenuLogo, in place of the
        // action bar.
        getSupportActionBar().hide();
        getBottomNavigation(this, "DistributorDetailsActivity", "");
        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        imgMenuLogo = findViewById(R.id.imgMenuLogo);
        txtUserName = findViewById(R.id.txtUserName);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtEmail = findViewById(R.id.txtEmail);
        txtCity = findViewById(R.id.txtCity);
        txtState = findViewById(R.id.txtState);
        txtZipCode = findViewById(R.id.txtZipCode);
        txtGstnNumber = findViewById(R.id.txtGstnNumber);
        txtAddress = findViewById(R.id.txtAddress);
        // Keys must match the ones DistributorListActivity puts; a missing extra gives null, which
        // a TextView shows as empty text.
        Intent intent = getIntent();
        txtUserName.setText(intent.getStringExtra("distributorName"));
        txtMobileNumber.setText(intent.getStringExtra("mobileNumber"));
        txtEmail.setText(intent.getStringExtra("email"));
        txtCity.setText(intent.getStringExtra("city"));
        txtState.setText(intent.getStringExtra("state"));
        txtGstnNumber.setText(intent.getStringExtra("gstnNumber"));
        txtAddress.setText(intent.getStringExtra("address"));
        // The "pinCode" extra fills the zip code field.
        txtZipCode.setText(intent.getStringExtra("pinCode"));

        txtScreenTitle.setText(getResources().getText(R.string.distributor_details));
        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(DistributorDetailsActivity.this,imgMenuLogo);
            }
        });
        getAppLogoClickEvent(this);
    }
}
