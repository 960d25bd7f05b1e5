/*
 * Edits an existing order: it loads the order's lines from the server, draws them as an HTML table
 * in a WebView, and lets the user add products, change requested quantities or remove lines before
 * sending the changes back. The category, subcategory and product spinners feed a small form, and
 * its add button appends a locally built line to editOrderDetail. That one working list is read
 * and changed by the table, the JavaScript bridge and the save path. Each line carries an edit
 * flag: N for added, U for a changed quantity and D for removed. getOrderData turns the flagged
 * lines into three delimited payload strings, which editOrder posts after the user confirms. The
 * order status taken from the first loaded line decides the table layout, whether products may be
 * added and how quantity changes are computed.
 */
package com.lorralix.atulmart.retailer.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.DistributorClass;
import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.bean.ProductClass;
import com.lorralix.atulmart.bean.RetailerClass;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.session.SessionManager;
import com.lorralix.atulmart.spinner.SmartMaterialSpinner;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditOrderActivity extends BaseActivity{

    SessionManager sessionManager;
    TextView txtScreenTitle, txtBack, txtProfile, txtInfo;
    ImageView imgMenuLogo, btnAdd;
    WebView webView;
    TextInputEditText txtRetailerName, txtDistributorName, txtProductPrice, txtProductQuantity, txtProductName, txtCurrentQuantity
            , txtChangeRequestQuantity, txtRemainingQuantity;
    SmartMaterialSpinner spProductCategory, spProductSubCategory;
    SmartMaterialSpinner spProductName;
    Button btnSave, btnReset, btnClearProduct, btnUpdate, btnCancel;

    /**
     * Holds the callback of the most recent request; each request method builds a new one and
     * replaces this field just before sending.
     */
    ResponseInterface responseInterface = null;
    List<String> productCategoryList, productSubCategoryList;
    List<ProductClass> productList;
    /**
     * Working copy of the order's lines, including hidden deleted ones; a line's position in this
     * list is the index the table sends back through the JavaScript bridge.
     */
    List<OrderDataClass> editOrderDetail;
    List<DistributorClass> distributorList;
    /**
     * Header, retailer and distributor ids are assigned only in getOrderData, from the first line.
     * iPmId comes from the product spinner. The three flags become 1, 2 and 3 when getOrderData
     * finds new, updated or deleted lines, and only resetLineField sets them back to 0.
     */
    int iDmId, iRmId, iHeaderId, iPmId, iNewFlag, iUpdateFlag, iDeleteFlag;
    /**
     * dQuantity is parsed by orderBookValidation and dPrice is set from the selected product;
     * getOrderLineData copies both into the new line.
     */
    double dQuantity, dPrice;
    /**
     * sOrderStatus comes from the first loaded line, and setLineData, orderBookValidation and
     * updateRequestQty each call equalsIgnoreCase on it. The three line strings hold the payloads
     * getOrderData builds for editOrder.
     */
    String sDistributorName, sProductCategory, sProductSubCategory, sProductName, sProductQuantity, sOrderStatus
            , sNewLine, sUpdateLine, sDeleteLine;

    int iMappedIndex = 0;
    ArrayAdapter<ProductClass> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order);
        getSupportActionBar().hide();
        getBottomNavigation(EditOrderActivity.this, "EditOrderActivity", "");

        sessionManager = new SessionManager(EditOrderActivity.this);

        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        imgMenuLogo = findViewById(R.id.imgMenuLogo);
        txtRetailerName = findViewById(R.id.txtRetailerName);
        txtDistributorName = findViewById(R.id.txtDistributorName);
        spProductCategory = findViewById(R.id.spProductCategory);
        spProductSubCategory = findViewById(R.id.spProductSubCategory);
        spProductName = findViewById(R.id.spProductName);
        txtProductPrice = findViewById(R.id.txtProductPrice);
        txtProductQuantity = findViewById(R.id.txtProductQuantity);
        btnAdd = findViewById(R.id.btnAdd);
        btnSave = findViewById(R.id.btnSave);
        btnReset = findViewById(R.id.btnReset);
        btnClearProduct = findViewById(R.id.btnClearProduct);
        webView = findViewById(R.id.webView);
        txtInfo = findViewById(R.id.txtInfo);

        txtInfo.setText(Html.fromHtml("<span>&#10171;</span>&nbsp;&nbsp;Select category to add new product"));

        btnReset.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnClearProduct.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnSave.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

        // The table's own script handles row clicks, so JavaScript must be on for lines to be
        // removed or their quantities changed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page script reaches removeLine and changeRequestQty through this name; onDestroy
        // removes the same name again.
        webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");

        // The lists start empty so that the buttons and setLineData have something to work on
        // before any response arrives; the response handlers later replace them.
        distributorList = new ArrayList<>();
        productCategoryList = new ArrayList<>();
        productSubCategoryList = new ArrayList<>();
        productList = new ArrayList<>();
        editOrderDetail = new ArrayList<>();

        System.out.println(iNewFlag + "--" + iUpdateFlag + "--" + iDeleteFlag);

        // Only the order number of the first entry in the shared static singleOrderDetails is
        // used; with that list empty, no order is loaded and sOrderStatus stays unset.
        if (OrderDataClass.singleOrderDetails.size() != 0) {
            getSingleOrderData(String.valueOf(OrderDataClass.singleOrderDetails.get(0).getOrderNumber()));
        }

        // The price is shown only; it is filled from the selected product and copied into the line
        // through dPrice.
        txtProductPrice.setEnabled(false);

        // The product spinner first lists the products of the user's previous orders; picking a
        // category and subcategory later swaps in that subcategory's products.
        getProductList();
        getCategoryList();

        spProductName.setSearchHint(StringConstant.S_PREVIOUSLY_ORDER_PRODUCTS_HINT);
        // The subcategory stays disabled until a category is picked, and the category listener
        // then enables it.
        spProductSubCategory.setEnabled(false);
        setOnItemSelectedListener(spProductCategory, spProductSubCategory);
        setOnProductSelectedListener(spProductName);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid entry becomes a new N line at the end of editOrderDetail. The table is
                // then redrawn, and the form is cleared, which also zeroes the three change flags
                // and reloads the previous-order product list.
                if (orderBookValidation()) {
                    btnSave.setEnabled(true);
                    btnSave.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

                    getOrderLineData();
                    setLineData(editOrderDetail);
                    resetLineField();
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form and flags, then asks the server for the order again. The redraw
                // below shows the current list at once, and a successful response later replaces
                // editOrderDetail with the server's lines, dropping local edits.
                resetLineField();
                if (OrderDataClass.singleOrderDetails.size() != 0) {
                    getSingleOrderData(String.valueOf(OrderDataClass.singleOrderDetails.get(0).getOrderNumber()));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLineData(editOrderDetail);
                    }
                });
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getOrderData scans every line and sets a flag for each kind of change it finds;
                // when none is set there is nothing to send, so a warning is shown instead of the
                // confirmation.
                getOrderData();

                if (iNewFlag == 1 || iUpdateFlag == 2 || iDeleteFlag == 3) {
                    getOrderConfirmation(EditOrderActivity.this);
                } else {
                    getWarningAlert("editOrder", StringConstant.EDIT_ORDER_VALIDATION_MSG);
                }
            }
        });

        btnClearProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetProductField();
            }
        });

        txtScreenTitle.setText(getResources().getText(R.string.edit_order));

        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(EditOrderActivity.this, imgMenuLogo);
            }
        });

        getAppLogoClickEvent(EditOrderActivity.this);
    }

    /**
     * Rebuilds the whole page from the given list on every change, rather than patching rows. The
     * columns depend on sOrderStatus: Booked shows a remove cell, while Partial Supplied shows the
     * supplied quantity and hides the remove cell.
     */
    public void setLineData(List<OrderDataClass> orderDataClassList) {
        String sHeader;
        String sheaderRows = "";
        StringBuilder allLineData = new StringBuilder("");

        // An empty list loads a page holding only the closing tags, which clears the previous
        // table.
        if (orderDataClassList.size() != 0) {

            // The script handles every click on the table. It skips row 0, which is the header,
            // and reads the text of the hidden first cell of the clicked row. A click in cell 4
            // calls removeLine with that text, and a click in any other cell calls
            // changeRequestQty.
            sHeader = "<!DOCTYPE html>\n" +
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
                    "if(cellIndex == 4 && rowIndex != 0){\n" +
                    "javascript_object.removeLine(val);}\n" +
                    "else if(cellIndex != 4 && rowIndex != 0) {\n" +
                    "javascript_object.changeRequestQty(val);}\n" +
                    "}}\n" +
                    "</script>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<table id='myTable'>\n";

            // A status other than these two gets no header row, and the loop below then adds empty
            // strings, so no lines appear.
            if (sOrderStatus.equalsIgnoreCase("Booked")) {
                sheaderRows = "<tr>\n" +
                        "<td width='0%' class='header' style='display:none;' >Index</td>\n" +
                        "<td width='0%' class='header' style='display:none;' >No</td>\n" +
                        "<td width='65%' class='header'>Product Name</td>\n" +
                        "<td width='20%' class='header'>Quantity</td>\n" +
                        "<td width='15%' class='header'>Remove</td>\n" +
                        "</tr>\n";
            } else if (sOrderStatus.equalsIgnoreCase("Partial Supplied")) {
                sheaderRows = "<tr>\n" +
                        "<td width='0%' class='header' style='display:none;' >Index</td>\n" +
                        "<td width='0%' class='header' style='display:none;' >No</td>\n" +
                        "<td width='60%' class='header'>Product Name</td>\n" +
                        "<td width='20%' class='header'>Request Quantity</td>\n" +
                        "<td width='20%' class='header'>Supplied Quantity</td>\n" +
                        "<td width='0%' class='header' style='display:none;'>Remove</td>\n" +
                        "</tr>\n";
            }

            // The counter steps for every entry, hidden ones included, because the increment sits
            // outside the display check. The hidden first cell therefore holds the true list
            // position: with a deleted line at 0 and a visible line at 1, that row carries 1, and
            // removeLine(1) acts on the right entry.
            int iTableIndex = 0;
            for (OrderDataClass orderDataClass : orderDataClassList) {
                if (orderDataClass.getLineDisplayFlag().equalsIgnoreCase("Y")) {

                    ProductClass productClass = orderDataClass.getProductClass();

                    // The product name is escaped because it is placed straight into the markup.
                    String productName = TextUtils.htmlEncode(String.valueOf(productClass.getProductName()));
                    double remainingQty = orderDataClass.getRemainingQty();
                    // A non-zero remaining quantity takes priority. A line changed from 10 to 6
                    // shows 6, while a newly added line, which has no remaining quantity set,
                    // shows its request quantity.
                    double shownQty = remainingQty != 0 ? remainingQty : orderDataClass.getRequestQty();
                    String sHtml = "";

                    if (sOrderStatus.equalsIgnoreCase("Booked")) {
                        sHtml = "<tr>\n" +
                                "<td width='0%' style='display:none;' class='lineData' > " + iTableIndex + " </td>\n" +
                                "<td width='0%' style='display:none;' class='lineData' > " + (iTableIndex + 1) + " </td>\n" +
                                "<td width='65%' class='lineData' > " + productName + " </td>\n" +
                                "<td width='20%' class='lineData' > " + shownQty + " </td>\n" +
                                "<td width='15%' class='square' align='center'>&#10006;</td>\n" +
                                "</tr>\n";
                    } else if (sOrderStatus.equalsIgnoreCase("Partial Supplied")) {
                        sHtml = "<tr>\n" +
                                "<td width='0%' style='display:none;' class='lineData' > " + iTableIndex + " </td>\n" +
                                "<td width='0%' style='display:none;' class='lineData' > " + (iTableIndex + 1) + " </td>\n" +
                                "<td width='60%' class='lineData' > " + productName + " </td>\n" +
                                "<td width='20%' class='lineData' > " + shownQty + " </td>\n" +
                                "<td width='20%' class='lineData' > " + orderDataClass.getSuppliedQty() + " </td>\n" +
                                "<td width='0%' class='square' align='center' style='display:none;'>&#10006;</td>\n" +
                                "</tr>\n";
                    }
                    allLineData.append(sHtml);
                }
                // Counts hidden lines too, which keeps the table index equal to the list index.
                iTableIndex++;

                System.out.println("Line id : " + orderDataClass.getLineId() + "-- request qty : " + orderDataClass.getRequestQty() +
                        "-- editOrderFlag : " + orderDataClass.getOrderEditFlag());
            }
        } else {
            sHeader = "";
            allLineData.append("");
        }

        // The base URL is null because the page is built entirely from the string and loads
        // nothing else.
        webView.removeAllViews();
        webView.loadDataWithBaseURL(null, sHeader + sheaderRows + allLineData + "</table>\n" +
                "</body>\n" +
                "</html>", "text/html", "utf-8", null);
    }

    /**
     * The WebView calls these methods off the UI thread, so each alert, dialog and redraw is
     * posted with runOnUiThread.
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void removeLine(String indexNo) {

            // The cell text has spaces around the number, for example " 3 ", so whitespace is
            // stripped before parsing.
            int lineIndex = Integer.valueOf(indexNo.replaceAll("\\s", ""));

            // An index at or past the end of the list is ignored.
            if (editOrderDetail.size() > lineIndex) {
                // Lines whose status is Supplied or Partial Supplied cannot be removed; a warning
                // is shown instead.
                if (editOrderDetail.get(lineIndex).getLineOrderStatus().equalsIgnoreCase("Supplied") ||
                        editOrderDetail.get(lineIndex).getLineOrderStatus().equalsIgnoreCase("Partial Supplied")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getWarningAlert("editOrder", StringConstant.PRODUCT_ALREADY_SUPPLIED_MSG);
                        }
                    });
                } else {
                    // A line with a server id is kept but flagged D and hidden, so getOrderData
                    // can send it in the delete payload. A line with id 0 was added on this screen
                    // and is dropped outright, and the redraw renumbers the rows that follow it.
                    if (editOrderDetail.get(lineIndex).getLineId() != 0) {
                        editOrderDetail.get(lineIndex).setOrderEditFlag("D");
                        editOrderDetail.get(lineIndex).setLineDisplayFlag("N");
                    } else {
                        editOrderDetail.remove(lineIndex);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLineData(editOrderDetail);
                        }
                    });
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void changeRequestQty(String indexNo) {
            // Same parsing as removeLine: the spaces around the index are stripped.
            int lineIndex = Integer.valueOf(indexNo.replaceAll("\\s", ""));
            // The alert and the dialog may only be shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only Supplied lines are blocked here. A Partial Supplied line opens the
                    // dialog, where the new quantity may not fall below the supplied quantity.
                    if (editOrderDetail.get(lineIndex).getLineOrderStatus().equalsIgnoreCase("Supplied")) {
                        getWarningAlert("editOrder", StringConstant.PRODUCT_ALREADY_SUPPLIED_MSG);
                    } else {
                        getChangeRequestQty(lineIndex);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the bridge before the activity is torn down.
        webView.removeJavascriptInterface("javascript_object");
        super.onDestroy();
    }

    /**
     * Gives each spinner its own listener and branches on the spinner's view id; onCreate passes
     * in the category and subcategory spinners.
     */
    private void setOnItemSelectedListener(SmartMaterialSpinner... items) {
        for (SmartMaterialSpinner spinner : items) {

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner.getId() == R.id.spDistributor) {
                        DistributorClass distributorClass = (DistributorClass) spinner.getItem().get(position);
                    }
                    if (spinner.getId() == R.id.spProductCategory) {
                        // The spinner item's text is used as the category name for the subcategory
                        // request.
                        sProductCategory = spinner.getItem().get(position).toString();

                        spProductSubCategory.setEnabled(true);
                        // The product choice is cleared and locked until a subcategory is picked,
                        // so no product from the earlier list stays selected under a different
                        // category.
                        spProductName.clearSelection();
                        spProductName.setEnabled(false);

                        getSubCategoryList(sProductCategory);
                    }
                    if (spinner.getId() == R.id.spProductSubCategory) {
                        // Choosing a subcategory unlocks the product spinner and replaces its
                        // items with that subcategory's products.
                        sProductSubCategory = spinner.getItem().get(position).toString();

                        spProductName.setEnabled(true);
                        getProductList(sProductSubCategory);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Handles the product spinner. A valid choice stores the product's id, name and price, which
     * getOrderLineData copies into the new line.
     */
    private void setOnProductSelectedListener(SmartMaterialSpinner... items) {
        for (SmartMaterialSpinner spinner : items) {
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner.getId() == R.id.spProductName) {
                        ProductClass productClass = (ProductClass) spinner.getItem().get(position);
                        System.out.println("product name :" + productClass.getProductName() + "----");
                        // An item whose name, with spaces removed, matches NewProductList in any
                        // case cannot be ordered: a warning is shown and the choice is cleared.
                        if (productClass.getProductName().replaceAll("\\s", "").equalsIgnoreCase("NewProductList")) {
                            getWarningAlert("productName", StringConstant.SELECT_PRODUCT_NAME_MSG);
                            spProductName.clearSelection();
                        } else {
                            txtProductPrice.setText(String.valueOf(productClass.getNrvPrice()));
                            sProductName = productClass.getProductName();
                            iPmId = productClass.getPmId();
                            dPrice = productClass.getNrvPrice();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Shows the message as the title of a warning dialog that closes on Ok; sFlag does not change
     * the dialog.
     */
    protected void getWarningAlert(String sFlag, String sMessage) {
        new SweetAlertDialog(EditOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(sMessage)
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
     * Shows the text as the body of an error dialog that closes on Ok.
     */
    public void getErrorAlert(String sContent) {
        new SweetAlertDialog(EditOrderActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(sContent)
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
     * Asks for confirmation; only Yes sends the edit, and No just closes the dialog.
     */
    public void getOrderConfirmation(Context context) {
        new SweetAlertDialog(EditOrderActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(StringConstant.ORDER_EDIT_MSG)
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
                        editOrder();
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }

    protected void getCategoryList() {

        // The URL is a shared static field on RequestClass, so it is set just before each send;
        // each request method repeats this step with its own endpoint.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";
        Map<String, String> params = new HashMap<>();
        params.put("requestName", "PRODUCT_CATEGORY_LIST");

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {
                // The reply is read from the static RequestClass.sResponse, not from the callback
                // argument.
                String sResponse = RequestClass.sResponse;

                // Markers are tested in order with contains, so a reply holding -0000 is treated
                // as a server error even if it also holds data.
                if (sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (sResponse.contains("NO_POST_PARAMETER_RECEIVED") || sResponse.contains("NO_REQUEST_FOUND")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (sResponse.contains("PRODUCT_CATEGORY_LIST_DATA_NF")) {
                    getWarningAlert("warning", StringConstant.PRODUCT_CATEGORY_NF_MSG);
                } else {
                    // Only a successful reply replaces the category list and spinner items; an
                    // error leaves them unchanged.
                    productCategoryList = JsonParser.productCategoryParser(sResponse);

                    spProductCategory.setItem(productCategoryList);
                }
            }
        };
        RequestClass.sendRequest(EditOrderActivity.this, params, responseInterface);
    }

    /**
     * Lists the subcategories of the given category; the category listener calls it with the
     * spinner item's text.
     */
    protected void getSubCategoryList(String sProductCategory) {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";
        Map<String, String> params = new HashMap<>();
        params.put("requestName", "PRODUCT_SUB_CATEGORY_LIST");
        params.put("productCategory", sProductCategory);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {
                String sResponse = RequestClass.sResponse;
                if (sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (sResponse.contains("NO_POST_PARAMETER_RECEIVED") || sResponse.contains("NO_REQUEST_FOUND")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (sResponse.contains("PRODUCT_SUB_CATEGORY_LIST_DATA_NF")) {
                    getWarningAlert("warning", StringConstant.PRODUCT_SUB_CATEGORY_NF_MSG);
                } else {
                    productSubCategoryList = JsonParser.productSubCategoryParser(sResponse);
                    spProductSubCategory.setItem(productSubCategoryList);
                }
            }
        };
        RequestClass.sendRequest(EditOrderActivity.this, params, responseInterface);
    }

    /**
     * Loads the products from the user's previous orders; onCreate, resetLineField and
     * resetProductField call it to restore the default product list.
     */
    protected void getProductList() {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";
        Map<String, String> params = new HashMap<>();
        params.put("requestName", "PREVIOUS_ORDER_PRODUCT_LIST");
        HashMap<String, String> user = sessionManager.getSession();
        params.put("userId", user.get("userId"));

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {
                String sResponse = RequestClass.sResponse;
                if (sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (sResponse.contains("NO_POST_PARAMETER_RECEIVED") || sResponse.contains("NO_REQUEST_FOUND")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (sResponse.contains("PRODUCT_LIST_DATA_NF")) {
                    // When no products are found, the list and spinner are emptied so no stale
                    // product stays selectable.
                    productList.clear();
                    spProductName.setItem(productList);
                    getWarningAlert("", StringConstant.PREVIOUS_ORDERED_PRODUCT_NF_MSG);
                } else {
                    productList.clear();
                    productList = JsonParser.productParser(sResponse);
                    spProductName.setItem(productList);
                    spProductName.setSearchHint(StringConstant.S_PREVIOUSLY_ORDER_PRODUCTS_HINT);
                }
            }
        };
        RequestClass.sendRequest(EditOrderActivity.this, params, responseInterface);
    }

    /**
     * Loads every product of one subcategory and changes the search hint to the new-product hint.
     */
    protected void getProductList(String sProductSubCategory) {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";
        Map<String, String> params = new HashMap<>();
        params.put("requestName", "PRODUCT_LIST_ALL");
        HashMap<String, String> user = sessionManager.getSession();
        params.put("userId", user.get("userId"));
        params.put("productSubCategory", sProductSubCategory);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {
                String sResponse = RequestClass.sResponse;
                if (sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (sResponse.contains("NO_POST_PARAMETER_RECEIVED") || sResponse.contains("NO_REQUEST_FOUND")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (sResponse.contains("PRODUCT_LIST_DATA_NF")) {
                    // When the subcategory has no products, both category choices are cleared so
                    // the form shows no empty path.
                    spProductCategory.clearSelection();
                    spProductSubCategory.clearSelection();
                    getWarningAlert("", StringConstant.NEW_PRODUCT_NF_MSG);
                } else {
                    productList.clear();
                    productList = JsonParser.productParser(sResponse);
                    spProductName.setItem(productList);
                    spProductName.setSearchHint(StringConstant.S_NEW_ORDER_PRODUCTS_HINT);
                }
            }
        };
        RequestClass.sendRequest(EditOrderActivity.this, params, responseInterface);
    }

    /**
     * Posts the changes built by getOrderData. Each payload is sent only when its flag is set, and
     * an explicit N marks each kind that is absent.
     */
    protected void editOrder() {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "orderMaster.php";
        Map<String, String> params = new HashMap<>();
        params.put("requestName", "EDIT_ORDER");
        // This id comes from the static UserClass, while the other requests read it from the
        // session.
        params.put("userId", String.valueOf(UserClass.userId));
        // These ids were copied from the first line by getOrderData, which the save button runs
        // before the confirmation that leads here.
        params.put("rMId", String.valueOf(iRmId));
        params.put("dMId", String.valueOf(iDmId));
        params.put("headerId", String.valueOf(iHeaderId));
        if (iNewFlag == 1) {
            params.put("newLineFlag", "Y");
            params.put("newLine", sNewLine);
            System.out.println("eo - newLine : " + sNewLine);
        } else {
            params.put("newLineFlag", "N");
        }
        if (iUpdateFlag == 2) {
            params.put("updateLineFlag", "Y");
            params.put("updateLine", sUpdateLine);
            System.out.println("eo - updateLine : " + sUpdateLine);
        } else {
            params.put("updateLineFlag", "N");
        }
        if (iDeleteFlag == 3) {
            params.put("deleteLineFlag", "Y");
            params.put("deleteLine", sDeleteLine);
            System.out.println("eo - deleteLine : " + sDeleteLine);
        } else {
            params.put("deleteLineFlag", "N");
        }

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {
                System.out.println("edit order response : " + RequestClass.sResponse);
                String sResponse = RequestClass.sResponse;
                if (sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (sResponse.contains("NO_POST_PARAMETER_RECEIVED") || sResponse.contains("NO_REQUEST_FOUND")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (sResponse.contains("EDIT_ORDER_FAILD")) {
                    getWarningAlert("warning", "Unable to edit this order.");
                } else if (sResponse.contains("EDIT_ORDER_SUCCESS")) {
                    Intent orderHistoryActivity = new Intent(EditOrderActivity.this, OrderHistoryActivity.class);
                    startActivity(orderHistoryActivity);
                }
            }
        };
        RequestClass.sendRequest(EditOrderActivity.this, params, responseInterface);
    }

    /**
     * Fetches the lines of one order by number. A successful reply replaces editOrderDetail and,
     * through setOrderDetails, sets the order status and draws the table.
     */
    protected void getSingleOrderData(String sOrderNumber) {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "orderMaster.php";
        Map<String, String> params = new HashMap<>();
        params.put("requestName", "SINGLE_ORDER_DETAILS");
        HashMap<String, String> user = sessionManager.getSession();
        params.put("userId", user.get("userId"));
        params.put("orderNumber", sOrderNumber);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {
                String sResponse = RequestClass.sResponse;
                if (sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if (sResponse.contains("NO_POST_PARAMETER_RECEIVED") || sResponse.contains("NO_REQUEST_FOUND")) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (sResponse.contains("ORDER_DATA_NOT_FOUND")) {
                    // When the order is not found, the working list is emptied.
                    editOrderDetail.clear();
                    getWarningAlert("", StringConstant.ORDER_DETAILS_NF_MSG);
                } else {
                    editOrderDetail.clear();
                    // The old list is cleared and then replaced by the parsed one, so anything
                    // else still holding the old list sees it empty.
                    editOrderDetail = JsonParser.orderDetailsParser(sResponse);
                    if (editOrderDetail.size() != 0) {
                        // A partly supplied order cannot take new products, so the inputs for
                        // adding one are locked; orderBookValidation enforces the same rule.
                        if (editOrderDetail.get(0).getOrderStatus().equalsIgnoreCase("Partial Supplied")) {
                            spProductCategory.setEnabled(false);
                            spProductName.setEnabled(false);
                            txtProductQuantity.setEnabled(false);
                        }
                        setOrderDetails();
                    }
                }
            }
        };
        RequestClass.sendRequest(EditOrderActivity.this, params, responseInterface);
    }

    /**
     * Checks the add form, shows the first problem found and returns false; it returns true only
     * when the product is set and the quantity is non-zero.
     */
    protected boolean orderBookValidation() {
        // Empty text becomes 0, which the zero-quantity check below then rejects.
        sProductQuantity = txtProductQuantity.getText().toString();
        if (sProductQuantity.equals("")) {
            dQuantity = 0;
        } else {
            dQuantity = Double.valueOf(txtProductQuantity.getText().toString());
        }

        boolean bFlag = false;
        // Adding is refused for Partial Supplied orders before any field is looked at.
        if (sOrderStatus.equalsIgnoreCase("Partial Supplied")) {
            getWarningAlert("editOrder", StringConstant.NEW_PRODUCT_NOT_ALLOWED_MSG);
            return bFlag;
        } else {
            // With a category chosen, the subcategory is required too. The product name and a
            // non-zero quantity are always required.
            if (spProductCategory.getSelectedItem() != null && spProductSubCategory.getSelectedItem() == null) {
                getWarningAlert("productSubCategory", StringConstant.SELECT_PRODUCT_SUB_CATEGORY_NAME_MSG);
                return bFlag;
            } else {
                if (spProductName.getSelectedItem() != null) {
                } else {
                    getWarningAlert("productName", StringConstant.SELECT_PRODUCT_NAME_MSG);
                    return bFlag;
                }

                if (dQuantity == 0) {
                    getWarningAlert("productQuantity", StringConstant.ENTER_PRODUCT_QUANTITY_MSG);
                    return bFlag;
                }
            }
        }
        bFlag = true;
        return bFlag;
    }

    /**
     * Builds a new line from the form values and appends it to the working list.
     */
    protected void getOrderLineData() {
        RetailerClass retailerClass;
        DistributorClass distributorClass;
        ProductClass productClass;
        OrderDataClass orderDataClass;

        orderDataClass = new OrderDataClass();

        // "N" puts this line into the new-line payload in getOrderData; it is booked once saved.
        orderDataClass.setOrderEditFlag("N");
        orderDataClass.setLineOrderStatus("Booked");

        retailerClass = new RetailerClass();
        // iRmId and iDmId are assigned only in getOrderData, from the first loaded line.
        retailerClass.setRmId(iRmId);
        orderDataClass.setRetailerClass(retailerClass);

        distributorClass = new DistributorClass();
        distributorClass.setDmId(iDmId);
        orderDataClass.setDistributorClass(distributorClass);

        productClass = new ProductClass();
        productClass.setPmId(iPmId);
        productClass.setNrvPrice(dPrice);
        productClass.setProductName(sProductName);
        orderDataClass.setProductClass(productClass);

        // No line id is set here; removeLine and updateRequestQty treat a line id of 0 as a line
        // that is not yet on the server.
        orderDataClass.setRequestQty(dQuantity);

        // add new order line data
        editOrderDetail.add(orderDataClass);

        System.out.println("new line - line id : " + orderDataClass.getLineId());
    }

    /**
     * Walks every line, hidden ones included, and adds each flagged line to the payload for its
     * kind. Lines with any other edit flag are skipped.
     */
    protected void getOrderData() {
        OrderDataClass orderDataClass;
        ProductClass productClass;
        RetailerClass retailerClass;

        StringBuilder newLineBuilder = new StringBuilder("");
        StringBuilder updateLineBuilder = new StringBuilder("");
        StringBuilder deleteLineBuilder = new StringBuilder("");

        // The header, retailer and distributor ids come from the first line; with no line loaded
        // there is nothing to send. The retailer id is read from that line's distributor object.
        if (editOrderDetail.size() != 0) {
            // Fills the ids that editOrder sends and that getOrderLineData copies into new lines.
            iHeaderId = editOrderDetail.get(0).getHeaderId();
            iRmId = editOrderDetail.get(0).getDistributorClass().getRmId();
            iDmId = editOrderDetail.get(0).getDistributorClass().getDmId();
        }

        for (int index = 0; index < editOrderDetail.size(); index++) {
            orderDataClass = editOrderDetail.get(index);
            retailerClass = orderDataClass.getRetailerClass();
            productClass = orderDataClass.getProductClass();

            System.out.println("method : getOrderData : " + orderDataClass.getRequestQty());

            if (orderDataClass.getOrderEditFlag().equalsIgnoreCase("N")) {

                String[] sNewLineItem = {
                        String.valueOf(productClass.getPmId()),//pMId
                        String.valueOf(productClass.getNrvPrice()),//nrvPrice
                        String.valueOf(orderDataClass.getRequestQty()),//requestQty
                        orderDataClass.getOrderEditFlag(),//lineEditFlag
                };
                // One new-line segment is product id, price, request quantity and flag, joined by
                // a pipe and ended by an exclamation mark; product 7 at price 12.5 with quantity 3
                // gives 7, 12.5, 3 and N in that order.
                newLineBuilder.append(sNewLineItem[0] + "|" + sNewLineItem[1] + "|" + sNewLineItem[2] + "|" + sNewLineItem[3] + "!");
                iNewFlag = 1;
            } else if (orderDataClass.getOrderEditFlag().equalsIgnoreCase("U")) {

                String[] sUpdateLineItem = {
                        String.valueOf(orderDataClass.getLineId()),
                        "0",
                        String.valueOf(orderDataClass.getNewRequestQty()),
                        String.valueOf(orderDataClass.getRequestQty()),
                        String.valueOf(orderDataClass.getRemainingQty()),
                        String.valueOf(orderDataClass.getRejectedQty()),
                        orderDataClass.getOrderEditFlag(),
                };
                // An update segment is line id, a literal 0, new request quantity, request
                // quantity, remaining, rejected and the flag, pipe-separated and ended with an
                // exclamation mark.
                updateLineBuilder.append(sUpdateLineItem[0] + "|" + sUpdateLineItem[1] + "|" + sUpdateLineItem[2] + "|" + sUpdateLineItem[3]
                        + "|" + sUpdateLineItem[4] + "|" + sUpdateLineItem[5] + "|" + sUpdateLineItem[6] + "!");
                iUpdateFlag = 2;
            } else if (orderDataClass.getOrderEditFlag().equalsIgnoreCase("D")) {
                String[] sDeleteLineItem = {
                        String.valueOf(orderDataClass.getLineId()),
                        orderDataClass.getOrderEditFlag(),
                };
                // A delete segment carries only the line id and D.
                deleteLineBuilder.append(sDeleteLineItem[0] + "|" + sDeleteLineItem[1] + "!");
                iDeleteFlag = 3;
            }
        }

        // This method only sets flags. A payload string is replaced only when its flag is set, and
        // resetLineField is what clears the flags.
        if (iNewFlag == 1) {
            sNewLine = newLineBuilder.toString();
        }

        if (iUpdateFlag == 2) {
            sUpdateLine = updateLineBuilder.toString();
        }

        if (iDeleteFlag == 3) {
            sDeleteLine = deleteLineBuilder.toString();
        }
    }

    /**
     * Clears the add form and the three change flags, then reloads the previous-order product
     * list.
     */
    protected void resetLineField() {
        spProductCategory.clearSelection();
        spProductSubCategory.clearSelection();
        spProductName.clearSelection();
        txtProductQuantity.setText("");
        txtProductPrice.setText("");
        spProductSubCategory.setEnabled(false);
        spProductName.setSearchHint(StringConstant.S_PREVIOUSLY_ORDER_PRODUCTS_HINT);

        getProductList();
        iDeleteFlag = 0;
        iUpdateFlag = 0;
        iNewFlag = 0;
        System.out.println("after reset : " + iNewFlag + "--" + iUpdateFlag + "--" + iDeleteFlag);
    }

    /**
     * Opens a dialog that shows the line's product, current request and remaining quantity, and
     * asks for a new request quantity.
     */
    protected void getChangeRequestQty(int iLineIndex) {
        final Dialog dialog = new Dialog(EditOrderActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_change_request_quantity);

        // These fields are reassigned each time the dialog opens, and updateRequestQty reads the
        // new quantity from the latest dialog.
        txtProductName = dialog.findViewById(R.id.txtProductName);
        txtCurrentQuantity = dialog.findViewById(R.id.txtCurrentQuantity);
        txtChangeRequestQuantity = dialog.findViewById(R.id.txtChangeRequestQuantity);
        txtRemainingQuantity = dialog.findViewById(R.id.txtRemainingQuantity);
        btnUpdate = dialog.findViewById(R.id.btnUpdate);
        btnCancel = dialog.findViewById(R.id.btnCancel);

        OrderDataClass orderDataClass = editOrderDetail.get(iLineIndex);

        txtProductName.setText(orderDataClass.getProductClass().getProductName());
        txtCurrentQuantity.setText(String.valueOf(orderDataClass.getRequestQty()));
        txtRemainingQuantity.setText(String.valueOf(orderDataClass.getRemainingQty()));

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double dChangeRequestQty = 0.0;
                boolean bFlag = false;

                // An empty entry, or one holding a single space, leaves the quantity at 0, which
                // is rejected below.
                if (!txtChangeRequestQuantity.getText().toString().equals("") && !txtChangeRequestQuantity.getText().toString().equals(" ")) {
                    dChangeRequestQty = Double.valueOf(txtChangeRequestQuantity.getText().toString());
                }
                double dSuppliedQty = editOrderDetail.get(iLineIndex).getSuppliedQty();

                if (dChangeRequestQty != 0.0 && dChangeRequestQty != 0) {
                    if (editOrderDetail.get(iLineIndex).getLineOrderStatus().equalsIgnoreCase("Partial Supplied")) {
                        // For a partly supplied line, the new request may not go below what was
                        // already supplied: with 4 supplied, 3 is refused and 4 or more is
                        // accepted.
                        if (dChangeRequestQty < dSuppliedQty) {
                            getWarningAlert("changeRequestQty", StringConstant.REQUESTED_CAN_NOT_L_SUPPLIED_QUANTITY_MSG);
                        } else {
                            bFlag = true;
                        }
                    } else {
                        bFlag = true;
                    }
                } else {
                    getWarningAlert("changeRequestQty", StringConstant.ENTER_NEW_QUANTITY_MSG);
                }

                if (bFlag == true) {
                    dialog.dismiss();
                    // The dialog is dismissed before the update, but its text field is still read
                    // there.
                    updateRequestQty(iLineIndex);
                }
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
     * Recomputes the line's quantities from the dialog value. Which formula applies depends on the
     * order status, on whether the new value is lower, and on whether the line is saved already.
     */
    protected void updateRequestQty(int iLineIndex) {
        double dChangeRequestQty = Double.valueOf(txtChangeRequestQuantity.getText().toString());
        double dCurrentRequestQty = editOrderDetail.get(iLineIndex).getRequestQty();
        double dRejectedQty = 0.0,
                dRemainingQty = 0.0,
                dSuppliedQty = 0.0;

        if (sOrderStatus.equalsIgnoreCase("Booked")) {
            // A line added on this screen is not on the server yet, so its request is replaced.
            if (dChangeRequestQty < dCurrentRequestQty && editOrderDetail.get(iLineIndex).getLineId() != 0) {
                // A saved line with a lower request keeps its request and records the drop as
                // rejected. Going from 10 to 6 gives rejected 4, remaining 10 minus 4, which is 6,
                // and new request 6.
                dRejectedQty = dCurrentRequestQty - dChangeRequestQty;
                dRemainingQty = dCurrentRequestQty - (dSuppliedQty + dRejectedQty);
            } else {
                // Raising the quantity, or changing a line added here, replaces the request
                // outright: 10 to 12 gives request 12, remaining 12 and rejected 0.
                dRemainingQty = dChangeRequestQty - dSuppliedQty;
                dCurrentRequestQty = dChangeRequestQty;
            }
            editOrderDetail.get(iLineIndex).setRequestQty(dCurrentRequestQty);
            editOrderDetail.get(iLineIndex).setNewRequestQty(dChangeRequestQty);
            editOrderDetail.get(iLineIndex).setRejectedQty(dRejectedQty);
            editOrderDetail.get(iLineIndex).setRemainingQty(dRemainingQty);
        } else if (sOrderStatus.equalsIgnoreCase("Partial Supplied")) {
            // The supplied quantity counts here. Going from 10 to 8 with 3 supplied gives rejected
            // 2 and remaining 10 minus (3 plus 2), which is 5.
            if (dChangeRequestQty < dCurrentRequestQty) {
                dSuppliedQty = editOrderDetail.get(iLineIndex).getSuppliedQty();
                dRejectedQty = dCurrentRequestQty - dChangeRequestQty;
                dRemainingQty = dCurrentRequestQty - (dSuppliedQty + dRejectedQty);
            } else {
                // Raising 10 to 14 with 3 supplied gives request 14, remaining 11 and rejected 0.
                dSuppliedQty = editOrderDetail.get(iLineIndex).getSuppliedQty();
                dRemainingQty = dChangeRequestQty - (dSuppliedQty + dRejectedQty);
                dCurrentRequestQty = dChangeRequestQty;
            }
            editOrderDetail.get(iLineIndex).setNewRequestQty(dChangeRequestQty);
            editOrderDetail.get(iLineIndex).setRequestQty(dCurrentRequestQty);
            editOrderDetail.get(iLineIndex).setRemainingQty(dRemainingQty);
            editOrderDetail.get(iLineIndex).setRejectedQty(dRejectedQty);
        }
        // "U" puts the line into the update payload, whether the quantity went down or up; a new
        // line stays "N".
        if (editOrderDetail.get(iLineIndex).getLineId() != 0) {
            editOrderDetail.get(iLineIndex).setOrderEditFlag("U");
        }

        // Redraws the table so the shown quantity follows the new remaining value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLineData(editOrderDetail);
            }
        });
    }

    /**
     * Fills the header fields and sOrderStatus from the first line, then draws the table; the
     * status must be set before the redraw because setLineData branches on it.
     */
    protected void setOrderDetails() {
        txtRetailerName.setText(editOrderDetail.get(0).getRetailerClass().getOutletName());
        txtDistributorName.setText(editOrderDetail.get(0).getDistributorClass().getDistributorName());
        sOrderStatus = editOrderDetail.get(0).getOrderStatus();
        System.out.println("order status : " + sOrderStatus);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLineData(editOrderDetail);
            }
        });
    }

    /**
     * Clears only the product choices and restores the previous-order list; the quantity, price
     * and change flags are kept, unlike in resetLineField.
     */
    protected void resetProductField() {
        spProductCategory.clearSelection();
        spProductSubCategory.clearSelection();
        spProductName.clearSelection();
        spProductSubCategory.setEnabled(false);
        spProductName.setSearchHint(StringConstant.S_PREVIOUSLY_ORDER_PRODUCTS_HINT);

        getProductList();
    }
}
