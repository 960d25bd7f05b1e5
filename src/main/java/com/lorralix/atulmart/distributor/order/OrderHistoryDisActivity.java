/*
 * Shows a distributor's order history as an HTML table inside a WebView, with one row per order
 * number. getOrderDetails posts the session user and five status flags to the server. Its callback
 * parses the reply into orderDataList, refreshes the shared singleOrderDetailsPre list for the
 * referenced order, and renders the table through setOrderDetails. Typing in the search box
 * filters that list by order number and redraws it, while the filter dialog rewrites the flags and
 * fetches again. Tapping a row calls back into Java through the JavaScript bridge, which fills
 * static OrderDataClass lists with that order's lines before opening the detail screen.
 */
package com.lorralix.atulmart.distributor.order;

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
import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.bean.RetailerClass;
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
 * Screen state lives in instance fields that are filled in onCreate and read by the callbacks
 * below.
 */
public class OrderHistoryDisActivity extends BaseActivity {

    TextView txtScreenTitle;
    ImageView imgMenuLogo, imgFilterOrder;
    WebView webView;
    EditText txtSearch;
    ResponseInterface responseInterface;
    /**
     * orderDataList holds every line from the last successful fetch, so several entries can share
     * one order number. filterOrderList is a reused scratch list for the search and status
     * filters.
     */
    List<OrderDataClass> orderDataList, filterOrderList;
    ImageView imgNoDetails;
    TextView txtNoDetails;

    SessionManager sessionManager;

    Button btnOk, btnCancel;
    CheckBox chkPendingOrder, chkPartialSupplied, chkSupplied, chkCancel, chkReject;

