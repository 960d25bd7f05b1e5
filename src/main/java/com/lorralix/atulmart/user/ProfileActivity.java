/*
 * Shows the signed-in user's profile and opens the edit screen with the current values. onCreate
 * hides the retailer-only views for distributors, then calls getProfileData. That method posts a
 * USER_PROFILE request with the session's userType and userId to userMaster.php. Its callback
 * checks the reply for error markers, parses it into the user field and fills the text views for
 * either a retailer or a distributor. The edit button depends on that field, so it does nothing
 * until a profile has been parsed. The user type is read from sessionManager.getSession() each
 * time it is needed rather than being cached.
 */
package com.lorralix.atulmart.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.DistributorClass;
import com.lorralix.atulmart.bean.RetailerClass;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.session.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseActivity supplies the getBottomNavigation, getTopMenu and getAppLogoClickEvent helpers that
 * onCreate calls.
 */
public class ProfileActivity extends BaseActivity
{
    SessionManager sessionManager;
    /**
     * Stays null until the profile response is parsed. Error replies and the not-found reply leave
     * it null.
     */
    UserClass user;
    TextView txtScreenTitle, txtUserName, txtRetailerName, txtMobileNumber, txtEmail, txtCity, txtState, txtZipCode, txtGstnNumber, txtAddress, lblRetailerName;
    ImageView imgRetailerName, imgMenuLogo;
    FloatingActionButton btnFloatingEditProfile;
    ResponseInterface responseInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().hide(); // hide the title bar
        // Passes this screen's name and the caller's previousActivity extra to the bottom bar; the
        // extra is null when the caller did not set one.
        getBottomNavigation(ProfileActivity.this, "ProfileActivity", getIntent().getStringExtra("previousActivity"));

        sessionManager = new SessionManager(ProfileActivity.this);

        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        imgMenuLogo = findViewById(R.id.imgMenuLogo);
        imgRetailerName = findViewById(R.id.imgRetailerName);
        txtUserName = findViewById(R.id.txtUserName);
        lblRetailerName = findViewById(R.id.lblRetailerName);
        txtRetailerName = findViewById(R.id.txtRetailerName);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtEmail = findViewById(R.id.txtEmail);
        txtCity = findViewById(R.id.txtCity);
        txtState = findViewById(R.id.txtState);
        txtZipCode = findViewById(R.id.txtZipCode);
        txtGstnNumber = findViewById(R.id.txtGstnNumber);
        txtAddress = findViewById(R.id.txtAddress);
        btnFloatingEditProfile = findViewById(R.id.btnFloatingEditProfile);

        // Distributors have no retailer name, and their edit button is hidden here, so they cannot
        // open the update screen from this activity.
        if(sessionManager.getSession().get("userType").equalsIgnoreCase("Distributor"))
        {
            imgRetailerName.setVisibility(View.GONE);
            lblRetailerName.setVisibility(View.GONE);
            txtRetailerName.setVisibility(View.GONE);
            btnFloatingEditProfile.setVisibility(View.GONE);
        }

        // The text views are filled later, inside the callback built in getProfileData, not by
        // this call directly.
        getProfileData();

        btnFloatingEditProfile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // nothing to edit until the profile has loaded
                if(user == null)
                {
                    // Stops a tap from failing when it comes before the response arrives, or after
                    // a reply that produced no profile.
                    return;
                }
                Intent intent = new Intent(ProfileActivity.this, ProfileUpdateActivity.class);
                intent.putExtra("previousActivity", "ProfileActivity");

                // For retailers, the editable retailer fields go to the update screen as string
                // extras, with rmId converted through String.valueOf.
                if(sessionManager.getSession().get("userType").equalsIgnoreCase("Retailer"))
                {
                    RetailerClass retailerClass = user.getRetailerClass();
                    intent.putExtra("updatedBy", String.valueOf(retailerClass.getRmId()));
                    intent.putExtra("retailerName", retailerClass.getRetailerName());
                    intent.putExtra("gstnNumber", retailerClass.getGstnNumber());
                    intent.putExtra("address", retailerClass.getAddress());
                    intent.putExtra("state", retailerClass.getState());
                    intent.putExtra("city", retailerClass.getCity());
                    intent.putExtra("pinCode", retailerClass.getZipCode());
                }
                else if(sessionManager.getSession().get("userType").equalsIgnoreCase("Distributor"))
                {
                    // no extra data for distributors
                }

