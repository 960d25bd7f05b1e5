/*
 * Shows the retailers linked to the logged-in distributor. The data comes from a
 * DIS_ASSOCIATED_RET_LIST request and is drawn as an HTML table inside a WebView. retailerList
 * holds the full fetched list, and filterRetailer holds the subset that matches the search box;
 * each keystroke rebuilds the subset and redraws the page. A click on a row runs script in the
 * page that sends the row's hidden rmId cell to the Java bridge registered as "javascript_object".
 * openRetailerDet then finds that retailer in the full list and opens RetailerDetailsActivity with
 * its fields as extras.
 */
package com.lorralix.atulmart.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.RetailerClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailerListActivity extends BaseActivity {

    ImageView imgMenuLogo, imgNoDetails;
    TextView txtScreenTitle, txtNoDetails;
    EditText txtSearch;
    WebView webView;
    SessionManager sessionManager;

    ResponseInterface responseInterface;

    /**
     * Replaced with a new list from the parser on each successful fetch; both the search filter
     * and the JS bridge read whichever list it holds now.
     */
    List<RetailerClass> retailerList;
    /**
     * A single list that is reused: it is cleared and refilled on every text change instead of
     * being created anew.
     */
    List<RetailerClass> filterRetailer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retailer_list);
        getSupportActionBar().hide();

        getBottomNavigation(this,"RetailerListActivity","");

        sessionManager = new SessionManager(this);

        txtScreenTitle = (TextView) findViewById(R.id.txtScreenTitle);
        imgMenuLogo = (ImageView) findViewById(R.id.imgMenuLogo);

        webView = (WebView) findViewById(R.id.webView);
        txtSearch = (EditText) findViewById(R.id.txtSearch);

        imgNoDetails = (ImageView) findViewById(R.id.imgNoDetails);
        txtNoDetails = (TextView) findViewById(R.id.txtNoDetails);

        // JavaScript must be on, or the row-click script in the generated page never runs and the
        // bridge is never called.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);

        // Registers the bridge under the global name "javascript_object". That name must match the
        // one the page script calls and the one removed in onDestroy. Only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");

        retailerList = new ArrayList<>();

        filterRetailer = new ArrayList<>();

        // The fetch starts before the search listener is attached, and the table appears when the
        // response callback renders it.
        getRetailerDetails();

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The query is lowercased with the default locale. An empty query matches every
                // outlet because contains("") is true, so clearing the box shows the full list
                // again. For example, "ram" matches "Shri Ram Stores".
                String searchPattern = String.valueOf(s).toLowerCase();

                filterRetailer.clear();

                for (RetailerClass retailerClass: retailerList) {

                    String retailerName = retailerClass.getOutletName().toLowerCase();

                    if (retailerName.contains(searchPattern)) {
                        filterRetailer.add(retailerClass);
                    }
                }

                webView.removeAllViews();

                // Renders the filtered subset. retailerList itself is left unchanged, so later
                // searches still filter over everything that was fetched.
                setRetailerList(filterRetailer);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtScreenTitle.setText(getResources().getText(R.string.retailer_list));

        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(RetailerListActivity.this, imgMenuLogo);
            }
        });

        getAppLogoClickEvent(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the bridge by the same name it was added under, before the base class tears the
        // activity down.
        webView.removeJavascriptInterface("javascript_object");
        super.onDestroy();
    }

    protected void getRetailerDetails(){

        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "userMaster.php";

        Map<String, String> params = new HashMap<String, String>();

        params.put("requestName", "DIS_ASSOCIATED_RET_LIST");
        // The userId comes from the stored session map, not from the static UserClass.userId that
        // the menu screen uses.
        HashMap<String, String> user = sessionManager.getSession();
        params.put("userId", user.get("userId"));

        responseInterface = new ResponseInterface() {

            @Override

            public void getResponse(String response) {

                // Uses a case-sensitive contains instead of an exact match, so a marker anywhere
                // in the body picks its branch. "-0000" is checked first, so a body containing it
                // always shows the server error, whatever else it contains.
                if (RequestClass.sResponse.contains("-0000")) {

                    getErrorAlert("Server error, Try again later.");

                }

                else if ( RequestClass.sResponse.contains("NO_POST_PARAMETER_RECEIVED") || RequestClass.sResponse.contains("NO_REQUEST_FOUND") ) {

                    getErrorAlert("Something wrong, Try again later.");

                }

                else if (RequestClass.sResponse.contains("DIS_ASSOCIATED_RET_LIST_DATA_NF")) {
                    // No-data case: hide the WebView and show the placeholder image and message in
                    // its place.
                    webView.setVisibility(View.GONE);
                    imgNoDetails.setVisibility(View.VISIBLE);
                    txtNoDetails.setVisibility(View.VISIBLE);
                    txtNoDetails.setText(StringConstant.NO_DETAILS_FOUND_MSG);
                }

                else {
                    webView.setVisibility(View.VISIBLE);
                    imgNoDetails.setVisibility(View.GONE);
                    txtNoDetails.setVisibility(View.GONE);

                    // retailerList now points to the parser's new list. The table shows the full
                    // list even if the search box still holds text, until the next keystroke
                    // filters again.
                    retailerList.clear();

                    retailerList = JsonParser.associatedRetailerParser(RequestClass.sResponse);

                    setRetailerList(retailerList);

                }

            }

        };

        RequestClass.sendRequest(this, params , responseInterface);
    }

    /**
     * Builds one complete HTML page: the head with styles, a script and the header row, then one
     * row per retailer, then the closing tags. It loads the page into the WebView, replacing
     * whatever was shown before.
     */
    protected void setRetailerList(List<RetailerClass> retailerList) {

        // Once the page loads, a click on any cell finds its row and reads the first, hidden cell
        // (the rmId). Row 0 is the header row, so it never reaches the bridge. The value is passed
        // with its surrounding spaces, and openRetailerDet strips them.
        String head =
                "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<head>\n" +

                        // table Style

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

                        ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white; font-size: 12px;}\n" +

                        "#tableBody {height: 100px; overflow-y: auto;}\n" +

                        ".square {" +
                        "border: solid 1px red;" +
                        "width: 12px;" +
                        "height: 12px;" +
                        "background:red;" +
                        "color:white;" +
                        "font-size: 18px;" +
                        "}\n" +

                        ".lineData {font-size: 12px;}\n" +

                        "</style>\n" +

                        // script

                        "<script language='javascript'>\n" +
                        "window.onload = function(){\n" +

                        "document.querySelector('#myTable').onclick = function(ev) {\n" +

                        "var rowIndex = ev.target.parentElement.rowIndex;\n" +
                        "var cellIndex = ev.target.cellIndex;\n" +
                        "var table = document.getElementById('myTable');\n" +
                        "var val = table.rows[rowIndex].cells[0].innerHTML;\n" +
                        "if(rowIndex != 0){\n" +
                        "javascript_object.openRetailerDet(val);}\n" +

                        "}}\n" +
                        "</script>\n" +
                        "</head>\n" +

                        // Table Head

                        "<body>\n" +

                        "<table id='myTable'>\n" +

                        "<tr>\n" +
                        "<td width='0%' class='' style = 'display:none;' >RmId</td>\n" +
                        "<td width='5%' class='header' >No</td>\n" +
                        "<td width='75%' class='header' >Retailer(Outlet) Name</td>\n" +
                        "<td width='20%' class='header'>State</td>\n" +
                        "</tr>\n";

        StringBuilder lineData = new StringBuilder("");

        // Row numbers count from 1 in display order, so after filtering they show each row's
        // position in the filtered list, not a fixed id; two matching retailers show as 1 and 2.
        int iRefNum = 0;

        if (retailerList.size() != 0) {

            for (RetailerClass retailerClass : retailerList) {

                iRefNum++;

                // The outlet name and state go through TextUtils.htmlEncode so that characters
                // like < or & show as text, and String.valueOf turns a null value into the text
                // "null". The rmId is written unencoded inside the hidden first cell.
                String str_lineData =
                        "<tr>\n" +
                                "<td width='0%'  class='lineData' style = 'display:none;' > "+ retailerClass.getRmId() +" </td>\n" +
                                "<td width='5%'  class='lineData' > " + iRefNum + " </td>\n" +
                                "<td width='75%' class='lineData' > " + TextUtils.htmlEncode(String.valueOf(retailerClass.getOutletName())) + " </td>\n" +
                                "<td width='20%' class='lineData' > " + TextUtils.htmlEncode(String.valueOf(retailerClass.getState())) + " </td>\n" +
                                "</tr>\n";

                lineData.append(str_lineData);
            }
        }

        else{
            // An empty list adds no rows, which leaves a table with only its header.
            lineData.append("");
        }

        String end = "</table>\n"+
                "</body>\n"+
                "</html>";

        webView.removeAllViews();

        // A null base URL with an HTML MIME type and UTF-8 encoding; the page is built entirely
        // from the strings above.
        webView.loadDataWithBaseURL(null, head + lineData + end, "text/html", "utf-8", null);
    }

    /**
     * A non-static inner class, so the bridge can read the activity's retailerList and start
     * activities from it.
     */
    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void openRetailerDet(String rmId) {

            // Removes every whitespace character before parsing, so " 42 " becomes 42. Text that
            // is not a number throws NumberFormatException.
            Integer iId = Integer.valueOf(rmId.replaceAll("\\s",""));

            RetailerClass singleRetailer = null;

            // Searches the full retailerList, not the filtered one, and does not stop at the first
            // match, so if ids repeat the last match wins.
            for (RetailerClass retailerClass : retailerList) {

                if (retailerClass.getRmId() == iId) {
                    singleRetailer = retailerClass;
                }
            }

            // The extra keys here must match the ones RetailerDetailsActivity reads. The mobile
            // number and email come from the retailer's nested UserClass.
            Intent intent = new Intent(RetailerListActivity.this,RetailerDetailsActivity.class);
            intent.putExtra("outletName", singleRetailer.getOutletName());
            intent.putExtra("retailerName", singleRetailer.getRetailerName());
            intent.putExtra("mobileNumber", singleRetailer.getUserClass().getMobileNumber());
            intent.putExtra("email", singleRetailer.getUserClass().getEmailId());
            intent.putExtra("city", singleRetailer.getCity());
            intent.putExtra("state", singleRetailer.getState());
            intent.putExtra("gstnNumber", singleRetailer.getGstnNumber());
            intent.putExtra("address", singleRetailer.getAddress());
            intent.putExtra("pinCode", singleRetailer.getZipCode());

            startActivity(intent);
        }
    }

    /**
     * Shows an error dialog with a single Ok button that dismisses it with an animation.
     */
    public void getErrorAlert(String errorMessage) {

        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)

                .setContentText(errorMessage)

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
     * The same single-Ok dialog as getErrorAlert, but with the warning icon instead of the error
     * one.
     */
    public void getWarningMessage(String warning) {

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)

                .setContentText(warning)

                .setConfirmText("Ok")

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override

                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.dismissWithAnimation();
                    }

                })

                .show();

    }

}
