/*
 * Second step of password recovery, where the user types a six-digit OTP into six one-character
 * boxes. A GenericTextWatcher on each box, plus onKey on boxes 2 to 6, moves focus between boxes
 * as digits are typed or deleted. Submit runs otpValidation, which joins the boxes into sOtp.
 * checkOtp then posts sOtp with UserClass.userId to userMaster.php and opens
 * ForgotPasswordActivity once the server reports verification done. The resend button calls
 * sendOtp, which posts userId and UserClass.sMobileNumber, so both values must already be set in
 * UserClass when this screen opens.
 */
package com.lorralix.atulmart.user.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class OtpVerificationActivity extends BaseActivity implements View.OnKeyListener {

    EditText txtOtpDigit1, txtOtpDigit2, txtOtpDigit3, txtOtpDigit4, txtOtpDigit5, txtOtpDigit6 ;
    Button btnSubmit , btnSendOtp ;
    TextView lblSignIn ;
    /**
     * Holds the joined six-box OTP. It is written only by otpValidation and read by checkOtp.
     */
    String sOtp ;
    ResponseInterface responseInterface = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        this.getSupportActionBar().hide();

        txtOtpDigit1 = findViewById(R.id.txtOtpDigit1);
        txtOtpDigit2 = findViewById(R.id.txtOtpDigit2);
        txtOtpDigit3 = findViewById(R.id.txtOtpDigit3);
        txtOtpDigit4 = findViewById(R.id.txtOtpDigit4);
        txtOtpDigit5 = findViewById(R.id.txtOtpDigit5);
        txtOtpDigit6 = findViewById(R.id.txtOtpDigit6);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSendOtp = findViewById(R.id.btnSendOtp);
        lblSignIn = findViewById(R.id.lblSignIn);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkOtp sends sOtp, so it is called only after otpValidation has rebuilt that
                // value from the current boxes.
                if (otpValidation()){
                    checkOtp();
                }

            }
        });

        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resending needs no input check because it uses values already held in UserClass.
                sendOtp();
            }
        });


        lblSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OtpVerificationActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });

        // For auto focus change after enter each digit

        txtOtpDigit1.addTextChangedListener(new GenericTextWatcher(txtOtpDigit1));
        txtOtpDigit2.addTextChangedListener(new GenericTextWatcher(txtOtpDigit2));
        txtOtpDigit3.addTextChangedListener(new GenericTextWatcher(txtOtpDigit3));
        txtOtpDigit4.addTextChangedListener(new GenericTextWatcher(txtOtpDigit4));
        txtOtpDigit5.addTextChangedListener(new GenericTextWatcher(txtOtpDigit5));
        txtOtpDigit6.addTextChangedListener(new GenericTextWatcher(txtOtpDigit6));

        // Box 1 gets no key listener because there is no earlier box to step back to on delete.
        txtOtpDigit2.setOnKeyListener(this);
        txtOtpDigit3.setOnKeyListener(this);
        txtOtpDigit4.setOnKeyListener(this);
        txtOtpDigit5.setOnKeyListener(this);
        txtOtpDigit6.setOnKeyListener(this);

    }

    /**
     * Gives one of two warnings. If all six boxes are empty it shows ENTER_OTP_MSG; if only some
     * are empty it shows the six-digit message. For example, boxes "1","2","","4","5","6" fail the
     * first test and are caught by the second. Only emptiness is checked here, and each box's text
     * is joined as it stands.
     */
    protected boolean otpValidation(){

        String sOtpDigit1 = txtOtpDigit1.getText().toString() ;
        String sOtpDigit2 = txtOtpDigit2.getText().toString() ;
        String sOtpDigit3 = txtOtpDigit3.getText().toString() ;
        String sOtpDigit4 = txtOtpDigit4.getText().toString() ;
        String sOtpDigit5 = txtOtpDigit5.getText().toString() ;
        String sOtpDigit6 = txtOtpDigit6.getText().toString() ;

        if (sOtpDigit1.equals("") && sOtpDigit2.equals("") && sOtpDigit3.equals("") && sOtpDigit4.equals("") && sOtpDigit5.equals("") && sOtpDigit6.equals("")){
            getWarningAlert("otp" ,StringConstant.ENTER_OTP_MSG);
            return false ;
        }

        else if (sOtpDigit1.equals("") || sOtpDigit2.equals("") || sOtpDigit3.equals("") || sOtpDigit4.equals("") || sOtpDigit5.equals("") || sOtpDigit6.equals("")){
            getWarningAlert("otp" ,StringConstant.ENTER_SIX_DIGIT_OTP_MSG);
            return  false ;
        }

        // Boxes are joined in order from 1 to 6, so single digits "4","0","7","1","2","9" yield
        // "407129".
        sOtp = sOtpDigit1+sOtpDigit2+sOtpDigit3+sOtpDigit4+sOtpDigit5+sOtpDigit6 ;

        return true ;
    }

    /**
     * Shows str as the title, and tapping Ok only dismisses the dialog. sendOtp also uses this
     * warning-style dialog for its sent notice.
     */
    protected void  getWarningAlert(final String fieldName, final String str){

        SweetAlertDialog sweetAlertDialog =  new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(str)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        sweetAlertDialog.show();
    }

    public void  getErrorAlert(String errorMsg){
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(errorMsg)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Follows the same pattern as the other requests: set RequestClass.httpUrl, build the POST
     * map, then hand the callback to sendRequest.
     */
    protected void  checkOtp(){

        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"userMaster.php";

        Map<String,String >  map  = new HashMap<>() ;

        map.put("requestName" , "CHECK_USER_OTP");
        map.put("userId" , String.valueOf(UserClass.userId)) ;
        map.put("otp" , sOtp);

        // Reads RequestClass.sResponse, not the response argument. Branches run top to bottom and
        // the first matching substring wins. Every error code is tested before
        // "OTP_VERIFICATION_DONE", and a reply that matches nothing shows no message.
        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {

                if (RequestClass.sResponse.contains("-0000")){
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.contains(StringConstant.NO_INTERNET_CONNECTION_MSG)){
                    getErrorAlert(StringConstant.NO_INTERNET_CONNECTION_MSG);
                }
                else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED")){
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.contains("OTP_STATUS_NOT_UPDATED")){
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.contains("OTP_EXPIRED")){
                    getErrorAlert(StringConstant.OTP_EXPIRED_MSG);
                }
                else if (RequestClass.sResponse.contains("OTP_VERIFICATION_DONE")){

                    // Only a verified OTP leads on to the new-password screen, which sends
                    // UserClass.userId again.
                    Intent intent = new Intent(OtpVerificationActivity.this, ForgotPasswordActivity.class);
                    startActivity(intent);

                }

            }
        };

        RequestClass.sendRequest(this, map, responseInterface);

    }

    /**
     * Asks the server to send a new OTP for the user held in UserClass to the stored mobile
     * number.
     */
    protected void  sendOtp(){

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "userMaster.php";

        Map<String ,String >  map = new HashMap<>() ;

        map.put("requestName", "SEND_OTP");
        map.put("userId", String.valueOf(UserClass.userId));
        map.put("mobileNumber", UserClass.sMobileNumber);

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
                else if (RequestClass.sResponse.contains("OTP_SEND")){

                    getWarningAlert("otpSend" ,StringConstant.OTP_SEND_MSG);
                }

            }
        };

        RequestClass.sendRequest(this, map, responseInterface);


    }

    // for on key event .
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Handles only the delete key on boxes 2 to 6 and moves focus one box back, for example
        // from box 4 to box 3, so deleting can carry on across boxes. Returning false leaves the
        // event unconsumed, so the EditText's own handling of the key still runs.
        if (keyCode == KeyEvent.KEYCODE_DEL){

            if (v.getId() == R.id.txtOtpDigit2){

                txtOtpDigit2.clearFocus();
                txtOtpDigit1.requestFocus();
            }
            else if (v.getId() == R.id.txtOtpDigit3){

                txtOtpDigit3.clearFocus();
                txtOtpDigit2.requestFocus();
            }
            else if (v.getId() == R.id.txtOtpDigit4){

                txtOtpDigit4.clearFocus();
                txtOtpDigit3.requestFocus();
            }
            else if (v.getId() == R.id.txtOtpDigit5){

                txtOtpDigit5.clearFocus();
                txtOtpDigit4.requestFocus();
            }
            else if (v.getId() == R.id.txtOtpDigit6){

                txtOtpDigit6.clearFocus();
                txtOtpDigit5.requestFocus();
            }

        }

        return false ;
    }

    /**
     * One watcher is created per box. view tells afterTextChanged which box changed, so it can
     * choose the next box to focus.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view ;

        private  GenericTextWatcher(View view){

            this.view =view ;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // A non-empty box from 1 to 5 hands focus forward; for example, typing in box 3
            // focuses box 4.
            if (view.getId() == R.id.txtOtpDigit1){

                if (txtOtpDigit1.getText().toString().length() > 0){
                    txtOtpDigit1.clearFocus();
                    txtOtpDigit2.requestFocus();
                }
            }
            else if (view.getId() == R.id.txtOtpDigit2){

                if (txtOtpDigit2.getText().toString().length() > 0 ){
                    txtOtpDigit2.clearFocus();
                    txtOtpDigit3.requestFocus();
                }
               else if (txtOtpDigit2.getText().toString().length() == 0 ){
                    txtOtpDigit2.clearFocus();
                    txtOtpDigit1.requestFocus();
                }
            }
            else if (view.getId() == R.id.txtOtpDigit3){

                if (txtOtpDigit3.getText().toString().length() > 0){
                    txtOtpDigit3.clearFocus();
                    txtOtpDigit4.requestFocus();
                }
                else if (txtOtpDigit3.getText().toString().length() == 0){

                    txtOtpDigit3.clearFocus();
                    txtOtpDigit2.requestFocus();
                }
            }

            else if (view.getId() == R.id.txtOtpDigit4){

                if (txtOtpDigit4.getText().toString().length() > 0){
                    txtOtpDigit4.clearFocus();
                    txtOtpDigit5.requestFocus();
                }
            }
            else if (view.getId() == R.id.txtOtpDigit5){

                if (txtOtpDigit5.getText().toString().length() > 0){
                    txtOtpDigit5.clearFocus();
                    txtOtpDigit6.requestFocus();
                }
            }
            else if (view.getId() == R.id.txtOtpDigit6){

            }

        }
    }
}
