/*
 * Signs a user in and sends them to the home screen for their user type. A tap on Sign In runs
 * loginValidation, which copies both fields into the static UserClass.userName and
 * UserClass.password and shows a warning for empty input. checkLogin then posts those same static
 * values to login.php through RequestClass and handles the reply in a ResponseInterface callback.
 * In that callback, error markers are checked in order before the session is saved and an activity
 * is started. Remember-me state is read from sessionManager.sharedPreferences in onCreate and then
 * rewritten on every keystroke and checkbox change.
 */
package com.lorralix.atulmart.user;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.admin.PriceListMasterActivity;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.distributor.DistributorMenuActivity;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.session.SessionManager;
import com.lorralix.atulmart.user.forgotpassword.UserVerificationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own TextWatcher and checkbox listener, so both edit fields and the checkbox
 * send their changes to the callbacks at the end of this class.
 */
public class LoginActivity extends AppCompatActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener
{
    EditText txtUserName, txtPassword;
    Button btnSignIn;
    CheckBox chkRememberMe;
    TextView txtForgotPassword;
    SessionManager sessionManager;
    /**
     * Holds the callback for the most recent login request and is replaced on each checkLogin
     * call.
     */
    ResponseInterface responseInterface  = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide(); // hide the title bar

          // The application context is used here, so the session object does not depend on this
          // activity's lifetime.
          sessionManager = new SessionManager(getApplicationContext());

