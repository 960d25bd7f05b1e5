/*
 * Shows the session user's order history as an HTML table in a WebView and opens a detail screen
 * for a tapped order. getOrderDetails posts five status flags to the server, parses the reply into
 * orderDataList and hands it to setOrderDetails, which renders one row per order number. The
 * search box and the filter dialog both lead back into setOrderDetails; the dialog does so by
 * changing the flags and fetching again. A tap on a row runs page script that calls openOrderDet
 * through the JavaScript bridge. That method copies the order's entries into the shared static
 * OrderDataClass.singleOrderDetails and then starts OrderHistoryDetActivity.
 */
package com.lorralix.atulmart.retailer.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.DistributorClass;
import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.lib.StringMethod;
import com.lorralix.atulmart.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the fetched orders in orderDataList and a search or status subset in filterOrderList. Both
 * are rendered through setOrderDetails, which replaces the whole page on each call.
 */
public class OrderHistoryActivity extends BaseActivity {

    /**
     * orderDataList holds the last server result and is replaced, not refilled, on each successful
     * fetch. filterOrderList is reused and is cleared before each search or status pass.
     */
    List<OrderDataClass> orderDataList,filterOrderList;
    SessionManager sessionManager;
    ResponseInterface responseInterface;
    TextView txtScreenTitle,txtNoDetails;
    ImageView imgMenuLogo,imgFilterOrder,imgNoDetails;
    WebView webView;
    EditText txtSearch;
    /**
     * Status flags sent with every fetch. Each one holds either its status name, such as Booked,
     * or N to leave that status out.
     */
    String sBookedF,sPartialSuppliedF,sSuppliedF,sRejectF,sCancelF;

    Button btnOk,btnCancel;
    CheckBox chkPendingOrder,chkPartialSupplied,chkSupplied,chkCancel,chkReject;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        getSupportActionBar().hide();
        getBottomNavigation(OrderHistoryActivity.this,"OrderHistoryActivity","");
        sessionManager=new SessionManager(this);
        txtScreenTitle=findViewById(R.id.txtScreenTitle);
        imgMenuLogo=findViewById(R.id.imgMenuLogo);
        imgFilterOrder=findViewById(R.id.imgFilterOrder);
        webView=findViewById(R.id.webView);
        txtSearch=findViewById(R.id.txtSearch);
        imgNoDetails=findViewById(R.id.imgNoDetails);
        txtNoDetails=findViewById(R.id.txtNoDetails);

        // Script must run because row taps are handled by the page's onclick code. That code
        // reaches Java only through the object registered here, and the page calls it by the exact
        // name javascript_object.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JavascriptInterface(),"javascript_object");

        orderDataList=new ArrayList<>();
        filterOrderList=new ArrayList<>();
        // The first load asks for booked and partially supplied orders only. The other three
        // statuses start as N.
        sBookedF="Booked";
        sPartialSuppliedF="Partial Supplied";
        sSuppliedF="N";
        sRejectF="N";
        sCancelF="N";

