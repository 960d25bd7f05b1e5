/*
 * Retailer home screen. Three image tiles open OrderBookActivity, OrderHistoryActivity and
 * DistributorListActivity, each started on top of this screen. The back text does not navigate
 * back; it calls logout, which this class overrides with a Yes/No dialog. Yes clears the stored
 * session, opens LoginActivity and finishes this screen. The header menu, bottom navigation and
 * logo click come from BaseActivity helpers.
 */
package com.lorralix.atulmart.retailer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.retailer.order.OrderBookActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryActivity;
import com.lorralix.atulmart.session.SessionManager;
import com.lorralix.atulmart.user.LoginActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainMenuActivity extends BaseActivity {
    ImageView imgScreenLogo, imgMenuLogo, imgOrderBook, imgOrderHistory, imgDistributorList;
    TextView  txtScreenTitle, txtBack, txtUserName;
    ResponseInterface responseInterface;
    FloatingActionButton btnFloatingHome;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        getSupportActionBar().hide();
        getBottomNavigation(this,"MainMenuActivity","");
        sessionManager = new SessionManager(this);
        txtBack = findViewById(R.id.txtBack);
        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        imgScreenLogo = findViewById(R.id.imgScreenLogo);
        imgMenuLogo = findViewById(R.id.imgMenuLogo);
        imgOrderBook = findViewById(R.id.imgOrderBook);
        imgOrderHistory = findViewById(R.id.imgOrderHistory);
        imgDistributorList = findViewById(R.id.imgDistributorList);
        btnFloatingHome = findViewById(R.id.btnFloatingHome);

        // No finish() after these starts, so pressing back in the opened screen returns here.
        imgOrderBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, OrderBookActivity.class);
                startActivity(intent);
            }
        });
        imgOrderHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, OrderHistoryActivity.class);
                startActivity(intent);
            }
        });
        imgDistributorList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenuActivity.this, DistributorListActivity.class);
                startActivity(intent);
            }
        });
        // Routed to the logout confirmation instead of closing the screen.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(MainMenuActivity.this);
            }
        });
        // Made visible explicitly here, so this screen does not rely on the layout's default
        // visibility.
        imgScreenLogo.setVisibility(View.VISIBLE);
        txtScreenTitle.setText(getResources().getText(R.string.s_home));
        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(MainMenuActivity.this,imgMenuLogo);
            }
        });
        getAppLogoClickEvent(this);
    }

    @Override
    public void logout(Context  context){
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(StringConstant.S_LOGOUT_MSG)
                .setConfirmText("Yes")
                .setCancelText("No")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // "No" closes the dialog with no other effect.
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The session is removed before LoginActivity starts, and finish() takes
                        // this screen off the back stack, so back from the login screen does not
                        // return to it.
                        sDialog.cancel();
                        new SessionManager(context).removeSession();
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Error dialog with a single Ok button that only dismisses it.
     */
    public  void getErrorAlert(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

}
