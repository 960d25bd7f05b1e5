/*
 * Builds an order from product lines picked on screen and sends it to the server as one BOOK_ORDER
 * request. onCreate loads the distributor, previously ordered product and category lists. The
 * spinner listeners store the chosen distributor and product values in fields. The Add button
 * validates the input, appends an OrderDataClass to the static orderDataList and redraws an HTML
 * table in the WebView. A JavaScript bridge lets a tap on a row's remove cell delete that line by
 * list index. Booking asks for confirmation, packs the list into one delimited string and, on
 * success, clears the list and opens the order history screen.
 */
package com.lorralix.atulmart.retailer.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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

public class OrderBookActivity extends BaseActivity {

    TextView txtScreenTitle, txtBack, txtProfile, txtInfo;
    ImageView btnAdd, imgMenuLogo;

    SmartMaterialSpinner spDistributor,spProductCategory, spProductSubCategory;
    SmartMaterialSpinner spProductName;
    TextInputEditText txtRetailerName, txtProductPrice, txtProductQuantity;
    Button btnOrderBook, btnClear, btnClearProduct;

    WebView webView;
    /**
     * Static, so every instance of this activity shares one list. onCreate replaces it with a new
     * empty list, so a freshly created screen starts with no lines. A line's position here is the
     * index that the table's hidden first column carries back to removeLine.
     */
    static List<OrderDataClass> orderDataList;

    /**
     * sProductName, iPmId and dPrice are written by the product spinner listener, iDmId and iRmId
     * by the distributor listener, and dQuantity by orderBookValidation. getOrderLineData copies
     * them into a new line, so they must be current when Add is pressed.
     */
    String sProductName, sProductCategory, sProductSubCategory, sProductQuantity,sDistributorName;
    double dPrice, dQuantity;
    int iPmId, iRmId, iDmId;
    /**
     * Each of these lists is replaced as a whole by the parser result when its response arrives.
     */
    List<DistributorClass> distributorList;
    List<String> productCategoryList, productSubCategoryList;
    List<ProductClass> productList;
    /**
     * Rebuilt by getOrderData from orderDataList just before bookOrder sends it.
     */
    String sLineData;

    SessionManager sessionManager;

    ArrayAdapter<ProductClass> arrayAdapter;
    /**
     * Each request method assigns its own callback here before sending.
     */
    ResponseInterface responseInterface = null;

