/*
 * Shows one order's details as generated HTML in a WebView and lets the user cancel the order or
 * open the edit screen. onCreate binds the views, then setOrderDetails reads the shared static
 * list OrderDataClass.singleOrderDetails. Its first entry supplies the header fields and stores
 * the header id, rm id and status on the activity, and each entry adds one product row and its
 * amount to a running total. The status stored there decides whether the cancel and edit buttons
 * are disabled, so setOrderDetails has to run first. Cancelling goes through a Yes/No dialog, then
 * getOrderCancel sends a request through RequestClass and maps substrings of the reply to an alert
 * or to the order history screen.
 */
package com.lorralix.atulmart.retailer.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.bean.ProductClass;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.lib.StringMethod;
import com.lorralix.atulmart.session.SessionManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class OrderHistoryDetActivity extends BaseActivity {

    TextView txtScreenTitle, txtInfo;
    WebView webViewOrderDetails;
    ImageView imgMenuLogo;
    SessionManager sessionManager;
    ResponseInterface responseInterface;
    Button btnOrderCancel, btnOrderEdit;
    /**
     * sHeaderId and sRmId are filled by setOrderDetails from the first order entry and later sent
     * by getOrderCancel; they stay null when the list is empty. sOrderStatus controls whether the
     * buttons are enabled.
     */
    String sHeaderId, sRmId, sOrderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_det);
        getSupportActionBar().hide();

        getBottomNavigation(OrderHistoryDetActivity.this,"OrderHistoryDetActivity","");

        sessionManager = new SessionManager(OrderHistoryDetActivity.this);
        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        imgMenuLogo = findViewById(R.id.imgMenuLogo);
        webViewOrderDetails = findViewById(R.id.webViewOrderDetails);
        txtInfo = findViewById(R.id.txtInfo);
        btnOrderCancel = findViewById(R.id.btnOrderCancel);
        btnOrderEdit = findViewById(R.id.btnOrderEdit);

        webViewOrderDetails.getSettings().setJavaScriptEnabled(true);
        webViewOrderDetails.getSettings().setDomStorageEnabled(true);
        // Must come before the status check below, because this call is what assigns sOrderStatus;
        // without it equalsIgnoreCase would be called on null.
        this.setOrderDetails();

        txtInfo.setText("The price mentioned is an indicative purchase price without GST. The final price will be reflected on the distributor invoice which should be considered for payment and other purposes");

        btnOrderCancel.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnOrderEdit.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

        // The match ignores case, so "supplied" or "CANCEL" also lock the order. Disabled buttons
        // are given the same colour already set above, so only their enabled state changes.
        if (sOrderStatus.equalsIgnoreCase("Supplied") ||
                sOrderStatus.equalsIgnoreCase("Reject") ||
                sOrderStatus.equalsIgnoreCase("Cancel")) {
            btnOrderCancel.setEnabled(false);
            btnOrderCancel.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
            btnOrderEdit.setEnabled(false);
            btnOrderEdit.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        }

        btnOrderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so nothing about the current order is passed to
                // the edit screen here.
                Intent intent = new Intent(OrderHistoryDetActivity.this,EditOrderActivity.class);
                startActivity(intent);
            }
        });

        btnOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "cancelOrder" is the only flag the confirm listener in getOrderConfirmation acts
                // on.
                getOrderConfirmation(OrderHistoryDetActivity.this,"cancelOrder",StringConstant.ORDER_CANCEL_MSG);
            }
        });

        txtScreenTitle.setText(getResources().getText(R.string.order_details));

        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(OrderHistoryDetActivity.this, imgMenuLogo);
            }
        });

        getAppLogoClickEvent(OrderHistoryDetActivity.this);
    }

    // Escapes server text before it is placed into the WebView's HTML.
    private static String escapeHtml(String text) {
        // A null value comes back as the four-letter text null, so a missing field shows the word
        // null in the table rather than a blank. Other text has its HTML special characters
        // encoded; for example A&B becomes A&amp;B.
        return text == null ? "null" : TextUtils.htmlEncode(text);
    }

    /**
     * Builds a single HTML page from three parts: a CSS header, a two-column table of order facts
     * followed by a product table, and a one-row table holding the grand total. The result
     * replaces whatever the WebView showed before.
     */
    protected void setOrderDetails() {
        StringBuilder htmlBuilder = new StringBuilder(""), sReturn;
        String header = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                ".myTable {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n" +
                ".myTable td, #myTable th {border: 1px solid #ddd;padding: 4px;}\n" +
                ".myTable tr:nth-child(even){background-color: #f2f2f2;}\n" +
                ".myTable tr:hover {background-color: #ddd;}\n" +
                ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white; font-size: 12px;}\n" +
                "#tableBody {height: 100px; overflow-y: auto;}\n" +
                ".square {border: solid 1px red;width: 12px;height: 12px;background:red;color:white;font-size: 18px;}\n" +
                ".lineData {font-size: 12px;}\n" +
                ".totalAmount{border-top-style: solid; border-bottom-style: solid; border-color: #4CAF50; padding:10px 10px 10px 10px;}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n";
        sReturn = new StringBuilder(header);
        String sOrderNumber = "", sDistributor = "", sGstnNumber = "",
                sMobileNumber = "", sAddress = "", sOrderDate = "";

        // Header fields are read from the first entry only; later entries contribute product rows
        // and amounts only.
        if (OrderDataClass.singleOrderDetails.size() != 0) {
            OrderDataClass orderDataClass = OrderDataClass.singleOrderDetails.get(0);
            this.sHeaderId =  String.valueOf(orderDataClass.getHeaderId());
            this.sRmId =  String.valueOf(orderDataClass.getDistributorClass().getRmId());
            sOrderNumber =  String.valueOf(orderDataClass.getOrderNumber());
            sOrderDate =  StringMethod.getFormatDate(orderDataClass.getOrderDate());
            this.sOrderStatus = orderDataClass.getOrderStatus();

            sDistributor =  orderDataClass.getDistributorClass().getDistributorName();
            sGstnNumber =  orderDataClass.getDistributorClass().getGstnNumber();
            sMobileNumber =  orderDataClass.getDistributorClass().getUserClass().getMobileNumber();
            sAddress =  orderDataClass.getDistributorClass().getAddress();
        } else {
            // An empty list leaves the status as an empty string, so the checks in onCreate do not
            // fail and both buttons stay enabled.
            this.sOrderStatus = "";
        }

        // Order number and date are inserted as produced, while status and distributor details
        // pass through escapeHtml.
        String orderDetails = "<table class = 'myTable'>\n" +
                "<tr>\n" +
                "<td width='30%' class='header' >Order Number</td>\n" +
                "<td width='70%' class='lineData' > "+sOrderNumber+" </td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width='30%' class='header' >Order Date</td>\n" +
                "<td width='70%' class='lineData' > "+sOrderDate+"</td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width='30%' class='header' >Order Status</td>\n" +
                "<td width='70%' class='lineData' > "+escapeHtml(this.sOrderStatus)+" </td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width='30%' class='header' >Distributor</td>\n" +
                "<td width='70%' class='lineData' > "+escapeHtml(sDistributor)+" </td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width='30%' class='header' >Gstn Number</td>\n" +
                "<td width='70%' class='lineData' > "+escapeHtml(sGstnNumber)+" </td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width='30%' class='header' >Mobile Number</td>\n" +
                "<td width='70%' class='lineData' > "+escapeHtml(sMobileNumber)+" </td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td width='30%' class='header' >Address</td>\n" +
                "<td width='70%' class='lineData' > "+escapeHtml(sAddress)+" </td>\n" +
                "</tr>\n" +
                "</table>\n"+
                "<br/>\n" +
                "<table class='myTable'>\n" +
                "<tr>\n" +
                "<td width='40%' class='header' >Product<br/>Name</td>\n" +
                "<td width='12%' class='header' >Order<br/>Quantity</td>\n" +
                "<td width='12%' class='header' >Supplied<br/>Quantity</td>\n" +
                "<td width='12%' class='header' >Pending<br/>Quantity</td>\n" +
                "<td width='12%' class='header' >Rejected |<br/>Cancelled<br/>Quantity</td>\n" +
                "<td width='12%' class='header'>Amount</td>\n" +
                "</tr>\n";

        // Running sum of getTotalAmount over every entry; it stays 0.0 when the list is empty, and
        // the total cell then shows 0.
        Double dTotalAmount;
        dTotalAmount = 0.0;
        if (OrderDataClass.singleOrderDetails.size() != 0) {
            for (OrderDataClass orderDataClass : OrderDataClass.singleOrderDetails) {
                ProductClass pc = orderDataClass.getProductClass();
                String sOrderQty = "", sSuppliedQty = "", sPendingQty = "", sRejectedQty = "", sTotalAmount = "";
                dTotalAmount =  dTotalAmount + orderDataClass.getTotalAmount();

                // Quantities are written as plain integer text and right-aligned in their cells.
                sOrderQty = orderDataClass.getRequestQty() == 0 ? "0" : String.valueOf(orderDataClass.getRequestQty());
                sSuppliedQty = orderDataClass.getSuppliedQty() == 0 ? "0" : String.valueOf(orderDataClass.getSuppliedQty());
                sPendingQty = orderDataClass.getRemainingQty() == 0 ? "0" : String.valueOf(orderDataClass.getRemainingQty());
                sRejectedQty = orderDataClass.getRejectedQty() == 0 ? "0" : String.valueOf(orderDataClass.getRejectedQty());
                // The #.## pattern keeps at most two decimals and drops trailing zeros: 125.5
                // becomes 125.5, 100.0 becomes 100, and 99.999 rounds to 100.
                sTotalAmount = new DecimalFormat("#.##").format(orderDataClass.getTotalAmount());
                // Each product adds one table row to orderDetails by string concatenation, in list
                // order.
                orderDetails = orderDetails +
                        "<tr>\n" +
                        "<td width='40%'  class='lineData' > "+escapeHtml(pc.getProductName())+" </td>\n" +
                        "<td width='12%'  class='lineData' align = 'right'> "+sOrderQty+" </td>\n" +
                        "<td width='12%'  class='lineData' align = 'right'> "+sSuppliedQty+" </td>\n" +
                        "<td width='12%'  class='lineData' align = 'right'> "+sPendingQty+" </td>\n" +
                        "<td width='12%'  class='lineData' align = 'right'> "+sRejectedQty+" </td>\n" +
                        "<td width='12%' class='lineData' align = 'right'> "+sTotalAmount+" </td>\n" +
                        "</tr>\n";
            }
        }
        htmlBuilder = new StringBuilder(orderDetails);
        // Closes the product table and adds a separate full-width table whose right-hand quarter
        // holds the formatted grand total, then closes the page.
        htmlBuilder = htmlBuilder.append( "</table>\n" +
                "<table style='width: 100%; margin-top:5px;' >\n" +
                "<tr>\n" +
                "<td width='50%' ></td>\n" +
                "<td width='25%' ></td>\n" +
                "<td width='25%' class= 'totalAmount lineData' align='right' > "+new DecimalFormat("#.##").format(dTotalAmount)+" </td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</body>\n" +
                "</html>");

        // The CSS header goes first, then the body built above.
        sReturn = sReturn.append(htmlBuilder);
        webViewOrderDetails.removeAllViews();
        // Loads the page from the string as UTF-8 HTML with no base URL.
        webViewOrderDetails.loadDataWithBaseURL(null, sReturn.toString(), "text/html", "utf-8", null);
    }

    /**
     * Shows a warning dialog titled with Message. No only closes it; Yes closes it and then calls
     * getOrderCancel when sButtonFlag is cancelOrder, with case ignored, and does nothing for any
     * other flag.
     */
    public void getOrderConfirmation(Context mContext, final String sButtonFlag, String Message) {
        new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
                .setTitleText(Message)
                .setConfirmText("Yes")
                .setCancelText("No")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        if(sButtonFlag.equalsIgnoreCase("cancelOrder")) {
                            getOrderCancel();
                        }
                    }
                }).show();
    }

    /**
     * Error-style dialog with one Ok button that dismisses it with animation; used for server or
     * request failures in getOrderCancel.
     */
    public  void getErrorAlert(String sMessage) {
        new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                .setContentText(sMessage)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    /**
     * Warning-style counterpart of getErrorAlert, used when the server refuses the cancellation.
     */
    public  void getWarningMessage(String sMessage) {
        new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
                .setContentText(sMessage)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    protected void getOrderCancel() {
        // Points the shared static RequestClass.httpUrl at orderMaster.php on REQUEST_HOST before
        // sendRequest is called below.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "orderMaster.php";

        Map<String, String> params = new HashMap<>();
        params.put("requestName", "RET_ORDER_CANCEL");
        // userId comes from the session map; sHeaderId and sRmId are the values setOrderDetails
        // stored from the first order entry.
        params.put("userId", sessionManager.getSession().get("userId"));
        params.put("headerId", sHeaderId);
        params.put("rmId", sRmId);
        params.put("orderStatus", "Cancel");


        // The callback reads the static RequestClass.sResponse rather than its sResponseData
        // argument. Checks run in order and the first substring found decides the outcome, so a
        // reply containing both -0000 and ORDER_STATUS_UPDATED shows the error. A reply matching
        // none of them produces no message.
        this.responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponseData) {
                System.out.println("server response order  cancel : " + RequestClass.sResponse);
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || (RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("H_ORDER_STATUS_NU") || (RequestClass.sResponse.contains("L_ORDER_STATUS_NU"))) {
                    getWarningMessage("Unable to cancel this order.");
                } else if (RequestClass.sResponse.contains("ORDER_STATUS_UPDATED")) {
                    // On success the order history screen is started; this activity is not
                    // finished, so it stays on the back stack.
                    Intent intent = new Intent(OrderHistoryDetActivity.this,OrderHistoryActivity.class);
                    startActivity(intent);

                }
            }
        };

        // Sends the parameters built above, and the reply is handled by the callback just
        // assigned.
        RequestClass.sendRequest(OrderHistoryDetActivity.this, params, this.responseInterface);
    }
}
