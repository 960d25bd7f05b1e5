/*
 * A read-only detail screen for a single retailer. It fills each text view from a string extra on
 * the launching intent and makes no server call. The extra keys match the ones
 * RetailerListActivity.openRetailerDet puts on the intent, and any key that is absent yields null
 * from getStringExtra. Besides that, it only sets the title, the bottom navigation, the top menu
 * and the app-logo click.
 */
package com.lorralix.atulmart.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;

public class RetailerDetailsActivity extends BaseActivity {

    TextView txtScreenTitle, txtOwnerName, txtMobileNumber, txtEmail, txtAddress, txtUserName,
            lblOwnerName, txtCity, txtState, txtGstnNumber, txtZipCode;
    ImageView imgMenuLogo, imgOwnerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retailer_details);
        getSupportActionBar().hide();

        getBottomNavigation(this,"RetailerDetailsActivity","");

        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        imgMenuLogo = (ImageView) findViewById(R.id.imgMenuLogo);
        imgOwnerName = (ImageView) findViewById(R.id.imgOwnerName);

        txtUserName = (TextView) findViewById(R.id.txtUserName);
        lblOwnerName = (TextView) findViewById(R.id.lblOwnerName);
        txtOwnerName = (TextView) findViewById(R.id.txtOwnerName);
        txtMobileNumber = (TextView) findViewById(R.id.txtMobileNumber);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtState = (TextView) findViewById(R.id.txtState);
        txtZipCode = (TextView) findViewById(R.id.txtZipCode);
        txtGstnNumber = (TextView) findViewById(R.id.txtGstnNumber);
        txtAddress = (TextView) findViewById(R.id.txtAddress);

        Intent intent = getIntent();

        // The outlet name goes into the header's txtUserName slot, and the owner's name goes into
        // txtOwnerName. Each key must match the sender exactly; for example, "pinCode" fills
        // txtZipCode.
        txtUserName.setText(intent.getStringExtra("outletName"));
        txtOwnerName.setText(intent.getStringExtra("retailerName"));
        txtMobileNumber.setText(intent.getStringExtra("mobileNumber"));
        txtEmail.setText(intent.getStringExtra("email"));
        txtCity.setText(intent.getStringExtra("city"));
        txtState.setText(intent.getStringExtra("state"));
        txtGstnNumber.setText(intent.getStringExtra("gstnNumber"));
        txtAddress.setText(intent.getStringExtra("address"));
        txtZipCode.setText(intent.getStringExtra("pinCode"));

        // Title text comes from a string resource rather than from the intent.
        txtScreenTitle.setText(getResources().getText(R.string.retailer_details));

        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(RetailerDetailsActivity.this, imgMenuLogo);
            }
        });

        getAppLogoClickEvent(this);

    }
}