        getOrderDetails();

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Search text is matched as a substring of the order number's decimal digits.
                // Typing 12 keeps orders 12, 112 and 1203, and an empty box keeps every order.
                String string=String.valueOf(charSequence).toLowerCase();
                filterOrderList.clear();;
                for(OrderDataClass orderData:orderDataList)
                {
                    if(String.valueOf(orderData.getOrderNumber()).contains(string))
                    {
                        filterOrderList.add(orderData);
                    }
                }
                // Each keystroke rebuilds the page from filterOrderList. The full list stays
                // intact, so clearing the box brings back every row.
                webView.removeAllViews();
                setOrderDetails(filterOrderList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtScreenTitle.setText(getResources().getText(R.string.order_history));
        //get top menu list
        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getTopMenu(OrderHistoryActivity.this,imgMenuLogo);
            }
        });
        // App Logo Click Event
        getAppLogoClickEvent(this);

        imgFilterOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getOrderFilterAlert();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The bridge is removed before the activity is torn down, so the page can no longer call
        // openOrderDet.
        webView.removeJavascriptInterface("javascript_object");
        super.onDestroy();
    }

    protected void setOrderDetails(List<OrderDataClass> orderDataClasses)
    {
        StringBuilder sb =new StringBuilder("");
        // The page script reads the first cell of the tapped row and passes its text to
        // openOrderDet. Row index 0 is the header row, so header taps do nothing. The cell text
        // keeps the spaces written around the number below.
        final String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "#myTable {" +
                "font-family: Arial, Helvetica, sans-serif; " +
                "border-collapse: collapse;" +
                "width: 100%;" +
                "}\n" +
                "#myTable td, #myTable th {" +
                "border: 1px solid #ddd;" +
                "padding: 8px;" +
                "}\n" +
                "#myTable tr:nth-child(even){background-color: #f2f2f2;}\n" +
                "#myTable tr:hover {background-color: #ddd;}\n" +
                ".header{" +
                "padding-top: 12px;" +
                "padding-bottom: 12px;" +
                "text-align: left;" +
                "background-color: #4CAF50;" +
                "color: white; " +
                "font-size: 12px;}\n" +
                "#tableBody {height: 100px; overflow-y: auto;}\n"+
                ".square {" +
                "border: solid 1px red;" +
                "width: 12px;" +
                "height: 12px;" +
                "background:red;" +
                "color:white;" +
                "font-size: 18px;" +
                "}\n" +
                ".lineData {font-size: 12px;}\n" +
                "</style>\n"+
                "<script language='javascript'>\n" +
                "window.onload = function(){\n" +
                "document.querySelector('#myTable').onclick = function(ev) {\n" +
                "var rowIndex = ev.target.parentElement.rowIndex;\n" +
                "var cellIndex = ev.target.cellIndex;\n" +
                "var table = document.getElementById('myTable');\n" +
                "var val = table.rows[rowIndex].cells[0].innerHTML;\n" +
                "if(rowIndex != 0){\n" +
                "javascript_object.openOrderDet(val);" +
                "}\n" +
                "}" +
                "}\n" +
                "</script>\n" +
                "</head>\n" +
                "<body>\n" +
                "<table id='myTable'>\n" +
                "<tr>\n" +
                "<td width='20%' class='header' >Order Number</td>\n" +
                "<td width='25%' class='header' >Order Date</td>\n" +
                "<td width='45%' class='header'>Distributor</td>\n" +
                "<td width='10%' class='header'>Order Status</td>\n" +
                "</tr>\n" ;


        if(orderDataClasses.size()!=0) {
            // Only the first of consecutive entries with the same order number gets a row, so an
            // order's entries are expected to sit together: numbers 5, 5, 7, 5 give rows 5, 7 and
            // 5. The tracker starts at 0, so a first entry numbered 0 would get no row.
            int orderNumber=0;
            for (OrderDataClass orderData : orderDataClasses)
            {
                if(orderNumber!= orderData.getOrderNumber())
                {
                    // Distributor name and status are HTML-escaped because they are placed inside
                    // the page markup. The order number is an int, and the date goes through
                    // StringMethod.getFormatDate.
                    DistributorClass distributorClass = orderData.getDistributorClass();
                    sb.append("<tr>\n" +
                            "<td width='20%'  class='lineData' > " + orderData.getOrderNumber() + " </td>\n" +
                            "<td width='25%'  class='lineData' > " + StringMethod.getFormatDate(orderData.getOrderDate()) + " </td>\n" +
                            "<td width='45%' class='lineData' > " + TextUtils.htmlEncode(String.valueOf(distributorClass.getDistributorName())) + " </td>\n" +
                            "<td width='10%' class='lineData' > " + TextUtils.htmlEncode(String.valueOf(orderData.getOrderStatus())) + " </td>\n" +
                            "</tr>\n");
                    orderNumber= orderData.getOrderNumber();
                }
            }

        } else {
            // With no orders the table keeps only its header row.
            sb.append("");
        }

        final String footer = "</table>\n" +
                "</body>\n" +
                "</html>";

        // No base URL is given, so the page is loaded as inline data. The whole document is
        // replaced on every call.
        final String htmlResult = html + sb +footer;
        webView.removeAllViews();
        webView.loadDataWithBaseURL(null, htmlResult, "text/html", "utf-8", null);
    }

    protected void getOrderDetails()
    {
        // The endpoint goes into the static RequestClass.httpUrl rather than into the call itself,
        // so it is assigned just before sendRequest.
        RequestClass.httpUrl=RequestClass.REQUEST_HOST+"orderMaster.php";
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestName","ORDER_DETAILS_BY_STATUS");
        // userId and userType come from the stored session map.
        params.put("userId",sessionManager.getSession().get("userId"));
        params.put("userType",sessionManager.getSession().get("userType"));
        params.put("booked",sBookedF);
        params.put("partialSupplied",sPartialSuppliedF);
        params.put("supplied",sSuppliedF);
        params.put("cancel",sCancelF);
        params.put("reject",sRejectF);

        // The callback reads the static RequestClass.sResponse, not its response argument, and
        // tests it by substring in this order: server error code, missing request markers, then
        // the no-data marker. Any other text is treated as order JSON.
        responseInterface=new ResponseInterface() {
            @Override
            public void getResponse(String response) {

                if(RequestClass.sResponse.contains("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if(RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED")||
                        RequestClass.sResponse.contains("NO_REQUEST_FOUND") )
                {
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if(RequestClass.sResponse.contains("ORDER_DETAILS_DATA_NF"))
                {
                    // On no data the table is hidden, but orderDataList keeps the previous result.
                    // The search box therefore still filters the old orders into the hidden view.
                    webView.setVisibility(View.GONE);
                    imgNoDetails.setVisibility(View.VISIBLE);
                    txtNoDetails.setVisibility(View.VISIBLE);
                    txtNoDetails.setText(StringConstant.NO_DETAILS_FOUND_MSG);
                }
                else {
                    webView.setVisibility(View.VISIBLE);
                    imgNoDetails.setVisibility(View.GONE);
                    txtNoDetails.setVisibility(View.GONE);
                    // The list is cleared and then replaced by the parser's new list. The search
                    // listener and getSingleOrderDetails read the field itself, so they pick up
                    // the new reference.
                    orderDataList.clear();
                    orderDataList=JsonParser.orderDetailsParser(RequestClass.sResponse);
                    setOrderDetails(orderDataList);
                }
            }
        };
        RequestClass.sendRequest(this,params,responseInterface);
    }
    /**
     * Both alert helpers show a single Ok button that only dismisses the dialog. No retry is
     * started.
     */
    public void getErrorAlert(String error)
    {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(error)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    public void getWarningMessage(String Txt)
    {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setContentText(Txt)
                .setConfirmText("Ok")
                .setConfirmClickListener(new  SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * The page's script calls bridge methods on a thread other than the UI thread. That is why
     * openOrderDet switches threads before it touches activity state.
     */
    public class JavascriptInterface
    {
        @android.webkit.JavascriptInterface
        public void openOrderDet(String orderNumber) {
            // The cell text arrives with whitespace around it; for example " 1024 " becomes 1024
            // once all whitespace is removed. Text that is not a whole number makes
            // Integer.valueOf throw NumberFormatException.
            int orderNum= Integer.valueOf(orderNumber.replaceAll( "\\s", ""));
            // The static selection is filled before the detail screen starts. The intent carries
            // no extras, so the chosen order reaches that screen only through
            // OrderDataClass.singleOrderDetails. Both run on the UI thread, which is the one that
            // replaces the order list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSingleOrderDetails(orderNum);
                    Intent intent=new Intent(OrderHistoryActivity.this,OrderHistoryDetActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Collects every entry of the chosen order from the full orderDataList, not from the search
     * subset and not only adjacent entries, so an order split across the list still reaches the
     * detail screen whole. The static list is cleared first so that entries of an earlier order do
     * not carry over.
     */
    protected void getSingleOrderDetails(int orderNum)
    {
        StringBuilder sb =new StringBuilder("");
        OrderDataClass.singleOrderDetails.clear();
         for (OrderDataClass orderData : orderDataList)
            {
                if(orderData.getOrderNumber()==orderNum)
                {
                    OrderDataClass.singleOrderDetails.add(orderData);
                }
            }
    }

    protected void getOrderFilterAlert()
    {
        // A new dialog is built on each tap, and its views are stored in fields, replacing those
        // of the previous dialog. The checkboxes are not set from the current flags here.
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_filter_order_based_on_type);
        btnOk=(Button)dialog.findViewById(R.id.btnOk);
        btnCancel=(Button)dialog.findViewById(R.id.btnCancel);
        chkPendingOrder=(CheckBox)dialog.findViewById(R.id.chkPendingOrder);
        chkPartialSupplied=(CheckBox)dialog.findViewById(R.id.chkPartialSupplied);
        chkSupplied=(CheckBox)dialog.findViewById(R.id.chkSupplied);
        chkCancel=(CheckBox)dialog.findViewById(R.id.chkCancel);
        chkReject=(CheckBox)dialog.findViewById(R.id.chkReject);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each checkbox maps to its status name when checked and to N when not, so
                // unchecking all five sends N for every status. The list is then fetched again
                // with the new flags.
                dialog.dismiss();
                if(chkPendingOrder.isChecked())
                {
                    sBookedF="Booked";
                }
                else{
                    sBookedF="N";
                }
                if(chkPartialSupplied.isChecked())
                {
                    sPartialSuppliedF="Partial Supplied";
                }
                else{
                    sPartialSuppliedF="N";
                }
                if(chkSupplied.isChecked())
                {
                    sSuppliedF="Supplied";
                }
                else{
                    sSuppliedF="N";
                }
                if(chkCancel.isChecked())
                {
                    sCancelF="Cancel";
                }
                else{
                    sCancelF="N";
                }
                if(chkReject.isChecked())
                {
                    sRejectF="Reject";
                }
                else{
                    sRejectF="N";
                }
                getOrderDetails();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Cancel leaves all flags and the current list unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Keeps the entries whose status equals the given text, ignoring case, and then renders them.
     * Like the search, it leaves orderDataList untouched.
     */
    protected void setFilterOrderList(String orderStatus)
    {
        filterOrderList.clear();
        for (OrderDataClass orderData : orderDataList) {
            if(orderData.getOrderStatus().equalsIgnoreCase(orderStatus))
            {
                filterOrderList.add(orderData);
            }
        }
        setOrderDetails(filterOrderList);
    }
}
