/*
 * First step of password recovery: takes a mobile number and checks it locally with validation.
 * checkMobileNumber then posts the number to userMaster.php through RequestClass. When the reply
 * contains "OTP_SEND", it is passed to JsonParser.userParser and OtpVerificationActivity is
 * opened. Any other recognised reply appears as an error dialog and keeps the user on this screen.
 */
package com.lorralix.atulmart.user.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class UserVerificationActivity extends BaseActivity {

    EditText  txtMobileNumber;
    Button btnSubmit, btnSignIn ;
    /**
     * Filled by validation and read by checkMobileNumber, so validation must run before each
     * request.
     */
    String sMobileNumber ;
    ResponseInterface  responseInterface = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verification);
        this.getSupportActionBar().hide();

        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSignIn = findViewById(R.id.btnSignIn);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validation()){
                    checkMobileNumber();
                }

            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserVerificationActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });
    }


    /**
     * Blank means exactly "" or " ". Any other input must be exactly 10 characters long, so both 9
     * and 11 characters fail. Only the length is tested here.
     */
    protected  boolean validation(){

        sMobileNumber = txtMobileNumber.getText().toString() ;

        if (sMobileNumber.equals("") || sMobileNumber.equals(" ")){
            getWarningAlert("mobileNumber" ,StringConstant.ENTER_MOBILE_NUMBER_MSG);
            return false ;
        }

        else if (sMobileNumber.length() < 10 || sMobileNumber.length() > 10 ){
            getWarningAlert("mobileNumber" ,StringConstant.ENTER_TEN_DIGIT_MOBILE_NUMBER_MSG);
            return false ;
        }

        return true ;

    }

    /**
     * Tapping Ok always refocuses the mobile number field, the only input on this screen, before
     * dismissing.
     */
    protected void  getWarningAlert(final String fieldName, final String str){

        SweetAlertDialog sweetAlertDialog =  new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(str)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        txtMobileNumber.requestFocus();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Unlike the other two screens, this error dialog puts the message in the title rather than in
     * the content text.
     */
    public void  getErrorAlert(String errorMsg){
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(errorMsg)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    protected void checkMobileNumber(){

        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"userMaster.php";

        Map<String ,String > map = new HashMap<>() ;

        map.put("requestName" , "CHECK_USER_MOBILE_NUMBER");
        map.put("mobileNumber" , sMobileNumber);

        // Reads RequestClass.sResponse, and the first matching substring wins.
        // "NO_USER_FOUND_WITH_THIS_MOBILE_NUMBER" and the failure codes are all checked before
        // "OTP_SEND". A reply that matches none of them shows nothing.
        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {


                if (RequestClass.sResponse.contains("-0000")){

                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.contains(StringConstant.NO_INTERNET_CONNECTION_MSG)){

                    getErrorAlert(StringConstant.NO_INTERNET_CONNECTION_MSG);
                }
                else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("OTP_NOT_GENERATED") || RequestClass.sResponse.contains("OTP_NOT_SEND")){

                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.contains("NO_USER_FOUND_WITH_THIS_MOBILE_NUMBER")){

                    getErrorAlert(StringConstant.NO_USER_FOUND_WITH_THIS_MOBILE_NUMBER);
                }
                else if (RequestClass.sResponse.contains("OTP_SEND")){

                    // The reply is parsed here, before the OTP screen starts. That screen reads
                    // UserClass.userId and UserClass.sMobileNumber for its requests.
                    JsonParser.userParser(RequestClass.sResponse);

                    Intent intent = new Intent(UserVerificationActivity.this,OtpVerificationActivity.class);
                    startActivity(intent);
                }

            }
        };

        RequestClass.sendRequest(this, map, responseInterface);

    }


}