    /**
     * Status flags sent with each fetch: each holds either the status text to include or "N" to
     * leave that status out.
     */
    String sBookedF, sPartialSuppliedF, sSuppliedF, sCancelF, sRejectF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_dis);
        getSupportActionBar().hide();

        getBottomNavigation(OrderHistoryDisActivity.this, "OrderHistoryDisActivity", "");

        sessionManager = new SessionManager(this);

        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        imgMenuLogo = (ImageView) findViewById(R.id.imgMenuLogo);
        imgFilterOrder = (ImageView) findViewById(R.id.imgFilterOrder);
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        webView = (WebView) findViewById(R.id.webView);
        imgNoDetails = (ImageView) findViewById(R.id.imgNoDetails);
        txtNoDetails = (TextView) findViewById(R.id.txtNoDetails);

        // JavaScript and DOM storage are enabled because the generated page's script reports row
        // clicks through the javascript_object bridge registered on the next line.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new OrderHistoryDisActivity.JavascriptInterface(), "javascript_object");

        orderDataList = new ArrayList<>();
        filterOrderList = new ArrayList<>();

        // The default filter includes only booked and partially supplied orders.
        sBookedF = "Booked";
        sPartialSuppliedF = "Partial Supplied";
        sSuppliedF = "N";
        sRejectF = "N";
        sCancelF = "N";

        // The fetch is asynchronous, so the table appears only when the response callback runs.
        getOrderDetails();
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching is a substring test on the decimal order number, so typing "12" keeps
                // orders 12, 112 and 1205. Empty text matches every order and restores the full
                // list.
                String searchValue = String.valueOf(charSequence).toLowerCase();
                filterOrderList.clear();

                for (OrderDataClass odc : orderDataList) {
                    if (String.valueOf(odc.getOrderNumber()).contains(searchValue)) {
                        filterOrderList.add(odc);
                    }
                }
                webView.removeAllViews();
                setOrderDetails(filterOrderList);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtScreenTitle.setText(getResources().getText(R.string.order_history));

        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTopMenu(OrderHistoryDisActivity.this, imgMenuLogo);
            }
        });

        getAppLogoClickEvent(OrderHistoryDisActivity.this);

        imgFilterOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOrderFilterAlert();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the bridge here stops the page from calling openOrderDet once the activity is
        // being destroyed.
        webView.removeJavascriptInterface("javascript_object");
        super.onDestroy();
    }

    /**
     * Builds the whole page as one string and reloads the WebView with it, so every search or
     * filter redraws the table from scratch.
     */
    protected void setOrderDetails(List<OrderDataClass> orderDataList) {
        StringBuilder orderDet = new StringBuilder("");

        // The page script takes the clicked cell's parent row and reads that row's first cell,
        // which holds the order number with spaces around it. It passes that text to openOrderDet
        // and ignores clicks on header row 0.
        String sVal = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "#myTable {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n" +
                "#myTable td, #myTable th {border: 1px solid #ddd;padding: 8px;}\n" +
                "#myTable tr:nth-child(even){background-color: #f2f2f2;}\n" +
                "#myTable tr:hover {background-color: #ddd;}\n" +
                ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white; font-size: 12px;}\n" +
                "#tableBody {height: 100px; overflow-y: auto;}\n" +
                ".square {border: solid 1px red;width: 12px;height: 12px;background:red;color:white;font-size: 18px;}\n" +
                ".lineData {font-size: 12px;}\n" +
                "</style>\n" +
                "<script language='javascript'>\n" +
                "window.onload = function(){\n" +
                "document.querySelector('#myTable').onclick = function(ev) {\n" +
                "var rowIndex = ev.target.parentElement.rowIndex;\n" +
                "var cellIndex = ev.target.cellIndex;\n" +
                "var table = document.getElementById('myTable');\n" +
                "var val = table.rows[rowIndex].cells[0].innerHTML;\n" +
                "if(rowIndex != 0){\n" +
                "javascript_object.openOrderDet(val);}\n" +
                "}}\n" +
                "</script>\n" +
                "</head>\n" +
                "<body>\n" +
                "<table id='myTable'>\n" +
                "<tr>\n" +
                "<td width='20%' class='header' >Order Number</td>\n" +
                "<td width='25%' class='header' >Order Date</td>\n" +
                "<td width='45%' class='header'>Retailer (Outlet)</td>\n" +
                "<td width='10%' class='header'>Order Status</td>\n" +
                "</tr>\n";

        // Duplicates are only dropped against the previous entry, so the list must be grouped by
        // order number. For example, order numbers 5,5,7 give rows 5 and 7, but 5,7,5 gives three
        // rows. Because iOrdNum starts at 0, an order numbered 0 would get no row.
        int iOrdNum = 0;
        if (orderDataList.size() != 0) {
            for (OrderDataClass odc : orderDataList) {
                if (iOrdNum != odc.getOrderNumber()) {
                    RetailerClass rc = odc.getRetailerClass();

                    // Server text is escaped before it is placed in the page
                    orderDet.append("<tr>\n" +
                            "<td width='20%'  class='lineData' > " + String.valueOf(odc.getOrderNumber()) + " </td>\n" +
                            "<td width='25%'  class='lineData' > " + StringMethod.getFormatDate(odc.getOrderDate()) + " </td>\n" +
                            "<td width='45%' class='lineData' > " + TextUtils.htmlEncode(String.valueOf(rc.getOutletName())) + " </td>\n" +
                            "<td width='10%' class='lineData' > " + TextUtils.htmlEncode(String.valueOf(odc.getOrderStatus())) + " </td>\n" +
                            "</tr>\n");
                    iOrdNum = odc.getOrderNumber();
                }
            }
        } else {
            // An empty list leaves a table holding only the header row.
            orderDet.append("");
        }
        sVal += orderDet + "</table>\n" +
                "</body>\n" +
                "</html>";

        webView.removeAllViews();
        // The page is loaded with a null base URL, so it has no origin to load relative resources
        // from.
        webView.loadDataWithBaseURL(null, sVal, "text/html", "utf-8", null);
    }

    /**
     * Used to get the order details from server
     */
    protected void getOrderDetails() {
        // The URL and the reply both live in static RequestClass fields, so the callback reads
        // RequestClass.sResponse rather than its own response parameter.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "orderMaster.php";
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestName", "ORDER_DETAILS_BY_STATUS");
        params.put("userId", sessionManager.getSession().get("userId"));
        params.put("userType", sessionManager.getSession().get("userType"));
        params.put("booked", sBookedF);
        params.put("partialSupplied", sPartialSuppliedF);
        params.put("supplied", sSuppliedF);
        params.put("cancel", sCancelF);
        params.put("reject", sRejectF);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {
                // Checks run in order: the "-0000" marker, then the missing-parameter or
                // missing-request markers, then the not-found marker. Any other reply is treated
                // as order data.
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") ||
                        RequestClass.sResponse.contains("NO_REQUEST_FOUND")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else {
                    if (RequestClass.sResponse.contains("ORDER_DETAILS_DATA_NF")) {
                        webView.setVisibility(View.GONE);
                        imgNoDetails.setVisibility(View.VISIBLE);
                        txtNoDetails.setVisibility(View.VISIBLE);

                        txtNoDetails.setText(StringConstant.NO_DETAILS_FOUND_MSG);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        imgNoDetails.setVisibility(View.GONE);
                        txtNoDetails.setVisibility(View.GONE);

                        orderDataList.clear();
                        // updatePreOrderDetails must run after this assignment because it reads
                        // the new orderDataList.
                        orderDataList = JsonParser.orderDetailsParser(RequestClass.sResponse);

                        updatePreOrderDetails();
                        setOrderDetails(orderDataList);
                    }
                }
            }
        };
        RequestClass.sendRequest(OrderHistoryDisActivity.this, params, responseInterface);
    }

    /**
     * Shows a one-button error dialog that closes itself when confirmed.
     */
    public void getErrorAlert(String sMsg) {
        SweetAlertDialog sd = new SweetAlertDialog(OrderHistoryDisActivity.this, SweetAlertDialog.ERROR_TYPE);
        sd.setContentText(sMsg);
        sd.setConfirmText("Ok");
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sd.show();
    }

    /**
     * Same dialog as getErrorAlert, but in warning style.
     */
    public void getWarningMessage(String sMessage) {
        SweetAlertDialog sd = new SweetAlertDialog(OrderHistoryDisActivity.this, SweetAlertDialog.WARNING_TYPE);
        sd.setContentText(sMessage);
        sd.setConfirmText("Ok");
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sd.show();
    }

    /**
     * Javascript used for webview
     */
    public class JavascriptInterface {
        /**
         * The annotation makes this method callable from page JavaScript. Calls arrive on a
         * WebView thread, which is why the work below is posted to the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void openOrderDet(String value) {
            // Strips the spaces the cell carries, so " 1024 " becomes "1024". Integer.valueOf
            // throws NumberFormatException on text that is not a number.
            String sOrder = value.replaceAll("\\s", "");
            int iOrder = Integer.valueOf(sOrder);
            // singleOrderDetails is refilled before the detail activity is started, on the UI
            // thread, which is the one that replaces the order list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSingleOrderDetails(iOrder);

                    Intent i = new Intent(OrderHistoryDisActivity.this, OrderHistoryDisDetActivity.class);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Used to get order details based on order number
     */
    protected void getSingleOrderDetails(int ordNum) {
        // singleOrderDetails is rebuilt on every open. singleOrderDetailsPre keeps growing across
        // opens, gaining a line only when its line id is not already stored.
        OrderDataClass.singleOrderDetails.clear();
        for (OrderDataClass odc : orderDataList) {
            if (odc.getOrderNumber() == ordNum) {
                OrderDataClass.singleOrderDetails.add(odc);
                // The size check only skips the scan, because checkOrderLine on an empty list
                // would also return true.
                if (OrderDataClass.singleOrderDetailsPre.size() != 0) {
                    if (checkOrderLine(odc.getLineId())) {
                        OrderDataClass.singleOrderDetailsPre.add(odc);
                    }
                } else {
                    OrderDataClass.singleOrderDetailsPre.add(odc);
                }
            }
        }
    }

    /**
     * Linear scan that returns false as soon as any stored entry has the same line id, and true
     * otherwise.
     */
    protected boolean checkOrderLine(int iLineId) {
        boolean valid = true;
        for (OrderDataClass odc : OrderDataClass.singleOrderDetailsPre) {
            if (odc.getLineId() == iLineId) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    /**
     * Replaces the stored lines of the referenced order with its lines from the current order list
     */
    protected void updatePreOrderDetails() {
        // Setting i to -1 after a removal restarts the scan at index 0 after the increment. Every
        // entry of the referenced order is removed even though indexes shift. The worst case is
        // quadratic in the list size.
        for (int i = 0; i < OrderDataClass.singleOrderDetailsPre.size(); i++) {
            if (OrderDataClass.singleOrderDetailsPre.get(i).getOrderNumber() == OrderDataClass.iRefOrderNumber) {
                OrderDataClass.singleOrderDetailsPre.remove(i);
                i = -1;
            }
        }

        // Re-adds the referenced order's lines from the fresh list. A line is skipped if an entry
        // with the same line id is still stored, even when that entry belongs to another order.
        for (OrderDataClass odc : orderDataList) {
            if (odc.getOrderNumber() == OrderDataClass.iRefOrderNumber) {
                if (OrderDataClass.singleOrderDetailsPre.size() != 0) {
                    if (checkOrderLine(odc.getLineId())) {
                        OrderDataClass.singleOrderDetailsPre.add(odc);
                    }
                } else {
                    OrderDataClass.singleOrderDetailsPre.add(odc);
                }
            }
        }
        // Resetting to 0 makes the reference one-shot: a later fetch acts only on order number 0
        // unless the field is set again.
        OrderDataClass.iRefOrderNumber = 0;
    }

    /**
     * A new dialog is built on each open, so its checkbox states come from the layout rather than
     * from the current flag values.
     */
    protected void getOrderFilterAlert() {
        final Dialog dialog = new Dialog(OrderHistoryDisActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_filter_order_based_on_type);

        btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        chkPendingOrder = (CheckBox) dialog.findViewById(R.id.chkPendingOrder);
        chkPartialSupplied = (CheckBox) dialog.findViewById(R.id.chkPartialSupplied);
        chkSupplied = (CheckBox) dialog.findViewById(R.id.chkSupplied);
        chkCancel = (CheckBox) dialog.findViewById(R.id.chkCancel);
        chkReject = (CheckBox) dialog.findViewById(R.id.chkReject);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Each checkbox maps to the status text the server expects or to "N", and all five
                // flags are rewritten before the refetch.
                if (chkPendingOrder.isChecked()) {
                    sBookedF = "Booked";
                } else {
                    sBookedF = "N";
                }

                if (chkPartialSupplied.isChecked()) {
                    sPartialSuppliedF = "Partial Supplied";
                } else {
                    sPartialSuppliedF = "N";
                }

                if (chkSupplied.isChecked()) {
                    sSuppliedF = "Supplied";
                } else {
                    sSuppliedF = "N";
                }

                if (chkCancel.isChecked()) {
                    sCancelF = "Cancel";
                } else {
                    sCancelF = "N";
                }

                if (chkReject.isChecked()) {
                    sRejectF = "Reject";
                } else {
                    sRejectF = "N";
                }
                getOrderDetails();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Keeps entries whose status equals sOrdStatus, ignoring case, so "booked" matches "Booked". A
     * null status on an entry would throw NullPointerException.
     */
    protected void setFilterOrderList(String sOrdStatus) {
        filterOrderList.clear();
        for (OrderDataClass odc : orderDataList) {
            if (odc.getOrderStatus().equalsIgnoreCase(sOrdStatus)) {
                filterOrderList.add(odc);
            }
        }
        setOrderDetails(filterOrderList);
    }
}
