/*
 * Lets a user who has passed OTP verification set a new password. Save runs
 * forgotPasswordValidation, which reads both fields into sNewPassword and sConfirmPassword, and
 * calls changePassword only when every check passes. changePassword posts the new password with
 * UserClass.userId to userMaster.php through RequestClass. Its callback branches on substrings of
 * RequestClass.sResponse. On success it refreshes the remembered credentials in SessionManager and
 * opens LoginActivity; validation failures and server errors appear in SweetAlert dialogs.
 */
package com.lorralix.atulmart.user.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.session.SessionManager;
import com.lorralix.atulmart.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends BaseActivity {

    EditText txtNewPassword, txtConfirmPassword;
    Button btnSave, btnSignIn ;
    /**
     * Filled by forgotPasswordValidation and read later by changePassword and its callback, so
     * validation must run before a request is sent.
     */
    String sNewPassword, sConfirmPassword ;

    ResponseInterface responseInterface = null ;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        this.getSupportActionBar().hide();

        // Created here because the success callback reads its sharedPreferences.
        sessionManager = new SessionManager(this);

        txtNewPassword = findViewById(R.id.txtNewPassword);
        txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
        btnSave = findViewById(R.id.btnSave);
        btnSignIn = findViewById(R.id.btnSignIn);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // changePassword relies on the fields set during this validation call, so the
                // request goes out only after it returns true.
                if (forgotPasswordValidation()){

                    changePassword();

                }

            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Returns false at the first failing check and shows that check's warning. Only an empty
     * string or a single space counts as blank, so "  " (two spaces) passes. The two values must
     * then match exactly, case included, so "abc" against "Abc" is rejected.
     */
    protected boolean forgotPasswordValidation(){


        sNewPassword = txtNewPassword.getText().toString() ;
        sConfirmPassword = txtConfirmPassword.getText().toString() ;

        if (sNewPassword.equals("") || sNewPassword.equals(" ")){
            getWarningAlert("newPassword",StringConstant.ENTER_NEW_PASSWORD_MSG);
            return false ;
        }

        if (sConfirmPassword.equals("") || sConfirmPassword.equals(" ")){
            getWarningAlert("confirmPassword" , StringConstant.ENTER_CONFIRM_PASSWORD_MSG);
            return  false ;
        }

        if (!sNewPassword.equals(sConfirmPassword)){
            getWarningAlert("confirmPassword" , StringConstant.PASSWORD_NOT_MATCH_MSG);
            return  false ;
        }

        return true ;
    }

    /**
     * fieldName decides which field gets focus when Ok is tapped: "newPassword" or
     * "confirmPassword". Any other name only closes the dialog.
     */
    protected void  getWarningAlert(final String fieldName, final String str){

        SweetAlertDialog sweetAlertDialog =  new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(str)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        if (fieldName.equals("newPassword"))
                        {
                            txtNewPassword.requestFocus();
                        }
                        else  if (fieldName.equals("confirmPassword")){
                            txtConfirmPassword.requestFocus();
                        }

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

    protected void  changePassword(){

        // The target URL is held in a static field of RequestClass, so it is assigned again on
        // every call before sendRequest.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"userMaster.php";

        Map<String,String >  map = new HashMap<>() ;

        map.put("requestName","CHANGE_USER_PASSWORD");
        map.put("password",sNewPassword);
        map.put("userId" , String.valueOf(UserClass.userId));

        // The callback ignores its response argument and reads RequestClass.sResponse instead.
        // Branches are tried top to bottom and the first substring match wins. A reply that
        // matches none of them shows nothing and leaves the user on this screen.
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
                else if (RequestClass.sResponse.contains("USER_DET_NOT_UPDATED")){
                    getErrorAlert(StringConstant.PASSWORD_NOT_CHANGE_MSG);
                }
                else if (RequestClass.sResponse.contains("USER_DET_UPDATED")){

                    Toast.makeText(ForgotPasswordActivity.this,StringConstant.PASSWORD_CHANGE_MSG,Toast.LENGTH_SHORT).show();

                    // Session management
                    boolean resultType  = sessionManager.sharedPreferences.getBoolean("rememberMe", false) ;

                    if (resultType){
                        System.out.println("remember me option : checked ");

                        sessionManager.setRememberMe(sessionManager.sharedPreferences.getString("userNameMe",""),sNewPassword,"");
                    }

                   Intent intent = new Intent(ForgotPasswordActivity.this,LoginActivity.class);
                   startActivity(intent);
                }

            }
        };
        RequestClass.sendRequest(this, map, responseInterface);

    }



}
