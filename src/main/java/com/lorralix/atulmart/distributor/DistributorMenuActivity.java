/*
 * The distributor's home screen. onCreate inflates the layout, wires the shared bottom navigation
 * and top menu, and sets two image buttons that open order history and the retailer list. It also
 * asks the server for the owner name, which fills the header when the response arrives. The back
 * label does not go back: it runs a confirmation dialog that clears the stored session and returns
 * to login. getOwnerName sets the static RequestClass.httpUrl and then sends the request, and its
 * callback reads the static RequestClass.sResponse, so that shared state ties each request to its
 * response handling.
 */
package com.lorralix.atulmart.distributor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.distributor.order.OrderHistoryDisActivity;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.lib.StringMethod;
import com.lorralix.atulmart.session.SessionManager;
import com.lorralix.atulmart.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class DistributorMenuActivity extends BaseActivity {

    TextView txtBack, txtScreenTitle, txtUserName;
    ImageView imgScreenLogo, imgMenuLogo, imgOrderHistory, imgRetailerList;

    ResponseInterface responseInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_distributor_menu);
        getSupportActionBar().hide();

        // Passes this screen's name to the BaseActivity helper that builds the bottom navigation;
        // the third argument is empty here.
        getBottomNavigation(this,"DistributorMenuActivity","");

        txtBack = (TextView) findViewById(R.id.txtBack);
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        imgScreenLogo = (ImageView) findViewById(R.id.imgScreenLogo);
        imgMenuLogo = (ImageView) findViewById(R.id.imgMenuLogo);

        imgOrderHistory = (ImageView) findViewById(R.id.imgOrderHistory);
        imgRetailerList = (ImageView) findViewById(R.id.imgRetailerList);

        txtUserName = (TextView) findViewById(R.id.txtUserName);

        // Each tap starts a new activity on top of this one, so Back from there returns to this
        // menu.
        imgOrderHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DistributorMenuActivity.this, OrderHistoryDisActivity.class);
                startActivity(intent);
            }
        });

        imgRetailerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DistributorMenuActivity.this, RetailerListActivity.class);
                startActivity(intent);
            }
        });

        // Routed through logout, so pressing the back label asks for confirmation instead of
        // simply closing the screen.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(DistributorMenuActivity.this);
            }
        });

        imgScreenLogo.setVisibility(View.VISIBLE);
        txtScreenTitle.setText(getResources().getText(R.string.s_home));
        // txtUserName is filled only inside the response callback, and only when the server finds
        // an owner name.
        getOwnerName();

        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(DistributorMenuActivity.this, imgMenuLogo);
            }
        });

        getAppLogoClickEvent(this);
    }

    /**
     * Overrides the BaseActivity version. The dialog itself uses this activity, while the captured
     * context builds the session manager and the login intent.
     */
    @Override
    public void logout(Context context) {
        final Context cont = context;
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)

                .setTitleText(StringConstant.S_LOGOUT_MSG)

                .setConfirmText("Yes")

                .setCancelText("No")

                .showCancelButton(true)

                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override

                    public void onClick (SweetAlertDialog sDialog){

                        // "No" only closes the dialog and leaves the session as it is.
                        sDialog.cancel();

                    }

                })

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override

                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.cancel();

                        // Order matters here: clear the stored session first, then open login,
                        // then finish this screen so Back cannot return to the distributor menu.
                        new SessionManager(cont).removeSession();

                        Intent intent = new Intent(cont, LoginActivity.class);

                        startActivity(intent);

                        finish();

                    }

                })

                .show();

    }

    /**
     * Shows an error dialog whose single Ok button closes it and does nothing else.
     */
    public void getErrorAlert(String errorMessage) {

        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)

                .setContentText(errorMessage)

                .setConfirmText("Ok")

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override

                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.dismissWithAnimation();
                    }

                })

                .show();

    }

    protected void getOwnerName(){

        // httpUrl is a static field on RequestClass, so it is assigned here immediately before
        // sendRequest to point this request at userMaster.php.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "userMaster.php";

        Map<String, String> params = new HashMap<String, String>();

        params.put("requestName", "OWNER_NAME");
        // Reads the static UserClass fields, so they must be set before this screen opens;
        // otherwise userId is sent as "0" and userType as null.
        params.put("userType", UserClass.userType);
        params.put("userId", String.valueOf(UserClass.userId));

        responseInterface = new ResponseInterface() {

            @Override

            public void getResponse(String response) {

                // The callback checks the static RequestClass.sResponse, not the response
                // argument, and ignores case. The branches run in order: "-0000" shows a server
                // error; a missing-parameter or unknown-request marker shows a generic error;
                // "OWNER_NAME_NF" matches no branch, so txtUserName keeps its layout text.
                if (RequestClass.sResponse.equalsIgnoreCase("-0000")) {

                    getErrorAlert("Server error, Try again later.");

                }

                else if ( RequestClass.sResponse.equalsIgnoreCase("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.equalsIgnoreCase("NO_REQUEST_FOUND") ) {

                    getErrorAlert("Something wrong, Try again later.");

                }

                else if (!RequestClass.sResponse.equalsIgnoreCase("OWNER_NAME_NF")) {

                    // Parses the name from the JSON, passes it through StringMethod.inItCap, and
                    // caches it in the static UserClass.ownerName so other code can read it
                    // without asking the server again.
                    UserClass.ownerName = StringMethod.inItCap(JsonParser.ownerNameParser(RequestClass.sResponse));
                    txtUserName.setText(UserClass.ownerName);
                }

            }

        };

        RequestClass.sendRequest(this, params , responseInterface);
    }
}
