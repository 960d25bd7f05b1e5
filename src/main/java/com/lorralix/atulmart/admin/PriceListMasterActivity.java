/*
 * Lets an admin change a product's price by picking a category, then a sub-category, then a
 * product from three linked spinners. Each pick posts a request to productMaster.php through
 * RequestClass, and the parsed reply fills the next spinner. Picking a product keeps its id and
 * shows its code and current price. Save runs priceListValidation() and then a Yes/No dialog, and
 * only Yes calls changePrice(), which sends the product id and the parsed new price. Every request
 * first sets the static RequestClass.httpUrl, and every callback reads the static
 * RequestClass.sResponse, so that order must be kept.
 */
package com.lorralix.atulmart.admin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.ProductClass;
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

public class PriceListMasterActivity extends BaseActivity {
    SmartMaterialSpinner spProductCategory, spProductSubCategory, spProductName;
    TextInputEditText txtProductCode, txtCurrentPrice, txtNewPrice;
    Button btnSave, btnReset;
    /**
     * Current selection: the category name, the sub-category name and the product id. Null means
     * not chosen yet, and priceListValidation() checks them in that order.
     */
    String sProductCategory, sProductSubCategory, sPmId;
    /**
     * The parsed new price, written only by priceListValidation() and read by changePrice(); 0.0
     * stands for blank or unparsable input.
     */
    double dNewPrice;
    List<String> productCategoryList;
    List<String> productSubCategoryList;
    List<ProductClass> productList;
    SessionManager sessionManager;
    /**
     * Each request method assigns this field again, so it holds the callback of the latest request
     * sent.
     */
    ResponseInterface responseInterface = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list_master);

        ActionBar actionBar = getSupportActionBar();
        // White action bar with a black title; the title colour comes from an HTML font tag
        // because setTitle receives the styled text from Html.fromHtml.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        actionBar.setTitle(Html.fromHtml("<font color='#000000'>Product Price Master</font>"));

        getBottomNavigation(PriceListMasterActivity.this, "PriceListMasterActivity", "");
        // The price master is the admin's home: Back asks to log out instead.
        findViewById(R.id.txtBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(PriceListMasterActivity.this);
            }
        });
        // Supplies the userId that getProductList() and changePrice() send with their requests.
        sessionManager = new SessionManager(PriceListMasterActivity.this);

        spProductCategory = (SmartMaterialSpinner) findViewById(R.id.spProductCategory);
        spProductSubCategory = (SmartMaterialSpinner) findViewById(R.id.spProductSubCategory);
        spProductName = (SmartMaterialSpinner) findViewById(R.id.spProductName);
        txtProductCode = (TextInputEditText) findViewById(R.id.txtProductCode);
        txtCurrentPrice = (TextInputEditText) findViewById(R.id.txtCurrentPrice);
        txtNewPrice = (TextInputEditText) findViewById(R.id.txtNewPrice);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnReset = (Button) findViewById(R.id.btnReset);
        btnSave.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));
        btnReset.setBackgroundColor(getResources().getColor(R.color.colorButtonBg));

        // The lists start empty so they exist before any reply arrives; productList must not be
        // null because getProductList() calls clear() on it.
        productCategoryList = new ArrayList<>();
        productSubCategoryList = new ArrayList<>();
        productList = new ArrayList<>();

        // The sub-category and product spinners stay disabled until their parent spinner gets a
        // selection; the item listener enables them.
        spProductSubCategory.setEnabled(false);
        spProductName.setEnabled(false);
        // Starts the chain: the reply fills spProductCategory, and a selection there leads to the
        // next request.
        getCategoryList();

        // One registration method serves all three spinners; the listener tells them apart by view
        // id.
        setOnItemSelectedListener(spProductCategory, spProductSubCategory, spProductName);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation shows its own warning and returns false at the first missing field,
                // so the confirmation appears only after every check passed.
                if (priceListValidation()) {
                    getChangePriceConfirmation(PriceListMasterActivity.this);
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Gives each spinner its own listener. The final loop variable is captured, so onItemSelected
     * compares that spinner's id with the three spinner ids and runs the matching branch.
     */
    private void setOnItemSelectedListener(final SmartMaterialSpinner... spinners) {
        for (final SmartMaterialSpinner spinner : spinners) {
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ProductClass productClass;
                    if(spinner.getId() == R.id.spProductCategory)
                    {
                        // getItem() returns the list last passed to setItem(), so position indexes
                        // the category names parsed from the server reply.
                        sProductCategory = spinner.getItem().get(position).toString();
                        // A new category drops the sub-category and product chosen under the old one.
                        sProductSubCategory = null;
                        sPmId = null;

                        // For example, picking a category enables the sub-category spinner and
                        // requests that category's sub-categories; their reply replaces the
                        // spinner's items.
                        spProductSubCategory.setEnabled(true);
                        getSubCategoryList(sProductCategory);
                    }
                    else if(spinner.getId() == R.id.spProductSubCategory)
                    {
                        // Clearing sPmId forces a new product pick after the sub-category changes,
                        // before Save can pass validation.
                        sProductSubCategory = spinner.getItem().get(position).toString();
                        sPmId = null;

                        spProductName.setEnabled(true);
                        getProductList(sProductSubCategory);
                    }
                    else if(spinner.getId() == R.id.spProductName)
                    {
                        // getProductList() fills this spinner with ProductClass objects, so the
                        // cast matches its items.
                        productClass = (ProductClass) spinner.getItem().get(position);

                        // sPmId is set only here (its parents clear it), and changePrice() sends
                        // it as the product to update.
                        sPmId = String.valueOf(productClass.getPmId());

                        // The code and current price are shown only for reference; changePrice()
                        // sends just userId, pmId and newPrice.
                        txtProductCode.setText(productClass.getProductCode());
                        txtCurrentPrice.setText(String.valueOf(productClass.getNrvPrice()));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Sets error text on the spinner when its selection goes away.
                    spinner.setErrorText("On Nothing Selected");
                }
            });
        }
    }
    /**
     * Requests the category list. The callback turns fixed reply codes into alerts and parses any
     * other reply with productCategoryParser().
     */
    protected void getCategoryList() {

        // httpUrl is a shared static field, so it has to be set right before each sendRequest().
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";

        Map<String, String> map = new HashMap<>();
        map.put("requestName", "PRODUCT_CATEGORY_LIST");

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {

                // The callback reads the static RequestClass.sResponse, not its own sResponse
                // argument.
                System.out.println("server response using jp : "+RequestClass.sResponse);

                // Reply codes are matched without regard to case. "-0000" shows a server error,
                // the two request codes show a generic error, and the _DATA_NF code shows an
                // empty-list message; only other replies are parsed.
                if (RequestClass.sResponse.equalsIgnoreCase("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.equalsIgnoreCase("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.equalsIgnoreCase("NO_REQUEST_FOUND")){
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.equalsIgnoreCase("PRODUCT_CATEGORY_LIST_DATA_NF")){
                    getErrorAlert("no product category found.");
                }
                else {
                    productCategoryList = JsonParser.productCategoryParser(RequestClass.sResponse);
                    spProductCategory.setItem(productCategoryList);
                }
            }
        };
        RequestClass.sendRequest(PriceListMasterActivity.this, map, responseInterface);
    }

    /**
     * Same flow as getCategoryList(), with the chosen category name sent as productCategory.
     */
    protected void getSubCategoryList(String category) {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";

        Map<String, String> map = new HashMap<>();
        map.put("requestName", "PRODUCT_SUB_CATEGORY_LIST");
        map.put("productCategory", category);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {

                System.out.println("server response using jp : "+RequestClass.sResponse);

                if (RequestClass.sResponse.equalsIgnoreCase("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.equalsIgnoreCase("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.equalsIgnoreCase("NO_REQUEST_FOUND")){
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.equalsIgnoreCase("PRODUCT_SUB_CATEGORY_LIST_DATA_NF")){
                    getErrorAlert("No sub-category found.");
                }
                else {
                    // Replacing the list and calling setItem() drops sub-categories left from the
                    // previously chosen category.
                    productSubCategoryList = JsonParser.productSubCategoryParser(RequestClass.sResponse);

                    System.out.println("productSubCategoryList size : "+productSubCategoryList.size());

                    spProductSubCategory.setItem(productSubCategoryList);
                }
            }
        };
        RequestClass.sendRequest(PriceListMasterActivity.this, map, responseInterface);
    }
    /**
     * Sends the user id from the session together with the sub-category; an empty result shows a
     * warning instead of an error.
     */
    protected void getProductList(String sSubCategory) {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";

        Map<String, String> map = new HashMap<>();
        map.put("requestName", "PRODUCT_LIST");
        map.put("userId", sessionManager.getSession().get("userId"));
        map.put("productSubCategory", sSubCategory);

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {

                System.out.println("server response using jp : "+RequestClass.sResponse);

                if (RequestClass.sResponse.equalsIgnoreCase("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.equalsIgnoreCase("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.equalsIgnoreCase("NO_REQUEST_FOUND")){
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.equalsIgnoreCase("PRODUCT_LIST_DATA_NF")){
                    getWarningAlert("", "No product found.");
                }
                else {
                    // clear() empties the list object the spinner was last given, and then a newly
                    // parsed list replaces the field.
                    productList.clear();
                    productList = JsonParser.productParser(RequestClass.sResponse);
                    spProductName.setItem(productList);
                }
            }
        };
        RequestClass.sendRequest(PriceListMasterActivity.this, map, responseInterface);
    }
    /**
     * Sends sPmId and dNewPrice, which the item listener and priceListValidation() set earlier.
     * String.valueOf turns 12.5 into "12.5" and 100 into "100.0".
     */
    protected void changePrice() {

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "productMaster.php";

        Map<String, String> map = new HashMap<>();
        map.put("requestName", "UPDATE_PRODUCT_PRICE");
        map.put("userId", sessionManager.getSession().get("userId"));
        map.put("pmId", sPmId);
        map.put("newPrice", String.valueOf(dNewPrice));

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String sResponse) {

                System.out.println("server response using jp : "+RequestClass.sResponse);

                // Reply codes are checked in the same order as in the list requests.
                if (RequestClass.sResponse.equalsIgnoreCase("-0000"))
                {
                    getErrorAlert("Server error, Try again later.");
                }
                else if (RequestClass.sResponse.equalsIgnoreCase("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.equalsIgnoreCase("NO_REQUEST_FOUND")){
                    getErrorAlert("Something wrong, Try again later.");
                }
                else if (RequestClass.sResponse.equalsIgnoreCase("PRODUCT_LIST_DATA_NF")){
                    getWarningAlert("", "No product found.");
                }
                else {
                    productList.clear();
                    productList = JsonParser.productParser(RequestClass.sResponse);
                    spProductName.setItem(productList);
                }
            }
        };
        RequestClass.sendRequest(PriceListMasterActivity.this, map, responseInterface);
    }
    /**
     * Shows a warning with the message as its title, and Ok dismisses it. Callers pass a field
     * name as the first argument, but the dialog shows only sMessage.
     */
    protected void getWarningAlert(String sFocusClass, String sMessage) {
        SweetAlertDialog sweetAlert = new SweetAlertDialog(PriceListMasterActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(sMessage)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                });
        sweetAlert.show();
    }
    /**
     * Error dialog that puts the message in the content text, while getWarningAlert() puts it in
     * the title.
     */
    public void getErrorAlert(String sMessage)
    {
        SweetAlertDialog sweetAlert = new SweetAlertDialog(PriceListMasterActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(sMessage)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                });
        sweetAlert.show();
    }
    /**
     * Yes closes the dialog and then calls changePrice(); No only closes it, so no request is
     * sent.
     */
    public void getChangePriceConfirmation(final Context context)
    {
        SweetAlertDialog sweetAlert = new SweetAlertDialog(PriceListMasterActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(StringConstant.S_PRICE_UPDATE_MSG)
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
                        changePrice();
                    }
                });
        sweetAlert.show();
    }

    /**
     * Parses the new price first, then checks the selections from top to bottom, so the warning
     * names the first step the admin skipped.
     */
    protected boolean priceListValidation()
    {
        // Blank or a single space becomes 0.0. Other text goes to Double.valueOf, which trims
        // whitespace, so "  " or "abc" throw and also become 0.0.
        if (txtNewPrice.getText().toString().equals("") || txtNewPrice.getText().toString().equals(" ")) {
            dNewPrice = 0.0;
        } else {
            String value = txtNewPrice.getText().toString();
            try {
                dNewPrice = Double.valueOf(value);
            } catch (NumberFormatException e) {
                dNewPrice = 0.0;
            }
        }

        // A parent change resets these fields to null, so a product picked under an earlier
        // category fails here until the admin picks again.
        if(sProductCategory == null)
        {
            getWarningAlert("productCategory", "Please select product category.");
            return false;
        }
        if(sProductSubCategory == null)
        {
            getWarningAlert("productSubCategory", "Please select product sub-category.");
            return false;
        }
        if(sPmId == null)
        {
            getWarningAlert("productName", "Please select product name.");
            return false;
        }
        // Only exactly zero is rejected. "0", "0.00", blank and unparsable input all end here,
        // while "12.5" passes with dNewPrice = 12.5.
        if(dNewPrice == 0.0)
        {
            getWarningAlert("newPrice", "Please enter new price value.");
            return false;
        }
        return true;
    }
}