        txtUserName = findViewById(R.id.txtUserName);
        txtPassword = findViewById(R.id.txtPassword);
        btnSignIn = findViewById(R.id.btnSignIn);
        chkRememberMe = findViewById(R.id.chkRememberMe);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);

        btnSignIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // checkLogin reads the UserClass fields that loginValidation has just assigned, so
                // the two calls must stay in this order.
                if( loginValidation() )
                    checkLogin();
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this, UserVerificationActivity.class);
                startActivity(intent);
            }
        });

        /*-- restore remembered credentials ---*/
        boolean bIsRemember;
        // The checkbox defaults to unchecked when no rememberMe value has been stored yet.
        bIsRemember = sessionManager.sharedPreferences.getBoolean("rememberMe", false);
        if(bIsRemember == true){
            chkRememberMe.setChecked(true);
        }
        else{
            chkRememberMe.setChecked(false);
        }

        // Both fields default to an empty string when no credentials are remembered.
        txtUserName.setText(sessionManager.sharedPreferences.getString("userNameMe",""));
        txtPassword.setText(sessionManager.sharedPreferences.getString("passwordMe",""));

        // These text listeners are attached only after the remembered text is restored, so the
        // setText calls above do not trigger onTextChanged and rewrite the stored values.
        txtUserName.addTextChangedListener(this);
        txtPassword.addTextChangedListener(this);

        // The checkbox listener is also attached after setChecked, so restoring the checkbox state
        // does not call onCheckedChanged.
        chkRememberMe.setOnCheckedChangeListener(this);

        System.out.println("Service Url : "+ RequestClass.REQUEST_HOST);
    } // end of on create

    /*---------- input fields validation method ---------*/
    protected boolean loginValidation()
    {
        boolean bStatus;
        // The input is stored in static UserClass fields rather than in locals, because checkLogin
        // later sends these values.
        UserClass.userName = txtUserName.getText().toString();
        UserClass.password = txtPassword.getText().toString();

        /* text box value may be empty or a single space entered by the user */
            if( UserClass.userName.equals(" ") || UserClass.userName.equals(""))
        {
            // Only an exact empty string or a single space is rejected, and the input is not
            // trimmed, so two spaces pass validation and go to the server.
            getAlertMessage("userName", StringConstant.ENTER_USERNAME_MSG);
            bStatus = false;
        } // end of userName
        else if( UserClass.password.equals(" ") || UserClass.password.equals(""))
        {
            getAlertMessage("password", StringConstant.ENTER_PASSWORD_MSG);
            bStatus = false;
        }
        else
        {
            bStatus = true;
        }
        return bStatus;
    }

    /*---------------- warning ---------*/
    protected void getAlertMessage(final String fieldName, String message)
    {
        // fieldName chooses which field gets focus once Ok is tapped; any other value only closes
        // the dialog.
        new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        if(fieldName.equals("userName"))
                            txtUserName.requestFocus();
                        else if(fieldName.equals("password"))
                            txtPassword.requestFocus();

                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    } // end of getAlertMessage

    /*----------- Error Alert Dialog -----------*/
    public void getErrorAlert(String error_message)
    {
        new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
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

    /*---------- login credentials checking --------*/
    protected void checkLogin()
    {
        // The URL is set on the shared static RequestClass.httpUrl instead of being passed to
        // sendRequest, so it has to be assigned before the call at the end of this method.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"login.php";
        Map<String, String> sendMap = new HashMap<>();

        sendMap.put("userName", UserClass.userName);
        sendMap.put("password", UserClass.password);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response)
            {
                // The callback tests the static RequestClass.sResponse, not its response argument.
                // The checks run in order and the first match wins, so a reply containing "-0000"
                // is reported as a server error even if it also contains LOGIN_FAILED.
                if(RequestClass.sResponse.contains("-0000") )
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.contains(StringConstant.NO_INTERNET_CONNECTION_MSG))
                {
                    getErrorAlert(StringConstant.NO_INTERNET_CONNECTION_MSG);
                }
                else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                {
                    getErrorAlert("Something wrong, Try again later.");
                } /* this else if will be executed when user name or password will be incorrect */
                else if (RequestClass.sResponse.contains("LOGIN_FAILED"))
                {
                    getErrorAlert(StringConstant.LOGIN_FAILED_MSG);
                }
                else if (!JsonParser.loginParser(RequestClass.sResponse))
                {
                    // If the reply has none of the known markers and loginParser still returns
                    // false, the user sees a generic error and stays on this screen.
                    getErrorAlert("Something wrong, Try again later.");
                }
                else
                {
                    // The session is stored before the user type is checked. An unrecognised
                    // userType therefore leaves a saved session but starts no activity.
                    sessionManager.setSession(UserClass.userId, UserClass.userName, UserClass.userType);

                    // equalsIgnoreCase means values such as "retailer" or "RETAILER" also take
                    // this branch.
                    if (UserClass.userType.equalsIgnoreCase("Retailer"))
                    {
                        // for retailer profile filling
                        if(UserClass.profileFillingStatus.equalsIgnoreCase("N"))
                        {
                            // A retailer whose profileFillingStatus is "N" goes to the profile
                            // form first. The previousActivity extra tells that screen it was
                            // opened from login.
                            Intent intent = new Intent(LoginActivity.this , ProfileUpdateActivity.class);
                            intent.putExtra("previousActivity", "LoginActivity");
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(LoginActivity.this , MainMenuActivity.class);
                            startActivity(intent);
                        }
                    }
                    else if(UserClass.userType.equalsIgnoreCase("Distributor"))
                    {
                        Intent intent = new Intent(LoginActivity.this , DistributorMenuActivity.class);
                        startActivity(intent);
                    }
                    else if(UserClass.userType.equalsIgnoreCase("Admin"))
                    {
                        Intent intent = new Intent(LoginActivity.this , PriceListMasterActivity.class);
                        startActivity(intent);
                    }
                }

            }
        };
        // The map and callback are handed over together, and the URL comes from the static field
        // set at the top of this method.
        RequestClass.sendRequest(LoginActivity.this, sendMap, responseInterface);
    } // end of checkLogin

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Fires for every character typed in either field. While the box is checked, the trimmed
        // username and password are saved again each time; otherwise the remembered values are
        // cleared.
        if(chkRememberMe.isChecked())
            sessionManager.setRememberMe(txtUserName.getText().toString().trim(),txtPassword.getText().toString().trim(), "");
        else
            sessionManager.removeRememberMe();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Uses the same rule as onTextChanged. Checking the box saves whatever is in the fields
        // now, and unchecking it clears the stored credentials at once.
        if(chkRememberMe.isChecked())
            sessionManager.setRememberMe(txtUserName.getText().toString().trim(),txtPassword.getText().toString().trim(), "");
        else
            sessionManager.removeRememberMe();
    }
} // end of class