                // Mobile number and email come from the common user object and are added for every
                // user type.
                intent.putExtra("mobileNumber", user.getMobileNumber());
                intent.putExtra("email", user.getEmailId());
                startActivity(intent);
            }
        });

        txtScreenTitle.setText( getResources().getText(R.string.profile) );
        /* open layout option click event */
        imgMenuLogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The logo view is passed as the anchor for the top menu.
                getTopMenu(ProfileActivity.this, imgMenuLogo);
            }
        });

        /*------------ click event on app logo --------*/
        getAppLogoClickEvent(ProfileActivity.this);
    } // end of on create method

    /*---------------- warning ---------*/
    protected void getWarningMessage(final String fieldName, String message)
    {
        // A warning whose message is in the title, closed by Ok.
        new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                       sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    } // end of getWarningMesssage

    /*----------- Error Alert Dialog -----------*/
    public void getErrorAlert(String error_message)
    {
        new SweetAlertDialog(ProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(error_message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sDialog)
                    {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    protected void getProfileData()
    {
        // As in the login screen, the target URL is set on the static RequestClass.httpUrl before
        // sendRequest is called.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"userMaster.php";

        Map<String, String> map = new HashMap<>();
        // requestName tells userMaster.php which operation to run; userType and userId come from
        // the session saved at login.
        map.put("requestName", "USER_PROFILE");
        map.put("userType", sessionManager.getSession().get("userType"));
        map.put("userId", sessionManager.getSession().get("userId"));

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {

                // Checks run against the static RequestClass.sResponse in this order, and the
                // first marker found decides the outcome.
                if(RequestClass.sResponse.contains("-0000") )
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                {
                    getErrorAlert("Something wrong, Try again later.");
                } /* this else if will be executed when no profile data is found */
                else if (RequestClass.sResponse.contains("USER_PROFILE_DATA_NF"))
                {
                    // No profile was found, so only a warning is shown; the fields keep their
                    // layout text and user stays null.
                    getWarningMessage("warning", StringConstant.USER_PROFILE_NF_MSG);
                }
                else
                {
                    // Any reply without the markers above is treated as profile JSON.
                    user = JsonParser.userProfileParser(RequestClass.sResponse);

                    if(sessionManager.getSession().get("userType").equalsIgnoreCase("Retailer"))
                    {
                        RetailerClass retailerClass = user.getRetailerClass();

                        // The heading joins outlet name and retailer code; for example, outlet
                        // "Shop" with code "R12" shows as "Shop (R12)".
                        txtUserName.setText(retailerClass.getOutletName() + " ("+retailerClass.getRetailerCode()+")");
                        txtRetailerName.setText(retailerClass.getRetailerName());
                        txtMobileNumber.setText(user.getMobileNumber());
                        txtEmail.setText(user.getEmailId());
                        txtCity.setText(retailerClass.getCity());
                        txtState.setText(retailerClass.getState());
                        txtZipCode.setText(retailerClass.getZipCode());
                        txtGstnNumber.setText(retailerClass.getGstnNumber());
                        txtAddress.setText(retailerClass.getAddress());
                    }
                    else if(sessionManager.getSession().get("userType").equalsIgnoreCase("Distributor"))
                    {
                        DistributorClass distributorClass = user.getDistributorClass();

                        // Distributors get the same "name (code)" heading built from their
                        // distributor name and code. The retailer-name views were already hidden
                        // in onCreate.
                        txtUserName.setText(distributorClass.getDistributorName() + " ("+distributorClass.getDistributorCode()+")");
                        txtMobileNumber.setText(user.getMobileNumber());
                        txtEmail.setText(user.getEmailId());
                        txtCity.setText(distributorClass.getCity());
                        txtState.setText(distributorClass.getState());
                        txtZipCode.setText(distributorClass.getZipCode());
                        txtGstnNumber.setText(distributorClass.getGstnNumber());
                        txtAddress.setText(distributorClass.getAddress());
                    }
                }
            }
        };

        // Sends the request with the callback above; the views stay unfilled until that callback
        // runs.
        RequestClass.sendRequest(ProfileActivity.this, map, responseInterface);
    } // end of getProfileData
} // end of class
