/*
 * Lets a signed-in retailer or distributor view and edit their profile, then posts the changes to
 * the server. onCreate fills the form fields either from a server profile request, when the screen
 * is reached from LoginActivity, or from intent extras. It then loads the state list, which
 * preselects the saved state and loads that state's cities. Text and spinner values are kept in
 * the s-prefixed String fields. updateValidation copies the form into those fields before
 * updateProfile sends them, and each request sets the shared RequestClass.httpUrl and replaces
 * responseInterface before calling RequestClass.sendRequest.
 */
package com.lorralix.atulmart.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.CityClass;
import com.lorralix.atulmart.bean.DistributorClass;
import com.lorralix.atulmart.bean.RetailerClass;
import com.lorralix.atulmart.bean.StateClass;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.lib.StringMethod;
import com.lorralix.atulmart.session.SessionManager;
import com.lorralix.atulmart.spinner.SmartMaterialSpinner;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileUpdateActivity extends BaseActivity {

    SessionManager sessionManager;
    /**
     * Holds the launching intent; read again in getIntentProfileData, so it must be assigned
     * before that method runs.
     */
    Intent intent=null;
    ResponseInterface responseInterface;
    /**
     * Set only when the profile is fetched from the server, from JsonParser.userProfileParser.
     */
    UserClass user=null;

    TextView txtScreenTitle;
    ImageView imgMenuLogo;
    Button btnSave,btnReset;

    TextInputEditText txtRetailerName,txtMobileNumber,txtEmail,txtGstnNumber,txtAddress,txtZipCode;
    TextView txtProfile,txtBack;

    FloatingActionButton btnFloatingHome;
    TextInputLayout layoutRetailerName;

    /**
     * State and city pickers; the city spinner stays disabled until a city list has arrived for a
     * chosen state.
     */
    SmartMaterialSpinner spState,spCity;
    List<StateClass> stateList;
    List<CityClass> cityList;

    /**
     * Working copy of the profile shared by all methods: filled from the server or intent, written
     * back by updateValidation and the spinner listener, read by setProfileData and updateProfile.
     */
    String sUserName,sMobileNumber,sEmail,sRetailerName,sState,sStateId,sCity,sCityId,sPinCode,sGstnNumber,sAddress,sRmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        getSupportActionBar().hide();

        getBottomNavigation(this,"ProfileUpdateActivity","");

        sessionManager=new SessionManager(this);

        txtScreenTitle=findViewById(R.id.txtScreenTitle);
        imgMenuLogo=findViewById(R.id.imgMenuLogo);

        txtRetailerName=findViewById(R.id.txtRetailerName);
        txtMobileNumber=findViewById(R.id.txtMobileNumber);
        txtEmail=findViewById(R.id.txtEmail);
        txtGstnNumber=findViewById(R.id.txtGstnNumber);
        txtAddress=findViewById(R.id.txtAddress);
        txtZipCode=findViewById(R.id.txtZipCode);

        spState=findViewById(R.id.spState);
        spCity=findViewById(R.id.spCity);

        layoutRetailerName=findViewById(R.id.layoutRetailerName);

        btnSave=findViewById(R.id.btnSave);
        btnReset=findViewById(R.id.btnReset);

        btnSave.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnReset.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

        txtBack=findViewById(R.id.txtBack);
        txtProfile=findViewById(R.id.txtProfile);
        btnFloatingHome=findViewById(R.id.btnFloatingHome);

        stateList=new ArrayList<StateClass>();
        cityList=new ArrayList<CityClass>();

        // The city spinner only becomes usable after getCityList receives a non-empty response and
        // enables it.
        spCity.setEnabled(false);

        // Listeners are attached before any list is loaded, so selections made programmatically in
        // getStateList also reach the listener.
        setOnItemSelectedListener(spState,spCity);

        intent=getIntent();

        // The previousActivity extra chooses the data source: from LoginActivity the profile is
        // fetched, otherwise it arrives in the intent extras.
        if(intent.getStringExtra("previousActivity").equalsIgnoreCase("LoginActivity"))
        {
            // The form fill and state list request happen inside this request's callback, after
            // sState and sCity are known.
            getRequestProfileData();
        }
        else
        {
            // Must run before setProfileData and getStateList, which read the values it stores.
            getIntentProfileData();

            setProfileData();

            // Needs sState already set so the matching state can be preselected.
            getStateList();
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updateValidation also copies the edit texts into the s-fields that updateProfile
                // sends, so the order of these two calls matters.
                if(updateValidation())
                {
                    updateProfile();
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because updateValidation overwrites the s-fields with what was typed, Reset
                // after a Save attempt restores the values from that attempt rather than the
                // originally loaded ones. Spinners are not reset.
                setProfileData();
            }
        });

        // While the profile is incomplete ("N"), the profile and home shortcuts are disabled and
        // Back leads to the logout confirmation instead of leaving the screen.
        if(UserClass.profileFillingStatus.equalsIgnoreCase("N"))
        {
            txtProfile.setEnabled(false);
            btnFloatingHome.setEnabled(false);

            txtBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout(ProfileUpdateActivity.this);
                }
            });
        }

        txtScreenTitle.setText(getResources().getText(R.string.edit_profile));
        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTopMenu(ProfileUpdateActivity.this,imgMenuLogo);
            }
        });

        getAppLogoClickEvent(this);
    }

    /**
     * Asks for confirmation first. On Yes it clears the session through SessionManager, opens
     * LoginActivity and finishes this screen. On No it only closes the dialog.
     */
    @Override
    public void logout(Context context)
    {
        new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
                .setTitleText(StringConstant.S_LOGOUT_MSG)
                .setConfirmText("Yes")
                .setCancelText("No")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();

                        new SessionManager(context).removeSession();

                        Intent intent=new Intent(context,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    /**
     * Shows a warning dialog and, on Ok, moves focus to the edit text named by fieldName. Keys
     * such as "warning", "state", "city" or "mobileNumberExists" match no branch, so for them the
     * dialog just closes.
     */
    protected void getWarningMessage(String fieldName,String message)
    {
        new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
                .setTitleText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                        if(fieldName.equals("retailerName"))
                        {
                            txtRetailerName.requestFocus();
                        }
                        else if(fieldName.equals("gstnNumber"))
                        {
                            txtGstnNumber.requestFocus();
                        }
                        else if(fieldName.equals("mobileNumber"))
                        {
                            txtMobileNumber.requestFocus();
                        }
                        else if(fieldName.equals("email"))
                        {
                            txtEmail.requestFocus();
                        }
                        else if(fieldName.equals("address"))
                        {
                            txtAddress.requestFocus();
                        }
                        else if(fieldName.equals("pinCode"))
                        {
                            txtZipCode.requestFocus();
                        }
                    }
                }).show();
    }

    /**
     * Plain error dialog with a single Ok button that dismisses it; it moves no focus.
     */
    public void getErrorAlert(String message)
    {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new  SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Sends the validated profile to userMaster.php as UPDATE_USER_PROFILE. userType and userId
     * come from the session, and the rest come from the s-fields set by updateValidation and the
     * spinner listener.
     */
    protected void updateProfile()
    {
        // httpUrl is static and shared, so every request method sets it right before sending.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"userMaster.php";
        Map<String,String> map=new HashMap<>();
        map.put("requestName","UPDATE_USER_PROFILE");
        map.put("userType",sessionManager.getSession().get("userType"));
        map.put("userId",sessionManager.getSession().get("userId"));
        map.put("mobileNumber",sMobileNumber);
        map.put("email",sEmail);
        map.put("gstnNumner",sGstnNumber);
        map.put("address",sAddress);
        map.put("stateId",sStateId);
        map.put("cityId",sCityId);
        map.put("pinCode",sPinCode);
        // sRmId is only assigned on the retailer paths (intent extra or server RetailerClass).
        map.put("updatedBy",sRmId);

        // The retailer name is only sent for retailers; distributors never have it in the map.
        if(sessionManager.getSession().get("userType").equalsIgnoreCase("Retailer"))
        {
            map.put("retailerName",sRetailerName);
        }

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                // The response is checked for error markers in this order, and the first match
                // wins. Anything matching none of them counts as success.
                if(RequestClass.sResponse.contains("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if(RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                {
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if(RequestClass.sResponse.contains("UPDATE_FAILED") || RequestClass.sResponse.contains("MOBILE_EMAIL_NOT_UPDATE") || RequestClass.sResponse.contains("RETAILER_DATA_NOT_UPDATE"))
                {
                    getErrorAlert("Profile not updated, Try again later.");
                }
                else if(RequestClass.sResponse.contains("MOBILE_NUMBER_ALREADY_EXISTS"))
                {
                    getWarningMessage("mobileNumberExists",StringConstant.MOBILE_NUMBER_ALREADY_EXI_MSG);
                }
                else
                {
                    // On success ProfileActivity is opened; this screen is not finished, so it
                    // stays in the back stack.
                    Intent intent=new Intent(ProfileUpdateActivity.this,ProfileActivity.class);
                    startActivity(intent);
                }
            }
        };
        RequestClass.sendRequest(this,map,responseInterface);
    }

    /**
     * Fetches the current profile as USER_PROFILE for the session user, then fills the s-fields,
     * the form and the state list from the parsed reply.
     */
    protected void getRequestProfileData()
    {
        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"userMaster.php";
        Map<String,String> map=new HashMap<>();
        map.put("requestName","USER_PROFILE");
        map.put("userType",sessionManager.getSession().get("userType"));
        map.put("userId",sessionManager.getSession().get("userId"));

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                System.out.println("server response :"+RequestClass.sResponse+"--");

                if(RequestClass.sResponse.contains("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if(RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                {
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if(RequestClass.sResponse.replaceAll("\n","").contains("USER_PROFILE_DATA_NF"))
                {
                    getWarningMessage("warning",StringConstant.USER_PROFILE_NF_MSG);
                }
                else
                {
                    user= JsonParser.userProfileParser(RequestClass.sResponse);

                    // The branch uses the static UserClass.userType rather than the session value
                    // used when building the request.
                    if(UserClass.userType.equalsIgnoreCase("Retailer"))
                    {
                        RetailerClass retailerClass=user.getRetailerClass();
                        // Builds a display label from outlet name and code, e.g. outlet "Shop"
                        // with code "R12" gives "Shop (R12)".
                        sUserName=retailerClass.getOutletName()+" ("+retailerClass.getRetailerCode()+")";
                        sRmId=String.valueOf(retailerClass.getRmId());
                        sRetailerName=retailerClass.getRetailerName();
                        sMobileNumber=user.getMobileNumber();
                        sEmail=user.getEmailId();
                        sCity=retailerClass.getCity();
                        sState=retailerClass.getState();
                        sPinCode=retailerClass.getZipCode();
                        sGstnNumber=retailerClass.getGstnNumber();
                        sAddress=retailerClass.getAddress();
                    }
                    else if(UserClass.userType.equalsIgnoreCase("Distributor"))
                    {
                        DistributorClass distributorClass=user.getDistributorClass();

                        sUserName=distributorClass.getDistributorName()+" ("+distributorClass.getDistributorCode()+")";
                        sMobileNumber=user.getMobileNumber();
                        sEmail=user.getEmailId();
                        sCity=distributorClass.getCity();
                        sState=distributorClass.getState();
                        sPinCode=distributorClass.getZipCode();
                        sGstnNumber=distributorClass.getGstnNumber();
                        sAddress=distributorClass.getAddress();
                    }
                    // The form is filled before the state list is requested, and getStateList
                    // needs sState, which was set just above.
                    setProfileData();

                    getStateList();
                }
            }
        };
        RequestClass.sendRequest(this,map,responseInterface);
    }

    /**
     * Loads all states into spState and selects the one whose name equals sState, ignoring case.
     * When found, it also records its id and loads that state's cities.
     */
    protected void getStateList()
    {
        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"userMaster.php";
        Map<String,String> map=new HashMap<>();
        map.put("requestName","STATE_LIST");

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                if(RequestClass.sResponse.contains("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("NO_REQUEST_FOUND"))
                {
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.contains("STATE_LIST_DATA_NF"))
                {
                    getWarningMessage("warning",StringConstant.STATE_NF_MSG);
                }
                else
                {
                    stateList= JsonParser.stateParser(RequestClass.sResponse);

                    // The spinner gets the whole list even when it is empty; selection only
                    // happens for a non-empty list.
                    spState.setItem(stateList);

                    int index;

                    if(stateList.size()!=0)
                    {
                        index=0;

                        // Linear search leaving index at the match position. For states [A, B, C]
                        // and sState "b", index stops at 1 and sStateId becomes B's id. With no
                        // match, index ends at 3, the list size.
                        for (StateClass sc:stateList)
                        {
                            if(sc.getStateName().equalsIgnoreCase(sState))
                            {
                                sStateId=String.valueOf(sc.getStateId());
                                break;
                            }
                            index++;
                        }
                        // An index equal to the size means no match, so -1 is passed and no state
                        // is preselected.
                        spState.setSelection((index==stateList.size()?-1:index));

                        // Load cities only when the saved state was found in the list
                        if(index!=stateList.size())
                        {
                            getCityList(sStateId);
                        }
                    }
                }
            }
        };
        RequestClass.sendRequest(this,map,responseInterface);
    }

    /**
     * Loads the cities of the given state id, enables the city spinner and preselects the city
     * whose name equals sCity, ignoring case. On a server error or a not-found reply, the spinner
     * keeps its previous state and items.
     */
    protected void getCityList(String stateId)
    {
        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"userMaster.php";
        Map<String,String> map=new HashMap<>();
        map.put("requestName","CITY_LIST");
        map.put("stateId",stateId);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                if(RequestClass.sResponse.contains("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("NO_REQUEST_FOUND"))
                {
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.contains("CITY_LIST_DATA_NF"))
                {
                    getWarningMessage("warning",StringConstant.CITY_NF_MSG);
                }
                else
                {
                    cityList=JsonParser.cityParser(RequestClass.sResponse);

                    // Enabled only in the success branch, so error replies leave the spinner
                    // disabled if it was not yet enabled.
                    spCity.setEnabled(true);
                    spCity.setItem(cityList);

                    int index;

                    if(cityList.size()!=0)
                    {
                        index=0;

                        // Same search as for states. For cities [X, Y] and sCity "y", index
                        // becomes 1 and sCityId gets Y's id. With no match, index becomes 2 and
                        // the selection is -1.
                        for (CityClass cc:cityList)
                        {
                            if(cc.getCityName().equalsIgnoreCase(sCity))
                            {
                                sCityId=String.valueOf(cc.getCityId());
                                break;
                            }
                            index++;
                        }
                        spCity.setSelection((index==cityList.size()?-1:index));
                    }
                }
            }
        };
        RequestClass.sendRequest(this,map,responseInterface);
    }

    /**
     * Reads the profile from intent extras using the session's userType. Retailers also get the
     * name and the updatedBy id, while distributors have the retailer name field and its layout
     * hidden.
     */
    protected void getIntentProfileData()
    {
        if(sessionManager.getSession().get("userType").equalsIgnoreCase("Retailer"))
        {
            sRetailerName=intent.getStringExtra("retailerName");
            sRmId=intent.getStringExtra("updatedBy");
        }
        else if(sessionManager.getSession().get("userType").equalsIgnoreCase("Distributor"))
        {
            layoutRetailerName.setVisibility(View.GONE);
            txtRetailerName.setVisibility(View.GONE);
        }
        // Shared fields are read for every user type. State and city are names, and their ids are
        // resolved later from the loaded lists.
        sMobileNumber=intent.getStringExtra("mobileNumber");
        sEmail=intent.getStringExtra("email");
        sGstnNumber=intent.getStringExtra("gstnNumber");
        sAddress=intent.getStringExtra("address");
        sState=intent.getStringExtra("state");
        sCity=intent.getStringExtra("city");
        sPinCode=intent.getStringExtra("pinCode");
    }

    /**
     * Copies the edit texts into the s-fields, then checks them in form order. At the first
     * failure it shows a warning for that field and returns false, and it returns true only if all
     * checks pass.
     */
    protected boolean updateValidation()
    {
        sGstnNumber=txtGstnNumber.getText().toString();
        sMobileNumber=txtMobileNumber.getText().toString();
        sEmail=txtEmail.getText().toString();
        sAddress=txtAddress.getText().toString();
        sPinCode=txtZipCode.getText().toString();

        if(UserClass.userType.equalsIgnoreCase("Retailer"))
        {
            sRetailerName=txtRetailerName.getText().toString();
            // Only an empty string or a single space counts as blank; two spaces or other
            // whitespace pass this check.
            if(sRetailerName.equalsIgnoreCase("") || sRetailerName.equalsIgnoreCase(" "))
            {
                getWarningMessage("retailerName", StringConstant.ENTER_RETAILER_NAME_MSG);
                return false;
            }
        }
        if(sGstnNumber.equals("") || sGstnNumber.equals(" "))
        {
            getWarningMessage("gstnNumber",StringConstant.ENTER_GSTN_NUMBER_MSG);
            return false;
        }
        if(sMobileNumber.equalsIgnoreCase("") || sMobileNumber.equalsIgnoreCase(" "))
        {
            getWarningMessage("mobileNumber",StringConstant.ENTER_MOBILE_NUMBER_MSG);
            return false;
        }
        // Requires exactly 10 characters. "98765" fails, and so does a string of 10 spaces, since
        // only length is checked here.
        if(sMobileNumber.length()<10 || sMobileNumber.length()>10)
        {
            getWarningMessage("mobileNumber",StringConstant.ENTER_TEN_DIGIT_MOBILE_NUMBER_MSG);
            return false;
        }
        if(sEmail.equalsIgnoreCase("") || sEmail.equalsIgnoreCase(" "))
        {
            getWarningMessage("email",StringConstant.ENTER_EMAIL_MSG);
            return false;
        }
        if(!StringMethod.isEmail(sEmail))
        {
            getWarningMessage("email",StringConstant.ENTER_VALID_EMAIL_MSG);
            return false;
        }
        if(sAddress.equals("") || sAddress.equals(" "))
        {
            getWarningMessage("address",StringConstant.ENTER_ADDRESS_MSG);
            return false;
        }
        // State and city are not read from edit texts; their ids were already set from the lists
        // or by the spinner listener.
        if(spState.getSelectedItem()==null)
        {
            getWarningMessage("state",StringConstant.SELECT_STATE_MSG);
            return false;
        }
        if(spCity.getSelectedItem()==null)
        {
            getWarningMessage("city",StringConstant.SELECT_CITY_MSG);
            return false;
        }
        if(sPinCode.equals("") || sPinCode.equals(" "))
        {
            getWarningMessage("pinCode",StringConstant.ENTER_PIN_CODE_MSG);
            return false;
        }
        // Requires exactly 6 characters. "56001" (5) fails and "560001" passes.
        if(sPinCode.length()<6 || sPinCode.length()>6)
        {
            getWarningMessage("pinCode",StringConstant.ENTER_SIX_DIGIT_PIN_CODE_MSG);
            return false;
        }
        return true;
    }

    /**
     * Writes the s-fields into the edit texts; spinner selections are handled separately by the
     * list loaders.
     */
    protected void setProfileData()
    {
        txtRetailerName.setText(sRetailerName);
        txtGstnNumber.setText(sGstnNumber);
        txtMobileNumber.setText(sMobileNumber);
        txtEmail.setText(sEmail);
        txtAddress.setText(sAddress);
        txtZipCode.setText(sPinCode);
    }

    /**
     * Attaches one listener per spinner and tells them apart by view id. A state choice stores its
     * name and id and reloads cities for it, while a city choice stores its name and id for
     * updateProfile.
     */
    private void setOnItemSelectedListener(SmartMaterialSpinner... spinners)
    {
        for (final SmartMaterialSpinner spinner : spinners) {
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(spinner.getId()==R.id.spState)
                    {
                        // The position i indexes the spinner's item list, which getStateList
                        // filled with StateClass objects.
                        StateClass sc= (StateClass) spinner.getItem().get(i);
                        sState=sc.getStateName();
                        sStateId=String.valueOf(sc.getStateId());
                        // Each state change requests a fresh city list, which replaces the city
                        // spinner items and preselects only if sCity matches a name in the new
                        // state.
                        getCityList(sStateId);
                    }
                    else if(spinner.getId()==R.id.spCity)
                    {
                        // Items here come from getCityList, so the cast to CityClass matches what
                        // was set.
                        CityClass cc= (CityClass) spinner.getItem().get(i);
                        sCity=cc.getCityName();
                        sCityId=String.valueOf(cc.getCityId());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }
}
