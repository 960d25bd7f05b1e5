/*
 * Lets a distributor change the supplied quantity of one order line. onCreate reads the header and
 * line ids from the launching intent and calls getOrderLineDetails, whose response callback fills
 * the read-only fields through setOrderLineDetails and stores the line's previous supplied and
 * remaining quantities. Save runs suppliedQtyValidation and then updateSuppliedQtyAtList, which
 * writes the new total into the static OrderDataClass.singleOrderDetails list and opens
 * OrderHistoryDisDetActivity. Every request sets the shared static RequestClass.httpUrl and reads
 * its reply from RequestClass.sResponse rather than from the callback argument.
 */
package com.lorralix.atulmart.distributor.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.lib.StringMethod;
import com.lorralix.atulmart.session.SessionManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeSuppliedQuantityActivity extends BaseActivity {

    /**
     * Holds whichever callback was built last; getOrderLineDetails and updateSuppliedQty each
     * replace it before sending.
     */
    ResponseInterface responseInterface;
    SessionManager sessionManager;

    TextView txtScreenTitle;
    ImageView imgMenuLogo;

    /**
     * dSuppliedQty holds the typed value after validation, and getSuppliedQtyParams overwrites it
     * with the running total. The two dPrevious values come from the loaded line and stay 0 until
     * it arrives.
     */
    double dSuppliedQty,dRequestQty,dPreviousSuppliedQty,dPreviousRemainingQty,dRemainingQty,dActualSuppliedQty;
    /**
     * Filled by the line-details response; only its first entry is read.
     */
    List<OrderDataClass> singleLineDetails;

    Button btnSave,btnReset;
    TextInputEditText txtOrderNumber,txtOrderDate,txtOutletName,txtProductName;
    TextInputEditText txtRequestedQuantity,txtSuppliedQuantity,txtRemainingQuantity;

    String sDmId,sLineOrderStatus,sHeaderId;
    TextInputLayout layoutRemainingQuantity;

    /**
     * Parsed from the "lineId" string extra; Integer.valueOf throws NumberFormatException if that
     * extra is missing or not an integer, so onCreate fails.
     */
    int iLineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_supplie_quantity);
        getSupportActionBar().hide();

        getBottomNavigation(this,"ChangeSuppliedQuantityActivity","");

        sessionManager = new SessionManager(this);

        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        imgMenuLogo = findViewById(R.id.imgMenuLogo);
        txtOrderNumber = findViewById(R.id.txtOrderNumber);
        txtOrderDate = findViewById(R.id.txtOrderDate);
        txtOutletName = findViewById(R.id.txtOutletName);
        txtProductName = findViewById(R.id.txtProductName);
        txtRequestedQuantity = findViewById(R.id.txtRequestedQuantity);
        txtSuppliedQuantity = findViewById(R.id.txtSuppliedQuantity);
        txtRemainingQuantity = findViewById(R.id.txtRemainingQuantity);
        btnSave = findViewById(R.id.btnSave);
        btnReset = findViewById(R.id.btnReset);


        btnSave.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnReset.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

        layoutRemainingQuantity = findViewById(R.id.layoutRemainingQuantity);

        txtSuppliedQuantity.requestFocus();

        Intent intent = getIntent();
        // Both ids must arrive as string extras, because they are sent as they stand in every
        // request this screen makes.
        sHeaderId = intent.getStringExtra("headerId");
        iLineId = Integer.valueOf(intent.getStringExtra("lineId"));

        singleLineDetails = new ArrayList<>();

        // getting supplied quantity and remaining quantity of this order line
        getOrderLineDetails();


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A valid entry only updates the shared list in memory; this click itself sends no
                // request.
                if(suppliedQtyValidation()) {

                    if (dSuppliedQty > dRequestQty) {
                        getWarningAlert(StringConstant.SUPPLIED_CAN_NOT_G_REQUEST_QUANTITY_MSG);
                    }else{
                        updateSuppliedQtyAtList();
                    }
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refills the fields from the line that has already loaded, without a new request.
                // It clears the typed quantity and restores both previous quantities, which undoes
                // any zeroing done by updateSuppliedQtyAtList.
                setOrderLineDetails();
            }
        });

        txtScreenTitle.setText(getResources().getText(R.string.change_supplied_quantity));

        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(ChangeSuppliedQuantityActivity.this, imgMenuLogo);
            }
        });

        getAppLogoClickEvent(this);
    }

    /*
        Set respective fields data
    */
    protected void setOrderLineDetails(){
        OrderDataClass odc = null;
        // The list is empty before the response arrives or when parsing finds nothing, and then
        // the screen is left unchanged.
        if(singleLineDetails.size() != 0) {
             odc = singleLineDetails.get(0);
        }
        if(odc == null) {
            return;
        }

        System.out.println("singleLineDetails size : "+singleLineDetails.size()+ " on : "+odc.getOrderNumber());

        txtOrderNumber.setText(String.valueOf(odc.getOrderNumber()));
        txtOrderDate.setText(StringMethod.getFormatDate(odc.getOrderDate()));
        txtOutletName.setText(odc.getRetailerClass().getOutletName());
        txtProductName.setText(odc.getProductClass().getProductName());
        txtRequestedQuantity.setText(String.valueOf(odc.getRequestQty()));
        txtRemainingQuantity.setText(String.valueOf(odc.getRemainingQty()));
        // The user types only the newly supplied amount, which is added to the previous supplied
        // quantity at save time unless the line was already fully supplied.
        txtSuppliedQuantity.setText("");

        // These are kept for the validation cap and the total in getSuppliedQtyParams and
        // updateSuppliedQtyAtList.
        dPreviousSuppliedQty = odc.getSuppliedQty();
        dPreviousRemainingQty = odc.getRemainingQty();
    }

    /*
            Calling URl of Update supplied quantity.
    */
    protected void updateSuppliedQty(){

        // httpUrl is static and shared with other requests, so it is set on every call before
        // sendRequest.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"orderMaster.php";
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestName", "UPDATE_SUPPLIED_QUANTITY_DIS");
        params.put("userId", sessionManager.getSession().get("userId"));
        params.put("headerId", sHeaderId);
        params.put("lineId", String.valueOf(iLineId));
        params.put("suppliedQuantity", String.valueOf(dSuppliedQty));
        // dRemainingQty, sLineOrderStatus and sDmId are sent as they stand, so
        // getSuppliedQtyParams must run first or they go out as 0 or null.
        params.put("remainingQuantity", String.valueOf(dRemainingQty));
        params.put("lineOrderStatus", sLineOrderStatus);
        params.put("dmId", sDmId);
        // This sends the raw typed value, while suppliedQuantity sends the running total that
        // getSuppliedQtyParams computes.
        params.put("actualSuppliedQty", txtSuppliedQuantity.getText().toString());


        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String serverResponse) {
                // The checks run in order: the "-0000" marker, then missing parameters, then the
                // not-updated marker. Any other reply without ORDER_DETAILS_DATA_NF counts as
                // success.
                if(RequestClass.sResponse.contains("-0000")){
                    getErrorAlert("Server error, Try again later.");

                }else if(RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("NO_REQUEST_FOUND")){
                    getErrorAlert("Something wrong, Try again later.");

                }else if(RequestClass.sResponse.contains("SUPPLIED_QUANTITY_NU")){
                    getErrorAlert("Unable to update supplied quantity.");

                }else if(!RequestClass.sResponse.contains("ORDER_DETAILS_DATA_NF")){

                    // Clearing before reassigning empties the old list for any other holder of
                    // that reference, and the static field then points at the newly parsed list.
                    OrderDataClass.singleOrderDetails.clear();
                    OrderDataClass.singleOrderDetails = JsonParser.orderDetailsParser(RequestClass.sResponse);
                    Intent intent = new Intent(ChangeSuppliedQuantityActivity.this, OrderHistoryDisDetActivity.class);
                    startActivity(intent);
                }
            }
        };

        RequestClass.sendRequest(this, params, responseInterface);
    }

    /*
            Getting data of respective order line id.
    */
    protected void getOrderLineDetails() {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST+"orderMaster.php";
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestName", "ORDER_LINE_DETAILS");
        params.put("userId", sessionManager.getSession().get("userId"));
        params.put("headerId", sHeaderId);
        params.put("lineId", String.valueOf(iLineId));

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String serverResponse) {
                System.out.println("server response using jp : "+RequestClass.sResponse);

                // When the reply contains ORDER_DETAILS_DATA_NF, no branch runs, so no alert
                // appears and the fields stay empty.
                if(RequestClass.sResponse.contains("-0000")){
                    getErrorAlert("Server error, Try again later.");

                }else if(RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("NO_REQUEST_FOUND")){
                    getErrorAlert("Something wrong, Try again later.");

                }else if(!RequestClass.sResponse.contains("ORDER_DETAILS_DATA_NF")){

                    // setOrderLineDetails runs after the reassignment because it reads the field,
                    // not the parser's return value.
                    singleLineDetails.clear();
                    singleLineDetails = JsonParser.orderDetailsParser(RequestClass.sResponse);
                    setOrderLineDetails();
                }
            }
        };

        RequestClass.sendRequest(this, params, responseInterface);
    }

    /*
            Supplied Quantity
            Remove cases
            1. if server remaining qty is 0 and new entered value is greater than 0.
            2. If server remaining qty greater than zero, check new entered value is <= to
               remaining quantity.

    */
    protected boolean suppliedQtyValidation(){

        // Only an empty string or a single space counts as blank. Any other text goes to
        // Double.valueOf, which throws NumberFormatException on non-numeric input, and nothing
        // here catches it.
        if(txtSuppliedQuantity.getText().toString().equals("") || txtSuppliedQuantity.getText().toString().equals(" ")){
            dSuppliedQty = 0;
        }else {
            dSuppliedQty = Double.valueOf(txtSuppliedQuantity.getText().toString());
        }
        // The requested quantity is parsed from the field that setOrderLineDetails fills; it is
        // empty, and counts as 0, until the line's details have loaded.
        dRequestQty = txtRequestedQuantity.getText().toString().equals("") ? 0 : Double.valueOf(txtRequestedQuantity.getText().toString());

        // Example: requested 10 with previous remaining 4. Entering 5 fails the last check, while
        // 4 passes. With previous remaining 0 (fully supplied), 7 passes because the remaining cap
        // is skipped, and the save then treats it as a replacement.
        if(dSuppliedQty == 0) {
            getWarningAlert(StringConstant.ENTER_SUPPLIED_QUANTITY_MSG);
            return false;

        }else if(dSuppliedQty > dRequestQty){
            getWarningAlert(StringConstant.SUPPLIED_CAN_NOT_G_REQUEST_QUANTITY_MSG);
            return false;

        }else if(dPreviousRemainingQty == 0) {

        }else if(dSuppliedQty > dPreviousRemainingQty) {
            getWarningAlert(StringConstant.ENTER_REMAINING_QUANTITY_MSG);
            return false;
        }
        return true;
    }

    /*
            Error, warning dialogs.
    */
    public void getErrorAlert(String strContent) {

        // Error dialogs put the message in the content text, while warnings below put it in the
        // title.
        SweetAlertDialog sw = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        sw.setContentText(strContent).setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sSweetAlertDialog) {
                        sSweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    public void getWarningAlert(String strWarning) {

        SweetAlertDialog sw = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sw.setTitleText(strWarning).setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sSweetAlertDialog) {
                        sSweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    /*
            Getting parameter
            If request qty equals the previous supplied qty, the previous supplied qty
            becomes zero. If nothing remains, line order status will be supplied
            else partial supplied.
    */
    protected void getSuppliedQtyParams(){
        // When the line was fully supplied (previous equals requested), the new entry replaces the
        // previous amount instead of adding to it.
        if(dRequestQty == dPreviousSuppliedQty){
            dPreviousSuppliedQty = 0;
        }

        // calculating total supplied quantity, because server supplied quantity may available
        dSuppliedQty = dSuppliedQty + dPreviousSuppliedQty;
        // Example: requested 10, previous 6, entered 3 gives total 9, remaining 1 and "Partial
        // Supplied". With previous 10 and entered 7, previous becomes 0, so the total is 7 and the
        // remaining is 3. Because dSuppliedQty is overwritten with the total, a second call adds
        // the previous amount again, so call this once per save.
        dRemainingQty = dRequestQty - dSuppliedQty;

        if(dRemainingQty != 0){
            sLineOrderStatus = "Partial Supplied";
        }else {
            sLineOrderStatus = "Supplied";
        }

        // dmId is taken from the first entry of the shared list. If that list is empty, sDmId
        // keeps its earlier value, which is null at first.
        if(OrderDataClass.singleOrderDetails.size() != 0){
            sDmId = String.valueOf(OrderDataClass.singleOrderDetails.get(0).getDistributorClass().getDmId());
        }
    }

    /*
            Updating quantity within static list, instead of server.
    */
    protected void updateSuppliedQtyAtList() {
        // With an empty shared list nothing changes and no screen opens, so Save shows no
        // response.
        if(OrderDataClass.singleOrderDetails.size() != 0) {

            for(int i = 0 ;  i < OrderDataClass.singleOrderDetails.size() ; i++){

                // Every entry whose line id matches is updated, and the loop does not stop at the
                // first match.
                if(OrderDataClass.singleOrderDetails.get(i).getLineId() == iLineId){
                    // This is the same replace-when-fully-supplied rule as in
                    // getSuppliedQtyParams. It changes the field itself, which stays 0 until Reset
                    // or a reload.
                    if(dRequestQty == dPreviousSuppliedQty){
                        dPreviousSuppliedQty = 0;
                    }
                    // Example: requested 10, previous 6, entered 3 stores supplied 9 and actual 3,
                    // and flags the entry as changed.
                    OrderDataClass.singleOrderDetails.get(i).setSuppliedQty(dPreviousSuppliedQty + dSuppliedQty);
                    System.out.println("dPreviousSuppliedQty : "+dPreviousSuppliedQty);
                    System.out.println("dSuppliedQty : "+dSuppliedQty);
                    System.out.println("totalSuppliedQty : "+(dPreviousSuppliedQty + dSuppliedQty));
                    OrderDataClass.singleOrderDetails.get(i).setActualSuppliedQty(dSuppliedQty);
                    OrderDataClass.singleOrderDetails.get(i).setbLineChangeFlag(true);
                }
            }

            // The details screen opens after the loop whether or not any entry matched the line
            // id.
            Intent intent = new Intent(ChangeSuppliedQuantityActivity.this, OrderHistoryDisDetActivity.class);
            startActivity(intent);
        }
    }
}