    /**
     * Position of the first distributor flagged as mapped. It is set when the distributor list
     * arrives and reused by resetField to restore that selection; it stays 0 if no entry is
     * flagged.
     */
    int iMappedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_book);

        getSupportActionBar().hide();
        getBottomNavigation(OrderBookActivity.this, "OrderBookActivity", "");

        sessionManager = new SessionManager(OrderBookActivity.this);

        // get draw layout components
        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        imgMenuLogo = (ImageView) findViewById(R.id.imgMenuLogo);

        txtRetailerName = findViewById(R.id.txtRetailerName);
        spDistributor = findViewById(R.id.spDistributor);
        spProductCategory = findViewById(R.id.spProductCategory);
        spProductSubCategory = findViewById(R.id.spProductSubCategory);
        spProductName = findViewById(R.id.spProductName);
        txtProductPrice = findViewById(R.id.txtProductPrice);
        txtProductQuantity = findViewById(R.id.txtProductQuantity);
        btnAdd = findViewById(R.id.btnAdd);
        btnOrderBook = findViewById(R.id.btnOrderBook);
        btnClear = findViewById(R.id.btnClear);
        btnClearProduct = findViewById(R.id.btnClearProduct);
        webView = findViewById(R.id.webView);
        txtInfo = findViewById(R.id.txtInfo);
        txtInfo.setText(Html.fromHtml("<span>&#10171;</span>&nbsp;&nbsp;Select category to add new product"));

           btnClear.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnClearProduct.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnOrderBook.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        // Booking stays disabled until the first line is added. The Add button enables it and
        // Clear, or removing the last line, disables it again.
        btnOrderBook.setEnabled(false);

        // set retailer name to order name
        txtRetailerName.setText(UserClass.ownerName);

        // enable java script in webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // bridge used by the order line table to remove a line
        webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");

        distributorList = new ArrayList<>();
        productCategoryList =  new ArrayList<>();
        productSubCategoryList = new ArrayList<>();
        productList =  new ArrayList<>();
        orderDataList = new ArrayList<OrderDataClass>();

        // The price box is read-only; it is filled from the selected product's NRV price.
        txtProductPrice.setEnabled(false);

        // Each loader sets the shared RequestClass.httpUrl itself immediately before its own
        // sendRequest call.
        getDistributorList();
        getProductList();
        getCategoryList();

        spProductName.setSearchHint(StringConstant.S_PREVIOUSLY_ORDER_PRODUCTS_HINT);
        // Sub-category stays off until a category is chosen. The product spinner stays usable, so
        // a line can be added from the previously ordered list without picking any category.
        spProductSubCategory.setEnabled(false);

        // spinners click Listener
        setOnItemSelectedListener(spDistributor, spProductCategory, spProductSubCategory);
        // The product name spinner has its own listener.
        setOnProductSelectedListener(spProductName);

        // order book button add order item to web view
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters here. The new line is appended before the table is redrawn so that
                // it appears, and the inputs are reset only after getOrderLineData has copied the
                // stored selection and quantity.
                if(orderBookValidation()){
                    btnOrderBook.setEnabled(true);
                    btnOrderBook.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
                    getOrderLineData();
                    setLineData();
                    resetField();
                }
            }
        });

        // order book clear button to reset all input data
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is emptied before setLineData, so the redraw produces an empty table.
                orderDataList.clear();
                resetField();
                setLineData();
                btnOrderBook.setEnabled(false);
                btnOrderBook.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
            }
        });

        // order book button
        btnOrderBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is booked only if the user confirms in the dialog.
                getOrderConfirmation(OrderBookActivity.this);
            }
        });

        // clear product name quantity and price
        btnClearProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetProductField();
            }
        });


        // set screen title
        txtScreenTitle.setText(getResources().getText(R.string.book_order));
        // menu button click listener
        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTopMenu(OrderBookActivity.this, imgMenuLogo);
            }
        });

        // call app logo click Listener
        getAppLogoClickEvent(OrderBookActivity.this);
    }

    /**
     * Rebuilds the whole page from orderDataList on each call instead of editing the existing
     * table. With an empty list both strings stay empty, so only the closing table, body and html
     * tags are loaded, which blanks the view. Otherwise the page holds the style, a click script
     * and one row per line.
     */
    public void setLineData(){
        String sHTML = "", sTableLine = "" ;
        if(orderDataList.size() != 0 ) {
            sHTML =  "<!DOCTYPE html>\n" +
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
                    ".lineData {font-size: 12px;}\n"+
                    "</style>\n";

            // The click handler finds the tapped cell's row and column. Row 0 is the header and is
            // ignored. Column 4 is the Remove cell, counted together with the two hidden columns.
            // The handler passes the text of the hidden first cell, which is the line's list
            // index, to the bridge's removeLine.
            sHTML += "<script language='javascript'>\n" +
                    "window.onload = function(){\n" +
                    "document.querySelector('#myTable').onclick = function(ev) {\n" +
                    "var rowIndex = ev.target.parentElement.rowIndex;\n" +
                    "var cellIndex = ev.target.cellIndex;\n" +
                    "var table = document.getElementById('myTable');\n" +
                    "var val = table.rows[rowIndex].cells[0].innerHTML;\n" +
                    "if(cellIndex == 4 && rowIndex != 0){\n" +
                    "javascript_object.removeLine(val);}\n" +
                    "}}\n" +
                    "</script>\n";

            // The first two header cells are hidden but still count as columns for cellIndex in
            // the click script.
            sHTML += "</head>\n" +
                    "<body>\n" +
                    "<table id='myTable'>\n" +
                    "<tr>\n" +
                    "<td width='0%' class='header' style='display:none;' >Index</td>\n" +
                    "<td width='0%' class='header' style='display:none;' >No</td>\n" +
                    "<td width='65%' class='header'>Product Name</td>\n" +
                    "<td width='20%' class='header'>Quantity</td>\n" +
                    "<td width='15%' class='header'>Remove</td>\n" +
                    "</tr>\n";

            // The first hidden cell gets the 0-based index, and iLine is then incremented so the
            // second hidden cell shows the 1-based number; for the third line they read 2 and 3.
            // Only the first cell is sent back for removal. It always matches the line's position
            // in orderDataList because every redraw renumbers from 0.
            int iLine = 0;
            for (OrderDataClass OrderDataClass : orderDataList) {
                ProductClass ProductClass = OrderDataClass.getProductClass();
                // The product name is HTML-escaped, so characters such as < or & in a name show as
                // text instead of changing the table markup.
                sTableLine += "<tr>\n" +
                        "<td width='0%' style='display:none;' class='lineData' > " + iLine++ + " </td>\n" +
                        "<td width='0%' style='display:none;' class='lineData' > " + iLine + " </td>\n" +
                        "<td width='65%' class='lineData' > " + Html.escapeHtml(String.valueOf(ProductClass.getProductName())) + " </td>\n" +
                        "<td width='20%' class='lineData' > " + OrderDataClass.getRequestQty() + " </td>\n" +
                        "<td width='15%' class='square' align='center'>&#10006;</td>\n" +
                        "</tr>\n";
            }
        }else{
            sTableLine += "";
        }


        // Clears any child views of the WebView before the new page is loaded.
        webView.removeAllViews();

        //  Line End
        sHTML += sTableLine +   "</table>\n" + "</body>\n" + "</html>";

        //  set web view content
        webView.loadDataWithBaseURL(null, sHTML, "text/html", "utf-8", null);

    }


    /*
    ** Title : removeJavascriptInterface
    ** Description: remove the java script bridge when the activity is destroyed
*/
    @Override
    protected void onDestroy() {
        // Unregisters the bridge under the same name it was added with in onCreate.
        webView.removeJavascriptInterface("javascript_object");
        super.onDestroy();
    }

    /*
** Javascript interface to remove order line from web view
** rowValue : index of the order line in the order list
*/
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public  void  removeLine(String rowValue){
            // The cell text arrives padded with spaces, for example " 1 ". All whitespace is
            // stripped before parsing, which gives index 1.
            int iIndex = Integer.valueOf(rowValue.replaceAll("\\s",""));
            // Only an index below the list size is acted on. This check runs on the bridge thread,
            // and the removal itself runs later on the UI thread.
            if(orderDataList.size() > iIndex){
                // Bridge methods are called on a WebView background thread, not the UI thread, so
                // changing the list and redrawing the table have to be posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the removal the remaining lines shift down, and setLineData
                        // renumbers the hidden index cells to match.
                        orderDataList.remove(iIndex);
                        setLineData();
                        // with no line left there is nothing to book
                        btnOrderBook.setEnabled(orderDataList.size() != 0);
                    }
                });
            }
        }
    }

    /*
** OnItem Click Listener on Spinner
** item 0 : Distributor
** item 1 : ProductCategory
** item 2 : ProductSubCategory
*/
    private void setOnItemSelectedListener(SmartMaterialSpinner ...spinners){
        // Each spinner gets its own listener, and the listener tells the spinners apart by view
        // id. This lets the distributor, category and sub-category spinners passed in from
        // onCreate share one method.
        for (SmartMaterialSpinner spinner : spinners){
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (spinner.getId() == R.id.spDistributor) {
                        // Only the ids are kept. getOrderLineData and bookOrder read iDmId and
                        // iRmId from these fields.
                        DistributorClass dc = (DistributorClass) spinner.getItem().get(position);
                        iDmId = dc.getDmId();
                        iRmId = dc.getRmId();
                    }else if(spinner.getId() == R.id.spProductCategory){
                        // A new category makes the product choice invalid. The product spinner is
                        // cleared and disabled until a sub-category is picked, and the
                        // sub-category list is requested for this category.
                        sProductCategory = spinner.getItem().get(position).toString();
                        spProductSubCategory.setEnabled(true);
                        spProductName.clearSelection();
                        spProductName.setEnabled(false);
                        getSubCategoryList(sProductCategory);
                    }else if(spinner.getId() == R.id.spProductSubCategory){
                        // Choosing a sub-category re-enables the product spinner and replaces its
                        // previously ordered list with all products of this sub-category.
                        sProductSubCategory = spinner.getItem().get(position).toString();
                        spProductName.setEnabled(true);
                        getProductList(sProductSubCategory);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }


    /**
     * Kept apart from setOnItemSelectedListener because the product spinner holds ProductClass
     * items, and selecting one fills the price box and the product fields.
     */
    private void setOnProductSelectedListener(SmartMaterialSpinner ...spinners){
        for (SmartMaterialSpinner spinner : spinners){
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (spinner.getId() == R.id.spProductName) {
                        ProductClass pc = (ProductClass) spinner.getItem().get(position);
                        System.out.println("product name :"+pc.getProductName()+"----");
                        // An entry whose name, with whitespace removed and case ignored, equals
                        // NewProductList is not a real product. Choosing it shows a warning and
                        // clears the selection, so validation rejects Add.
                        if(pc.getProductName().replaceAll("\\s","").equalsIgnoreCase("NewProductList")){
                            getWarningAlert("productName",StringConstant.SELECT_PRODUCT_NAME_MSG);
                            spProductName.clearSelection();
                        }else{
                            // The selected product's NRV price fills the read-only price box. It
                            // is also stored in dPrice, together with the id and name, for the
                            // next line.
                            txtProductPrice.setText(String.valueOf(pc.getNrvPrice()));
                            sProductName = pc.getProductName();
                            iPmId = pc.getPmId();
                            dPrice = pc.getNrvPrice();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /*
** showWarning : key - Input Validation field
** showWarning : message - Warning Msg
*/
    protected void getWarningAlert(String key, String message) {
        // Shows the message as the dialog title with a single Ok button that dismisses the dialog.
        new SweetAlertDialog(OrderBookActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /*
** showError : Error - Message
** showError : Error - Error Msg
*/
    public void getErrorAlert(String message) {
        // Puts the message in the dialog body rather than in the title.
        new SweetAlertDialog(OrderBookActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /*
** Ask for confirmation before booking the order
*/
    public void getOrderConfirmation(Context context) {
        // Yes books the order and then closes the dialog; No only closes it.
        new SweetAlertDialog(OrderBookActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Do you want book this order ?")
                .setConfirmText("Yes")
                .setCancelText("No").showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        bookOrder();
                        sweetAlertDialog.cancel();
                    }
                }).show();
    }


    /*
** getDistributorList mapped with Login Retailer
** userMaster.php Request Link - DIS_LIST_BASED_ON_RET_CITY
** Put - DIS_LIST_BASED_ON_RET_CITY, UserId
** Server Response - Fail - RET_ASSOCIATED_DIS_LIST_DATA_NF
*/
    protected void getDistributorList() {
        // SET SERVER REQUEST LINK
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "userMaster.php";

        // SET REQUEST VALUE
        Map<String, String> request = new HashMap<String, String>();
        // Asks userMaster.php for the distributors linked to this user, keyed by UserClass.userId.
        request.put("requestName", "DIS_LIST_BASED_ON_RET_CITY");
        request.put("userId", String.valueOf(UserClass.userId));

        // The callback reads the shared RequestClass.sResponse and tests it in order. A -0000 code
        // is a server error, missing parameter or request markers are a request error, and the
        // not-found marker gives a warning. Anything else is parsed as the distributor list.
        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                // check servre response  SUCCESS / FAILED
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if ((RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                        || (RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("RET_ASSOCIATED_DIS_LIST_DATA_NF")) {
                    getWarningAlert("warning", StringConstant.DISTRIBUTOR_NF_MSG);
                } else {
                    distributorList = JsonParser.associatedDistributorParser(RequestClass.sResponse);

                    spDistributor.setItem(distributorList);

                    if(distributorList.size() != 0) {
                        // The retailer name box starts with the owner name set in onCreate. It is
                        // replaced by the first distributor's outlet name when any distributor
                        // came back.
                        txtRetailerName.setText(distributorList.get(0).getOutletName());
                    }

                    // A single distributor is selected directly. Otherwise the first entry flagged
                    // Y is chosen; for flags N, Y, Y the loop stops at index 1. If no entry is
                    // flagged, iMappedIndex keeps its value, which is 0 on first load.
                    if(distributorList.size() == 1) {
                        spDistributor.setSelection(0);
                    }else{
                        for(int iPos = 0 ; iPos <distributorList.size() ; iPos++){
                            if(distributorList.get(iPos).getMappedDistributor().equalsIgnoreCase("Y")){
                                iMappedIndex = iPos;
                                break;
                            }
                        }
                        spDistributor.setSelection(iMappedIndex);

                    }
                }
            }
        };
        RequestClass.sendRequest(OrderBookActivity.this, request, responseInterface);
    }


    /*
** getCategoryList
** productMaster.php Request Link - PRODUCT_CATEGORY_LIST
** Put - PRODUCT_CATEGORY_LIST
** Server Response - Fail - PRODUCT_CATEGORY_LIST_DATA_NF
*/
    protected void getCategoryList() {
        // SET SERVER REQUEST LINK
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";

        // SET REQUEST VALUE
        Map<String, String> request = new HashMap<String, String>();
        // The category request carries no user id. Its callback follows the same response order as
        // the other loaders.
        request.put("requestName", "PRODUCT_CATEGORY_LIST");

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                // check servre response  SUCCESS / FAILED
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if ((RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                        || (RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("PRODUCT_CATEGORY_LIST_DATA_NF")) {
                    getWarningAlert("warning", StringConstant.PRODUCT_CATEGORY_NF_MSG);
                } else {
                    // Categories come back as strings, which the category listener reads through
                    // toString.
                    productCategoryList = JsonParser.productCategoryParser(RequestClass.sResponse);

                    spProductCategory.setItem(productCategoryList);
                }
            }
        };
        RequestClass.sendRequest(OrderBookActivity.this, request, responseInterface);
    }

    /*
** getSubCategoryList
** productMaster.php Request Link - PRODUCT_SUB_CATEGORY_LIST
** Put - PRODUCT_SUB_CATEGORY_LIST
** Server Response - Fail - PRODUCT_SUB_CATEGORY_LIST_DATA_NF
** parm: category name
*/
    protected void getSubCategoryList(String sCategoryName) {
        // SET SERVER REQUEST LINK
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";

        // SET REQUEST VALUE
        Map<String, String> request = new HashMap<String, String>();
        request.put("requestName", "PRODUCT_SUB_CATEGORY_LIST");
        // Sent with the chosen category name. The results fill the sub-category spinner, and a
        // selection there then triggers getProductList with that sub-category.
        request.put("productCategory", sCategoryName);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                // check servre response  SUCCESS / FAILED
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if ((RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                        || (RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("PRODUCT_SUB_CATEGORY_LIST_DATA_NF")) {
                    getWarningAlert("warning", StringConstant.PRODUCT_SUB_CATEGORY_NF_MSG);
                } else {
                    productSubCategoryList = JsonParser.productSubCategoryParser(RequestClass.sResponse);

                    spProductSubCategory.setItem(productSubCategoryList);
                }
            }
        };
        RequestClass.sendRequest(OrderBookActivity.this, request, responseInterface);
    }

    /*
** getProductList
** productMaster.php Request Link - PREVIOUS_ORDER_PRODUCT_LIST
** Put - PREVIOUS_ORDER_PRODUCT_LIST, UserId
** Server Response - Fail - PRODUCT_LIST_DATA_NF
*/
    protected void getProductList() {
        // SET SERVER REQUEST LINK
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";

        // SET REQUEST VALUE
        Map<String, String> request = new HashMap<String, String>();
        request.put("requestName", "PREVIOUS_ORDER_PRODUCT_LIST");
        // The user id comes from the stored session here, while the distributor request and
        // bookOrder use UserClass.userId.
        HashMap<String, String> session = sessionManager.getSession();
        request.put("userId", session.get("userId"));

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                // check servre response  SUCCESS / FAILED
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if ((RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                        || (RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("PRODUCT_LIST_DATA_NF")) {
                    // With no previous orders the product spinner is emptied, so a product must
                    // then be found through a category and sub-category.
                    productList.clear();
                    spProductName.setItem(productList);
                    getWarningAlert("", StringConstant.PREVIOUS_ORDERED_PRODUCT_NF_MSG);
                } else {
                    productList.clear();
                    productList =  JsonParser.productParser(RequestClass.sResponse);
                    spProductName.setItem(productList);
                    // The hint is set back to the previously ordered text because the overload
                    // that takes a sub-category changes it.
                    spProductName.setSearchHint(StringConstant.S_PREVIOUSLY_ORDER_PRODUCTS_HINT);
                }
            }
        };
        RequestClass.sendRequest(OrderBookActivity.this, request, responseInterface);
    }


    /*
** getProductList
** productMaster.php Request Link - PRODUCT_LIST_ALL
** Put - PRODUCT_LIST_ALL, UserId, sub category name
** Server Response - Fail - PRODUCT_LIST_DATA_NF
** parm: sub category name
*/
    protected void getProductList(String sSubCategoryName) {
        // SET SERVER REQUEST LINK
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";

        // SET REQUEST VALUE
        Map<String, String> request = new HashMap<String, String>();
        request.put("requestName", "PRODUCT_LIST_ALL");
        HashMap<String, String> session = sessionManager.getSession();
        request.put("userId", session.get("userId"));
        // Loads every product in the chosen sub-category for this user.
        request.put("productSubCategory", sSubCategoryName);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                // check servre response  SUCCESS / FAILED
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if ((RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                        || (RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("PRODUCT_LIST_DATA_NF")) {
                    // On not found, the category and sub-category selections are cleared so the
                    // user starts that path again. The product spinner keeps whatever list it
                    // held.
                    spProductCategory.clearSelection();
                    spProductSubCategory.clearSelection();
                    getWarningAlert("", StringConstant.NEW_PRODUCT_NF_MSG);
                } else {
                    productList.clear();
                    productList =  JsonParser.productParser(RequestClass.sResponse);
                    spProductName.setItem(productList);
                    // The hint switches to the new-products text, which shows that the list is no
                    // longer limited to previous orders.
                    spProductName.setSearchHint(StringConstant.S_NEW_ORDER_PRODUCTS_HINT);
                }
            }
        };
        RequestClass.sendRequest(OrderBookActivity.this, request, responseInterface);
    }

    /*
** bookOrder
** orderMaster.php Request Link - BOOK_ORDER
** Put - BOOK_ORDER
** Server Response - Pass - ORDER_SUCCESS | Fail - PRODUCT_LIST_DATA_NF | ORDER_FAILED
*/
    protected void bookOrder() {
        // SET SERVER REQUEST LINK
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "orderMaster.php";

        Map<String, String> request = new HashMap<String, String>();
        // getOrderData must run before the orderData entry is added, because it rebuilds sLineData
        // from the current orderDataList. Without it, the string from an earlier call, or none at
        // all, would be sent.
        getOrderData();
        request.put("requestName", "BOOK_ORDER");
        request.put("userId", String.valueOf(UserClass.userId));
        // rMId and dMId come from the currently selected distributor, not from the individual
        // lines.
        request.put("rMId", String.valueOf(iRmId));
        request.put("dMId", String.valueOf(iDmId));
        // order lines as pmId | NRV price | quantity
        request.put("orderData", String.valueOf(sLineData));
        // The order as a whole and each of its lines are both sent with status Booked.
        request.put("orderStatus", "Booked");
        request.put("lineOrderStatus", "Booked");

        // PRODUCT_LIST_DATA_NF and ORDER_FAILED both show the PRODUCT_NF_MSG warning and keep the
        // lines, so the user can try again. A response that matches none of the markers leaves the
        // screen unchanged.
        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {
                // check server response  SUCCESS / FAILED
                System.out.println("server response for order book : "+RequestClass.sResponse);
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert("Server error, Try again later.");
                } else if ((RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED"))
                        || (RequestClass.sResponse.contains("NO_REQUEST_FOUND"))) {
                    getErrorAlert("Something wrong, Try again later.");
                } else if (RequestClass.sResponse.contains("PRODUCT_LIST_DATA_NF")) {
                    getWarningAlert("warning", StringConstant.PRODUCT_NF_MSG);
                } else if (RequestClass.sResponse.contains("ORDER_FAILED")) {
                    getWarningAlert("warning", StringConstant.PRODUCT_NF_MSG);
                } else if (RequestClass.sResponse.contains("ORDER_SUCCESS")) {
                    // Lines are cleared only after ORDER_SUCCESS, and then the order history
                    // screen is opened.
                    orderDataList.clear();
                    Intent intent = new Intent(OrderBookActivity.this, OrderHistoryActivity.class);
                    startActivity(intent);
                }
            }
        };
        RequestClass.sendRequest(OrderBookActivity.this, request, responseInterface);
    }

    /*
** @function : orderBookValidation
** @Description :  All field validation for add button click
** orderBookValidation - Return Boolean
*/
    protected boolean orderBookValidation() {


        // The quantity is read first. An empty box counts as 0.0, which the last check rejects.
        sProductQuantity = txtProductQuantity.getText().toString();
        if (sProductQuantity.equals("")) {
            dQuantity = 0.0;
        }else{
            dQuantity = Double.valueOf(txtProductQuantity.getText().toString());
        }

        // check distributor name spinner
        if (spDistributor.getSelectedItem() == null) {
            getWarningAlert("distributorName", StringConstant.SELECT_DISTRIBUTOR_NAME_MSG);
        } else {
            // if category selected then a sub category is needed too; a product and a quantity always
            if(spProductCategory.getSelectedItem() != null && spProductSubCategory.getSelectedItem() == null){
                getWarningAlert("productSubCategory",StringConstant.SELECT_PRODUCT_SUB_CATEGORY_NAME_MSG);
            }else {
                // check product name spinner
                if (spProductName.getSelectedItem() == null) {
                    getWarningAlert("productName", StringConstant.SELECT_PRODUCT_NAME_MSG);
                } else {
                    // check product quantity
                    if (dQuantity == 0.0) {
                        getWarningAlert("productQuantity", StringConstant.ENTER_PRODUCT_QUANTITY_MSG);
                    } else {
                        // Reached only when a distributor, a product and a non-zero quantity are
                        // all present, with a sub-category whenever a category is chosen.
                        return true;
                    }
                }
            }
        }
        // Each failing check shows one warning and then falls through to here.
        return false;
    }

    /*
** @function : getOrderLineData
** @Description :  After validation , add items in oder list
*/
    protected void getOrderLineData() {
        // Each line is built from new retailer, distributor and product objects, so it holds the
        // ids, price, name and quantity that were current when Add was pressed.
        OrderDataClass orderDataClass = new OrderDataClass();

        // set order line retailer Data
        RetailerClass retailerClass = new RetailerClass();
        retailerClass.setRmId(iRmId);
        orderDataClass.setRetailerClass(retailerClass);

        // set order line distributor data
        DistributorClass distributorClass = new DistributorClass();
        distributorClass.setDmId(iDmId);
        orderDataClass.setDistributorClass(distributorClass);


        // set order Line product Data
        ProductClass productClass = new ProductClass();
        // iPmId, dPrice and sProductName are whatever the product listener stored last.
        productClass.setPmId(iPmId);
        productClass.setNrvPrice(dPrice);
        productClass.setProductName(sProductName);
        orderDataClass.setProductClass(productClass);

        // set order line quantity
        orderDataClass.setRequestQty(dQuantity);

        // add order line data in order list
        orderDataList.add(orderDataClass);
    }

    /*
** @function : getOrderData
** @Description :  create string of order line data as  pmId | NRV price | quantity format seperatted by "!"
*/
    protected void getOrderData(){
        // Joins the lines in list order as pmId|price|quantity, with ! between lines and none
        // after the last. Two lines with pmIds 12 and 7 give 12|price|qty!7|price|qty. An empty
        // list leaves an empty string.
        StringBuilder orderData = new StringBuilder("");

        for(int iIndex = 0 ; iIndex < orderDataList.size() ; iIndex++){
            OrderDataClass orderDataClass = orderDataList.get(iIndex);

            orderDataClass.getRetailerClass();
            ProductClass productClass = orderDataClass.getProductClass();
            // Only the last index is appended without the separator.
            if(iIndex == (orderDataList.size()-1)){
                orderData.append(productClass.getPmId()+"|"+productClass.getNrvPrice()+"|"+orderDataClass.getRequestQty()+"");
            }else {
                orderData.append(productClass.getPmId()+"|"+productClass.getNrvPrice()+"|"+orderDataClass.getRequestQty()+"!");
            }
        }
        sLineData = orderData.toString();
    }

    /*
** @function : resetField
** @Description :  Reset all field for new entry arter order line added
*/
    protected void resetField(){
        // clear spinner and edit text
        if(distributorList.size() == 1){
            // The distributor selection goes back to the single entry or to the mapped one rather
            // than being cleared, so the next line still has a distributor.
            spDistributor.setSelection(0);
        }else {
            spDistributor.setSelection(iMappedIndex);
        }

        // The stored sProductName, iPmId and dPrice are not cleared here, but validation requires
        // a fresh product selection before the next Add.
        spProductCategory.clearSelection();
        spProductSubCategory.clearSelection();
        spProductName.clearSelection();


        txtProductQuantity.setText("");
        txtProductPrice.setText("");

        // Returns to the start state: sub-category off, and the product spinner reloaded with
        // previously ordered products.
        spProductSubCategory.setEnabled(false);
        spProductName.setSearchHint(StringConstant.S_PREVIOUSLY_ORDER_PRODUCTS_HINT);
        getProductList();
    }

    /*
** @function : resetProductField
** @Description :  Reset product category, sub category and product selection
*/
    protected void resetProductField(){
        // clear spinners
        spProductCategory.clearSelection();
        // Unlike resetField, this leaves the distributor selection and the quantity and price
        // boxes as they are. It only restarts the product choice.
        spProductSubCategory.clearSelection();
        spProductName.clearSelection();

        spProductSubCategory.setEnabled(false);
        spProductName.setSearchHint(StringConstant.S_PREVIOUSLY_ORDER_PRODUCTS_HINT);
        // Reloads the previously ordered list, which replaces any sub-category list the product
        // spinner was showing.
        getProductList();
    }

}
