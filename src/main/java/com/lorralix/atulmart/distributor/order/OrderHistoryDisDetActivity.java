/*
 * Shows one distributor order, taken from the shared OrderDataClass.singleOrderDetails list, as an
 * HTML page in a WebView, and lets the distributor confirm or reject it. setOrderDetails builds
 * that page and also fills sOrderStatus and the other header fields that onCreate and the confirm
 * checks read, so it has to run first. Tapping a line's edit cell calls back through the
 * JavascriptInterface, which opens ChangeSuppliedQuantityActivity for that line. Confirming runs
 * getOrderConfirmValidation, then a Yes/No dialog, then getOrderConfirmationData to fill the
 * fields ending in P, then sendOrderConfirmation. Rejecting collects a reason and calls
 * getOrderRejection. Each request sets the static RequestClass.httpUrl, sends through
 * RequestClass.sendRequest and, in its callback, matches marker substrings in the static
 * RequestClass.sResponse.
 */
package com.lorralix.atulmart.distributor.order;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.DistributorClass;
import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.bean.ProductClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.lib.StringMethod;
import com.lorralix.atulmart.session.SessionManager;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryDisDetActivity extends BaseActivity {
    TextView txtScreenTitle, txtInvoiceCopy,lblRejectHeader;
    ImageView imgMenuLogo, imgInvoiceDate, imgInvoiceCopyAdded, imgInvoiceCopy;
    /**
     * Order header values for display, filled by setOrderDetails from the first list entry, or all
     * set to "" when the list is empty; sOrderStatus decides whether the buttons are locked and
     * whether a line change is needed before confirming.
     */
    String sOrderNumber, sOrderDate, sOrderStatus, sOutLetName, sGstnNumber, sMobileNumber, sAddress, sInvoiceDate;
    WebView webView;
    /**
     * The fields ending in P are written by getOrderConfirmationData and read by
     * sendOrderConfirmation, so they hold the last built payload. sImagePath carries the camera
     * output path from takePhoto to onActivityResult. sInvoiceCopyImg holds either the Base64
     * photo or "NA".
     */
    String sLineRow, sHeaderIdP, sDmIdP, sOrderHeaderStatusP, sOrderDataP, sImagePath, sInvoiceNumber, sInvoiceAmount, sInvoiceCopyImg, sRejectReason;
    /**
     * These references point into whichever dialog bound them last: the invoice form, the invoice
     * view or the reject dialog. getWarningAlert focuses through them, so they must be bound
     * before it asks for one.
     */
    TextInputEditText txtInvoiceNumber, txtInvoiceDate, txtInvoiceAmount, txtRejectReason;
    ResponseInterface responseInterface;
    /**
     * Filled by getCalender: the date fields give the picker's starting day, and the time fields
     * are appended to sInvoiceDate.
     */
    private int mYear, mMonth, mDay, mHours, mMinute, mSecond;
    Button btnOrderConfirm, btnOrderReject, btnInvoiceDetails, btnConfirm, btnCancel, btnOk;
    SessionManager sessionManager;
    /**
     * bitmap is the invoice photo taken with the camera; imageBitMap is the invoice image
     * downloaded by MyAsyncTask for viewing.
     */
    Bitmap bitmap;
    URL url = null;
    Bitmap imageBitMap;
    DistributorClass invoiceDetails = null;
    /**
     * Starts true and is overwritten only by getOrderConfirmFlag for a "Partial Supplied" order,
     * so other statuses can always be confirmed.
     */
    boolean orderConfirmFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_dis_det);

        getSupportActionBar().hide();
        getBottomNavigation(OrderHistoryDisDetActivity.this, "OrderHistoryDisDetActivity", "");
        sessionManager = new SessionManager(this);
        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        imgMenuLogo = findViewById(R.id.imgMenuLogo);
        webView = findViewById(R.id.webView);

        btnOrderConfirm = findViewById(R.id.btnOrderConfirm);
        btnOrderReject = findViewById(R.id.btnOrderReject);
        btnInvoiceDetails = findViewById(R.id.btnInvoiceDetails);

        btnOrderConfirm.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnOrderReject.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnInvoiceDetails.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

        btnInvoiceDetails.setVisibility(View.GONE);

        // JavaScript must be on for the row click script in the page header to run. The interface
        // name "javascript_object" must match the name that script calls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");

        // Must come before the status check below, because it is the step that sets sOrderStatus
        // from the order data.
        setOrderDetails();

        // Supplied, rejected or cancelled orders are final here, so both actions are disabled; the
        // comparison ignores case.
        if (sOrderStatus.equalsIgnoreCase("Supplied") || sOrderStatus.equalsIgnoreCase("Reject") || sOrderStatus.equalsIgnoreCase("Cancel")) {
            btnOrderConfirm.setEnabled(false);
            btnOrderConfirm.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
            btnOrderReject.setEnabled(false);
            btnOrderReject.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        }

        btnOrderConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks confirmation of a partially supplied order until at least one line has
                // been changed.
                if (getOrderConfirmValidation()) {
                    getOrderConfirmation(OrderHistoryDisDetActivity.this, "confirmOrder", StringConstant.ORDER_CONFIRM_MSG);
                }
            }
        });

        btnOrderReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOrderRejectDialog();
            }
        });

        btnInvoiceDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInvoiceDetails();
            }
        });

        txtScreenTitle.setText(getResources().getText(R.string.order_details));
        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTopMenu(OrderHistoryDisDetActivity.this, imgMenuLogo);
            }
        });
        getAppLogoClickEvent(OrderHistoryDisDetActivity.this);
    }

    // Escapes text placed into the order details HTML; null stays null
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Builds the whole page as one string. A fixed header holds the styles, the click script and
     * the order summary table. One row per order line is appended after it, and the footer closes
     * both tables.
     */
    protected void setOrderDetails() {
        String html;
        String header = "";
        StringBuilder content = new StringBuilder();
        String footer = "";

        // The header values come only from the first entry. Every entry is assumed to belong to
        // the same order.
        if (OrderDataClass.singleOrderDetails.size() != 0) {
            OrderDataClass orderDataClass = OrderDataClass.singleOrderDetails.get(0);

            sOrderNumber = String.valueOf(orderDataClass.getOrderNumber());
            sOrderDate = StringMethod.getFormatDate(orderDataClass.getOrderDate());
            sOrderStatus = orderDataClass.getOrderStatus();
            sOutLetName = orderDataClass.getRetailerClass().getOutletName();
            sGstnNumber = orderDataClass.getRetailerClass().getGstnNumber();
            sMobileNumber = orderDataClass.getRetailerClass().getUserClass().getMobileNumber();
            sAddress = orderDataClass.getRetailerClass().getAddress();

        } else {
            // With no lines, every header value is blank, so the page still renders and the status
            // checks compare against "".
            sOrderNumber = sAddress = sMobileNumber = sGstnNumber = sOutLetName = sOrderStatus = sOrderDate = "";

        }

        // The script reads the hidden first cell of the clicked row as the line id. It calls back
        // into the app only when the click is on the seventh cell (index 6), below the header row,
        // and the id is not 0. For example, a click on the pencil in a row whose hidden cell is "
        // 57 " calls changeQty(" 57 ").
        header =
                "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "<style>\n" +
                        ".myTable {" +
                        "font-family: Arial, Helvetica, sans-serif; " +
                        "border-collapse: collapse;" +
                        "width: 100%;" +
                        "}\n" +
                        ".myTable td, #myTable th {" +
                        "border: 1px solid #ddd;" +
                        "padding: 4px;" +
                        "}\n" +
                        ".myTable tr:nth-child(even){background-color: #f2f2f2;}\n" +
                        ".myTable tr:hover {background-color: #ddd;}\n" +
                        ".header{" +
                        "padding-top: 12px;" +
                        "padding-bottom: 12px;" +
                        "text-align: left;" +
                        "background-color: #4CAF50;" +
                        "color: white; " +
                        "font-size: 12px;" +
                        "}\n" +
                        "#tableBody {" +
                        "height: 100px; " +
                        "overflow-y: auto;" +
                        "}\n" +
                        ".square {" +
                        "height: 12px;" +
                        "color:#46A3F5;" +
                        "font-size: 24px;" +
                        "}\n" +
                        ".lineData {font-size: 12px;" +
                        "}\n" +
                        ".totalAmount{" +
                        "border-top-style: solid; " +
                        "border-bottom-style: solid; " +
                        "border-color: #4CAF50; " +
                        "padding:10px 10px 10px 10px;" +
                        "}\n" +
                        "</style>\n" +
                        "<script language='javascript'>\n" +
                        "window.onload = function(){\n" +
                        "document.querySelector('#myTable').onclick = function(ev) {\n" +
                        "var rowIndex = ev.target.parentElement.rowIndex;\n" +
                        "var cellIndex = ev.target.cellIndex;\n" +
                        "var table = document.getElementById('myTable');\n" +
                        "var val = table.rows[rowIndex].cells[0].innerHTML;\n" +
                        "if(rowIndex != 0 && cellIndex == 6 && val != 0){\n" +
                        "javascript_object.changeQty(" + "val" + ");}\n" +
                        "}}\n" +
                        "</script>\n" +
                        "</head>\n" +
                        "<body>\n" +
                        "<table class = 'myTable'>\n" +
                        "<tr>\n" +
                        "<td width='30%' class='header' >Order Number</td>\n" +
                        "<td width='70%' class='lineData' > " + sOrderNumber + " </td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td width='30%' class='header' >Order Date</td>\n" +
                        "<td width='70%' class='lineData' > " + sOrderDate + "</td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td width='30%' class='header' >Order Status</td>\n" +
                        "<td width='70%' class='lineData' > " + escapeHtml(sOrderStatus) + " </td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td width='30%' class='header' >Retailer (Outlet)</td>\n" +
                        "<td width='70%' class='lineData' > " + escapeHtml(sOutLetName) + " </td>\n" +
                        "</tr>\n" +
                        "<td width='30%' class='header' >Gstn Number</td>\n" +
                        "<td width='70%' class='lineData' > " + escapeHtml(sGstnNumber) + " </td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td width='30%' class='header' >Mobile Number</td>\n" +
                        "<td width='70%' class='lineData' > " + escapeHtml(sMobileNumber) + " </td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td width='30%' class='header' >Address</td>\n" +
                        "<td width='70%' class='lineData' > " + escapeHtml(sAddress) + " </td>\n" +
                        "</tr>\n" +
                        "</table>\n" +
                        "<br/>\n" +
                        "<table class='myTable' id='myTable' >\n" +
                        "<tr>\n" +
                        "<td width='0%' class='' style='display:none;' >Line Id</td>\n" +
                        "<td width='40%' class='header' >Product<br/>Name</td>\n" +
                        "<td width='12%' class='header' >Order<br/>Quantity</td>\n" +
                        "<td width='12%' class='header' >Supplied<br/>Quantity</td>\n" +
                        "<td width='12%' class='header' >Pending<br/>Quantity</td>\n" +
                        "<td width='12%' class='header' >Rejected |<br/>Cancelled<br/>Quantity</td>\n" +
                        "<td width='12%' class='header'>Change<br/>Supplied<br/>Quantity</td>\n" +
                        "</tr>\n";


        if (OrderDataClass.singleOrderDetails.size() != 0) {

            // Each entry becomes one table row, in list order.
            for (OrderDataClass orderDataClass : OrderDataClass.singleOrderDetails) {
                int lineId;
                // A line id of 0 makes the pencil cell inert, because the script skips rows whose
                // id is 0. This applies to lines already supplied and to every line of a rejected
                // or cancelled order.
                if (orderDataClass.getLineOrderStatus().equalsIgnoreCase("Supplied") || sOrderStatus.equalsIgnoreCase("Reject") || sOrderStatus.equalsIgnoreCase("Cancel")) {
                    lineId = 0;
                } else {
                    lineId = orderDataClass.getLineId();
                }

                ProductClass productClass = orderDataClass.getProductClass();

                // Quantities are turned into text so the same strings can feed both the HTML and
                // the pending calculation. A zero quantity is shown as "0".
                String sOrderQty = "0", sSuppliedQty = "0", sRejectedQty = "0";
                if (orderDataClass.getRequestQty() == 0) {
                    sOrderQty = "0";
                } else {
                    sOrderQty = String.valueOf(orderDataClass.getRequestQty());
                }

                if (orderDataClass.getSuppliedQty() == 0) {
                    sSuppliedQty = "0";
                } else {
                    sSuppliedQty = String.valueOf(orderDataClass.getSuppliedQty());
                }

                if (orderDataClass.getRejectedQty() != 0) {
                    sRejectedQty = String.valueOf(orderDataClass.getRejectedQty());
                }

                // Pending is ordered minus supplied plus rejected, done in double arithmetic and
                // printed as a Double. For example, ordered 10, supplied 4 and rejected 1 show as
                // 5.0.
                Double dRemainingQty = Double.valueOf(sOrderQty) - (Double.valueOf(sSuppliedQty) + Double.valueOf(sRejectedQty));

                // The cell order here must match the header row and the script's indexes: cell 0
                // is the hidden id and cell 6 is the pencil. The product name is escaped, and the
                // numbers are inserted as they are.
                sLineRow = "<tr>\n" +
                        "<td width='0%' class='' style='display: none;' > " + lineId + " </td>\n" +
                        "<td width='40%'  class='lineData' > " + escapeHtml(productClass.getProductName()) + " </td>\n" +
                        "<td width='12%'  class='lineData' align = 'right' > " + sOrderQty + " </td>\n" +
                        "<td width='12%'  class='lineData' align = 'right' > " + sSuppliedQty + " </td>\n" +
                        "<td width='12%'  class='lineData' align = 'right' > " + dRemainingQty + " </td>\n" +
                        "<td width='12%'  class='lineData' align = 'right' > " + sRejectedQty + " </td>\n" +
                        "<td width='12%' class='square' align='center'> &#9998;  </td>\n" +
                        "</tr>\n";

                content.append(sLineRow);
            }

        }
        footer = "</table>\n" +
                "</body>\n" +
                "</html>";
        content.append(footer);

        // Any child views are cleared before the fresh page replaces the old content.
        webView.removeAllViews();
        html = header + content;

        // With a null base URL the page has no origin of its own. Everything it needs is inline.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    // Method to show confirm alert
    public void getOrderConfirmation(Context context, final String sButtonFlag, String title) {

        // Only the "confirmOrder" flag acts on Yes; any other flag just closes the dialog. No
        // closes it without sending anything.
        new SweetAlertDialog(OrderHistoryDisDetActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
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
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();

                        // The payload fields must be built before sending, because
                        // sendOrderConfirmation only reads them.
                        if (sButtonFlag.equalsIgnoreCase("confirmOrder")) {
                            getOrderConfirmationData();
                            sendOrderConfirmation();
                        }
                    }
                })
                .show();
    }

    // Method to show alert
    public void getErrorAlert(String title) {

        // A single OK button closes this error dialog; nothing else happens on close.
        new SweetAlertDialog(OrderHistoryDisDetActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(title)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * fieldName picks which invoice field gets focus after OK. Names such as "orderConfirm",
     * "permission", "invoiceCopy" or "warning" match none of them and only close the dialog.
     */
    public void getWarningAlert(final String fieldName, String title) {

        new SweetAlertDialog(OrderHistoryDisDetActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        if (fieldName.equals("invoiceNumber")) {
                            txtInvoiceNumber.requestFocus();
                        } else if (fieldName.equals("invoiceDate")) {
                            txtInvoiceDate.requestFocus();
                        } else if (fieldName.equals("invoiceAmount")) {
                            txtInvoiceAmount.requestFocus();
                        }
                    }
                })
                .show();
    }

    /**
     * Sends the confirmation built by getOrderConfirmationData. Only an ORDER_STATUS_UPDATED reply
     * moves on to the order list; the other known markers show alerts, and an unmatched reply does
     * nothing.
     */
    protected void sendOrderConfirmation() {
        //Set server url
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "orderMaster.php";

        //Pass  required request parameter
        Map sParams = new HashMap();

        sParams.put("requestName", "ORDER_CONFIRMATION");

        // The user id comes from the stored session map.
        HashMap sUser = sessionManager.getSession();
        sParams.put("userId", sUser.get("userId"));
        sParams.put("headerId", sHeaderIdP);
        sParams.put("dmId", sDmIdP);
        sParams.put("orderHeaderStatus", sOrderHeaderStatusP);
        sParams.put("orderData", sOrderDataP);


        // The markers are checked in a fixed order, so a reply holding both "-0000" and another
        // marker is reported as a server error.
        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sMsg) {
                System.out.println("server response using jp : " + RequestClass.sResponse);
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("NO_REQUEST_FOUND")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("H_ORDER_STATUS_NU") || RequestClass.sResponse.contains("L_ORDER_STATUS_NU")) {
                    getWarningAlert("orderConfirm", "Unable to confirmed this order.");
                } else if (RequestClass.sResponse.contains("MAIL_FLAG_NU")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("ORDER_STATUS_UPDATED")) {

                    //refresh order details
                    OrderDataClass.iRefOrderNumber = Integer.valueOf(sOrderNumber);
                    System.out.println("order number to refresh : " + OrderDataClass.iRefOrderNumber);
                    Intent intent = new Intent(OrderHistoryDisDetActivity.this, OrderHistoryDisActivity.class);
                    startActivity(intent);
                }
            }
        };
        RequestClass.sendRequest(OrderHistoryDisDetActivity.this, sParams, responseInterface);
    }

    /**
     * Sends a rejection of the whole order using the reason the reject dialog stored in
     * sRejectReason. The header and distributor ids come from the first line and stay null if the
     * list is empty.
     */
    protected void getOrderRejection() {
        String sHeaderId = null, sDmId =null;
        if (OrderDataClass.singleOrderDetails.size() != 0) {
            sHeaderId = String.valueOf(OrderDataClass.singleOrderDetails.get(0).getHeaderId());
            sDmId = String.valueOf(OrderDataClass.singleOrderDetails.get(0).getDistributorClass().getDmId());
        }

        //Set server url
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "orderMaster.php";

        //Pass  required request parameter
        Map sParams = new HashMap();
        sParams.put("requestName", "DIS_REJECT_ORDER");


        HashMap sUser = sessionManager.getSession();
        sParams.put("userId", sUser.get("userId"));
        sParams.put("headerId", sHeaderId);
        sParams.put("dmId", sDmId);
        // The status is fixed to "Reject", the same value onCreate and setOrderDetails treat as
        // final.
        sParams.put("orderStatus", "Reject");
        sParams.put("rejectReason", sRejectReason);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sMsg) {
                System.out.println("server response using jp : " + RequestClass.sResponse);
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                }else if ((RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("H_ORDER_STATUS_NU") || RequestClass.sResponse.contains("L_ORDER_STATUS_NU")) {
                    getWarningAlert("orderReject", "Unable to reject this order.");
                }else {
                    Intent intent = new Intent(OrderHistoryDisDetActivity.this, OrderHistoryDisActivity.class);
                    startActivity(intent);
                }
            }
        };
        RequestClass.sendRequest(OrderHistoryDisDetActivity.this, sParams, responseInterface);
    }

    /**
     * Fetches the invoice stored for this order. If one exists, MyAsyncTask downloads its image
     * and then setInvoiceDetails shows it, so the dialog opens only after the download attempt.
     */
    protected void getInvoiceDetails() {

        String sHeaderId = null, sDmId = null;
        if (OrderDataClass.singleOrderDetails.size() != 0) {
            sHeaderId = String.valueOf(OrderDataClass.singleOrderDetails.get(0).getHeaderId());
            sDmId = String.valueOf(OrderDataClass.singleOrderDetails.get(0).getDistributorClass().getDmId());
        }

        //Set server url
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "orderMaster.php";

        //Pass  required request parameter
        Map sParams = new HashMap();

        sParams.put("requestName", "DIS_INVOICE_DETAILS");

        HashMap sUser = sessionManager.getSession();
        sParams.put("userId", sUser.get("userId"));
        sParams.put("headerId", sHeaderId);
        sParams.put("dmId", sDmId);

        System.out.println("params  : " + sHeaderId + "---" + sDmId);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sMsg) {

                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if ((RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("INVOICE_DETAILS_NF")) {
                    getWarningAlert("warning", StringConstant.INVOICE_NF_MSG);
                } else {
                    // A reply that parses but has an empty invoice number is treated the same as
                    // INVOICE_DETAILS_NF.
                    invoiceDetails = JsonParser.invoiceDetailsParser(RequestClass.sResponse);
                    if (invoiceDetails.getInvoiceNumber().equals("")) {
                        getWarningAlert("warning", StringConstant.INVOICE_NF_MSG);
                    } else {
                        new MyAsyncTask().execute();
                    }
                }
            }
        };
        RequestClass.sendRequest(OrderHistoryDisDetActivity.this, sParams, responseInterface);
    }


    /**
     * Shows the invoice entry form. Confirm validates the form and then goes through the same
     * Yes/No confirmation and payload building as the main confirm button. Outside touches do not
     * close it.
     */
    protected void invoiceDetailsAlert() {
        final Dialog dialog = new Dialog(OrderHistoryDisDetActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dis_order_confirm_dialog);
        dialog.setCanceledOnTouchOutside(false);

        txtInvoiceNumber = dialog.findViewById(R.id.txtInvoiceNumber);
        txtInvoiceDate = dialog.findViewById(R.id.txtInvoiceDate);
        txtInvoiceAmount = dialog.findViewById(R.id.txtInvoiceAmount);
        txtInvoiceCopy = dialog.findViewById(R.id.txtInvoiceCopy);
        btnConfirm = dialog.findViewById(R.id.btnConfirm);
        btnCancel = dialog.findViewById(R.id.btnCancel);
        imgInvoiceDate = dialog.findViewById(R.id.imgInvoiceDate);
        imgInvoiceCopyAdded = dialog.findViewById(R.id.imgInvoiceCopyAdded);

        // The tick image stays hidden until onActivityResult finds a captured photo.
        imgInvoiceCopyAdded.setVisibility(View.GONE);

        btnConfirm.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnCancel.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InvoiceDetValidation()) {
                    getOrderConfirmation(OrderHistoryDisDetActivity.this, "confirmOrder", StringConstant.ORDER_CONFIRM_MSG);
                }
            }
        });

        imgInvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCalender();
            }
        });
        // Without camera permission this only asks for it. The photo is taken on a later tap once
        // permission is granted.
        txtInvoiceCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (ActivityCompat.checkSelfPermission(OrderHistoryDisDetActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        verifyCameraPermissions(OrderHistoryDisDetActivity.this);
                    }
                } catch (Exception e) {
                    getErrorAlert(e.getMessage());
                }
            }
        });
        dialog.show();
    }


    /**
     * Reads the form into sInvoiceNumber and sInvoiceAmount and encodes any photo. It then checks
     * the fields in order and warns about the first one that fails.
     */
    protected boolean InvoiceDetValidation() {
        sInvoiceNumber = txtInvoiceNumber.getText().toString();
        String invoiceDate = txtInvoiceDate.getText().toString();
        sInvoiceAmount = txtInvoiceAmount.getText().toString();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if (bitmap == null) {
            sInvoiceCopyImg = "NA";
        } else {
            // The photo is encoded even when a text field then fails. JPEG at quality 50 keeps the
            // Base64 string smaller, and Base64.DEFAULT inserts line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            sInvoiceCopyImg = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }

        // Only an empty string or a single space counts as blank; two spaces pass the check.
        if (sInvoiceNumber.equals("") || sInvoiceNumber.equals(" ")) {
            getWarningAlert("invoiceNumber", "Please enter invoice number.");
            return false;
        } else if (invoiceDate.equals("") || invoiceDate.equals(" ")) {
            getWarningAlert("invoiceDate", "Please select invoice date.");
            return false;
        } else if (sInvoiceAmount.equals("") || sInvoiceAmount.equals(" ")) {
            getWarningAlert("invoiceAmount", "Please enter invoice amount.");
            return false;
        } else if (sInvoiceCopyImg.equals("NA")) {
            getWarningAlert("invoiceCopy", "Please add invoice attachment.");
            return false;
        }

        return true;
    }

    /**
     * Opens a date picker starting on today's date and writes the choice in two forms:
     * day/month/year for display, and year-month-day plus the time for sInvoiceDate.
     */
    protected void getCalender() {
        final Calendar calendar = Calendar.getInstance();
        mDay = calendar.get(Calendar.DATE);
        mMonth = calendar.get(Calendar.MONTH);
        mYear = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(OrderHistoryDisDetActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The time comes from when the picker opened, not when the date was set. Nothing
                // is zero padded: picking day 5 with month index 2 at 14:07:09 shows "5/3/" plus
                // the year and stores the year followed by "-3-5 14:7:9".
                mHours = calendar.get(Calendar.HOUR_OF_DAY);
                mMinute = calendar.get(Calendar.MINUTE);
                mSecond = calendar.get(Calendar.SECOND);

                txtInvoiceDate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                sInvoiceDate = year + "-" + (month + 1) + "-" + dayOfMonth + " " + mHours + ":" + mMinute + ":" + mSecond;
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * Shows a read-only view of the fetched invoice, with the image downloaded by MyAsyncTask. It
     * rebinds the shared text field references to this dialog.
     */
    protected void setInvoiceDetails() {
        final Dialog dialog = new Dialog(OrderHistoryDisDetActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dis_invoice_details_dialog);
        dialog.setCanceledOnTouchOutside(false);

        txtInvoiceNumber = dialog.findViewById(R.id.txtInvoiceNumber);
        txtInvoiceDate = dialog.findViewById(R.id.txtInvoiceDate);
        txtInvoiceAmount = dialog.findViewById(R.id.txtInvoiceAmount);
        imgInvoiceCopy = dialog.findViewById(R.id.imgInvoiceCopy);
        btnOk = dialog.findViewById(R.id.btnOk);

        btnOk.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // imageBitMap may still be null, or left from an earlier load, if the download failed; the
        // dialog still opens.
        if (invoiceDetails != null) {
            txtInvoiceNumber.setText(invoiceDetails.getInvoiceNumber());
            txtInvoiceDate.setText(StringMethod.getFormatDate(invoiceDetails.getInvoiceDate()));
            txtInvoiceAmount.setText(invoiceDetails.getInvoiceAmount());
            imgInvoiceCopy.setImageBitmap(imageBitMap);
        }
        dialog.show();
    }

    /**
     * Asks the camera app to save a full-size photo under the public Pictures folder. The file is
     * named after the typed invoice number, so an empty number gives ".jpg".
     */
    private void takePhoto() {
        File file;
        Uri imageUri;
        String sImgName = txtInvoiceNumber.getText().toString() + ".jpg";
        System.out.println("image file name : " + sImgName);
        try {
            // The path is kept in a field, because onActivityResult reads the file back from it.
            sImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + sImgName;

            file = new File(sImagePath);
            imageUri = Uri.fromFile(file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The camera writes the full image to sImagePath instead of returning it in the intent.
            startActivityForResult(intent, StringConstant.CAPTURE_PHOTO_REQUEST);

        } catch (Exception e) {
            getErrorAlert(e.getMessage());
        }
    }

    /**
     * For a successful capture, decodes the saved file into bitmap and reveals the tick image in
     * the invoice form. Other request codes, a cancel, or a missing file leave bitmap unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == StringConstant.CAPTURE_PHOTO_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    System.out.println("image path : " + sImagePath);
                    File imgFile = new File(sImagePath);
                    if (imgFile.exists()) {
                        bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        System.out.println("image bitmap : " + bitmap);
                        imgInvoiceCopyAdded.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    getErrorAlert(e.getMessage());
                }
            }
        }
    }

    /**
     * Requests the camera permission only when it is not already granted. The answer arrives in
     * onRequestPermissionsResult.
     */
    public void verifyCameraPermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.CAMERA},
                    StringConstant.MY_CAMERA_REQUEST_CODE
            );
        }
    }

    /**
     * Requests the storage permissions listed in StringConstant when write access is not granted.
     * The answer arrives under REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, StringConstant.PERMISSIONS_STORAGE, StringConstant.REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Only a denial, or an empty result as when the request is interrupted, shows a warning. A
     * grant does nothing further, so the user repeats the action that needed it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == StringConstant.REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                getWarningAlert("permission", "External storage permission is required for this application.");
            }
        }
        if (requestCode == StringConstant.MY_CAMERA_REQUEST_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                getWarningAlert("permission", "Camera permission is required for this application.");
            }
        }
    }

    // To load the invoice image from url
    public class MyAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and closed in onPostExecute; it blocks the screen with
         * setCancelable(false) while the image loads.
         */
        SweetAlertDialog pDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /******* SHOW PROGRESS DIALOG ************/
            pDialog = new SweetAlertDialog(OrderHistoryDisDetActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Image loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Runs off the UI thread. Any failure, including a missing link, is caught and reported
         * through an alert posted to the UI thread, and imageBitMap is left as it was.
         */
        @Override
        protected String doInBackground(String... str) {
            try {
                String invoiceLink = null;
                if (invoiceDetails != null) {
                    invoiceLink = invoiceDetails.getAttachment();
                }
                // inSampleSize 8 decodes at one eighth of the width and height, so a 2400x3200
                // image loads as 300x400.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;

                url = new URL(invoiceLink);
                imageBitMap = BitmapFactory.decodeStream(url.openConnection().getInputStream(), null, options);
            } catch (final Exception ex) {
                // Dialogs must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getErrorAlert(ex.getMessage());
                    }
                });
            }
            return null;
        }

        /**
         * Runs on the UI thread after the download, whether it worked or not, and then opens the
         * invoice view.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.cancel();
            setInvoiceDetails();
        }//End onPostExecute
    }//End MyAsyncTask

    /**
     * Returns whether confirming is allowed. For a "Partial Supplied" order it scans every line
     * for a change flag and stores the result; any other status returns the stored value.
     */
    protected boolean getOrderConfirmFlag() {

        // A Partial Supplied order can be confirmed only after at least one line has its change
        // flag set; the flag is read again on every confirm.
        if (sOrderStatus.equalsIgnoreCase("Partial Supplied")) {
            boolean qtyChangeFlag = false;
            for (OrderDataClass order : OrderDataClass.singleOrderDetails) {
                if (order.isbLineChangeFlag()) {
                    qtyChangeFlag = true;
                    break;
                }
            }
            orderConfirmFlag = qtyChangeFlag;
        }
        return orderConfirmFlag;
    }

    /**
     * Turns a false flag into a warning; true lets the confirm dialog open.
     */
    protected boolean getOrderConfirmValidation() {

        if (!getOrderConfirmFlag()) {
            getWarningAlert("orderConfirm", "Please update the supplied qty first.");
            return false;
        }
        return true;
    }
    /**
     * Asks for a rejection reason. OK sends the rejection only when the reason is not blank, and
     * Cancel closes the dialog without sending.
     */
    protected void getOrderRejectDialog() {
        final Dialog dialog = new Dialog(OrderHistoryDisDetActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dis_reject_reason);

        lblRejectHeader = dialog.findViewById(R.id.lblRejectHeader);
        btnOk = dialog.findViewById(R.id.btnOk);
        btnCancel = dialog.findViewById(R.id.btnCancel);
        txtRejectReason = dialog.findViewById(R.id.txtRejectReason);

        lblRejectHeader.setText(StringConstant.ORDER_REJECT_MSG);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sRejectReason = txtRejectReason.getText().toString();

                // Same blank rule as the invoice form: only "" or a single space is refused.
                if (sRejectReason.equals("") || sRejectReason.equals(" ")) {
                    getWarningAlert("rejectReason", StringConstant.ENTER_REJECT_REASON_MSG);
                } else {
                    dialog.dismiss();
                    getOrderRejection();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Build order confirmation data
    protected void getOrderConfirmationData() {

        // These hold the current line's values and are reassigned in both branches before each
        // use.
        String sOrderedQty = null;
        String sSuppliedQty = null, sActualSuppliedQty = null, sRejectedQty = null, sRemainingQty = null, lineOrderStatus = "";

        int lineId = 0;

        // The header starts as fully supplied and is lowered to "Partial Supplied" when any sent
        // line stays pending or any changed order has an unsent line.
        sOrderHeaderStatusP = "Supplied";

        // Header and distributor ids come from the first line; with an empty list they keep their
        // earlier values.
        if (OrderDataClass.singleOrderDetails.size() != 0) {
            sHeaderIdP = String.valueOf(OrderDataClass.singleOrderDetails.get(0).getHeaderId());
            sDmIdP = String.valueOf(OrderDataClass.singleOrderDetails.get(0).getDistributorClass().getDmId());
        }

        JSONArray jsonArray = new JSONArray();

        // Lines are visited in list order and each one adds at most one JSON object, so the array
        // follows the table's order.
        for (int i = 0; i < OrderDataClass.singleOrderDetails.size(); i++) {
            OrderDataClass orderDataClass = OrderDataClass.singleOrderDetails.get(i);

            // Only "Booked" and "Partial Supplied" lines are sent; lines with other statuses are
            // only logged.
            if (orderDataClass.getLineOrderStatus().equalsIgnoreCase("Booked") || orderDataClass.getLineOrderStatus().equalsIgnoreCase("Partial Supplied")) {
                // A nonzero actual supplied quantity means the line was edited. Pending is ordered
                // minus supplied plus rejected: ordered 10, supplied 6 and rejected 0 leave 4.0,
                // so the line and the header become "Partial Supplied".
                if (orderDataClass.getActualSuppliedQty() != 0) {
                    sOrderedQty = String.valueOf(orderDataClass.getRequestQty());
                    sSuppliedQty = String.valueOf(orderDataClass.getSuppliedQty());
                    sActualSuppliedQty = String.valueOf(orderDataClass.getActualSuppliedQty());
                    sRejectedQty = String.valueOf(orderDataClass.getRejectedQty());

                    sRemainingQty = String.valueOf(Double.valueOf(sOrderedQty) - (Double.valueOf(sSuppliedQty) + Double.valueOf(sRejectedQty)));

                    lineId = orderDataClass.getLineId();
                    // The header status starts as Supplied and turns Partial Supplied once any line
                    // keeps a quantity pending.
                    if (Double.valueOf(sRemainingQty) == 0) {
                        lineOrderStatus = "Supplied";
                    } else {
                        lineOrderStatus = "Partial Supplied";
                        sOrderHeaderStatusP = "Partial Supplied";
                    }
                } else {
                    // An unedited line is supplied in full: its pending quantity becomes the
                    // supplied amount. Ordered 10, pending 10 and rejected 0 give remaining 0.0
                    // and "Supplied".
                    sOrderedQty = String.valueOf(orderDataClass.getRequestQty());
                    sSuppliedQty = String.valueOf(orderDataClass.getRemainingQty());
                    sActualSuppliedQty = sSuppliedQty;
                    sRejectedQty = String.valueOf(orderDataClass.getRejectedQty());

                    sRemainingQty = String.valueOf(Double.valueOf(sOrderedQty) - (Double.valueOf(sSuppliedQty) + Double.valueOf(sRejectedQty)));
                    lineId = orderDataClass.getLineId();
                    lineOrderStatus = "Supplied";
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("lineId", lineId);
                    jsonObject.put("suppliedQty", Double.valueOf(sSuppliedQty));
                    jsonObject.put("actualSuppliedQty", Double.valueOf(sActualSuppliedQty));
                    jsonObject.put("remainingQty", Double.valueOf(sRemainingQty));
                    jsonObject.put("lineOrderStatus", lineOrderStatus);

                    // The choice here uses the order status stored on each line. Every line of a
                    // "Booked" order is sent; for a "Partial Supplied" order only flagged lines
                    // are sent.
                    if (orderDataClass.getOrderStatus().equalsIgnoreCase("Booked")) {
                        jsonArray.put(jsonObject);
                    } else if (orderDataClass.getOrderStatus().equalsIgnoreCase("Partial Supplied")){
                        if(orderDataClass.isbLineChangeFlag()){
                            jsonArray.put(jsonObject);
                        } else {
                            // an unchanged line is not sent and keeps its pending quantity
                            sOrderHeaderStatusP = "Partial Supplied";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("order line id  : " + orderDataClass.getLineId() + "-" + orderDataClass.getLineOrderStatus() + "-");
            }
        }
        // The payload is the JSON array text, "[]" when no line qualifies.
        sOrderDataP = jsonArray.toString();
        System.out.println("order confirmation statusH : " + sOrderHeaderStatusP);
        System.out.println("order confirmation data : " + sOrderDataP);
    }


    /**
     * Methods here are called from the page's click script under the name given in onCreate.
     */
    public class JavascriptInterface {
        /**
         * Fully qualified because this class shares the annotation's simple name. Only annotated
         * methods can be reached from the page.
         */
        @android.webkit.JavascriptInterface
        public void changeQty(String sLineId) {

            // The hidden cell's HTML includes padding spaces, for example " 57 ", so all
            // whitespace is removed before parsing; the value "57" results.
            sLineId = sLineId.replaceAll("\\s", "");
            int iLineId = Integer.valueOf(sLineId);

            String sHeaderId = null;
            if (OrderDataClass.singleOrderDetails.size() != 0) {
                sHeaderId = String.valueOf(OrderDataClass.singleOrderDetails.get(0).getHeaderId());
            }
            // The header id comes from the first line (null if the list is empty), and both ids
            // are passed as strings.
            Intent intent = new Intent(OrderHistoryDisDetActivity.this, ChangeSuppliedQuantityActivity.class);
            intent.putExtra("headerId", sHeaderId);
            intent.putExtra("lineId", String.valueOf(iLineId));
            startActivity(intent);
        }
    }

}
