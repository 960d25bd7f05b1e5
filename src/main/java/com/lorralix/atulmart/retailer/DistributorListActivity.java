/*
 * Lists the distributors linked to the logged-in retailer. onCreate enables JavaScript in a
 * WebView, registers a bridge object named javascript_object, and calls getDistributorDetails.
 * That method posts the session's userId and, on reply, either shows a placeholder or parses the
 * response into distributorList and renders it through setDistributorList as an HTML table.
 * Tapping a row makes the page script call the bridge with the row's hidden id, and the bridge
 * opens DistributorDetailsActivity with that distributor's fields. distributorList is the state
 * shared by the network callback, the renderer and the bridge.
 */
package com.lorralix.atulmart.retailer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.bean.DistributorClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributorListActivity extends BaseActivity {
    ResponseInterface responseInterface;
    SessionManager sessionManager;
    ImageView imgMenuLogo, imgNoDetails;
    TextView txtScreenTitle, txtNoDetails;
    WebView webView;
    /**
     * Replaced by the parser's result on each successful reply; the bridge resolves tapped ids
     * against whatever list this field holds at the time.
     */
    List<DistributorClass> distributorList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_list);
        getSupportActionBar().hide();
        getBottomNavigation(this, "DistributorListActivity", "");
        sessionManager = new SessionManager(this);
        txtScreenTitle = findViewById(R.id.txtScreenTitle);
        imgMenuLogo = findViewById(R.id.imgMenuLogo);
        webView = findViewById(R.id.webView);
        imgNoDetails = findViewById(R.id.imgNoDetails);
        txtNoDetails = findViewById(R.id.txtNoDetails);
        // JavaScript must be on both for the page's onload handler and for the page to reach the
        // bridge; the name "javascript_object" must match the script's call and the removal in
        // onDestroy.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JavascriptInterface(), "javascript_object");
        distributorList = new ArrayList<>();
        getDistributorDetails();
        txtScreenTitle.setText(getResources().getText(R.string.distributor_list));
        imgMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTopMenu(DistributorListActivity.this,imgMenuLogo);
            }
        });
        getAppLogoClickEvent(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the bridge under the same name before the activity is torn down.
        webView.removeJavascriptInterface("javascript_object");
        super.onDestroy();
    }
    protected void getDistributorDetails(){
        // httpUrl is a static field on RequestClass, so it is set right before sendRequest to aim
        // this request at userMaster.php.
        RequestClass.httpUrl = RequestClass.REQUEST_HOST + "userMaster.php";
        Map<String,String> map = new HashMap<String,String>();
        // requestName picks the server action; userId comes from the stored session, and a missing
        // key puts null in the map.
        map.put("requestName","RET_ASSOCIATED_DIS_DET_LIST");
        HashMap<String,String> u = sessionManager.getSession();
        map.put("userId",u.get("userId"));

        responseInterface = new ResponseInterface() {
            @Override
            public void getResponse(String response) {
                // Checks run in order: the "-0000" marker means a server error, either parameter
                // marker means a generic error, the not-found marker shows the placeholder, and
                // anything else is parsed as data.
                if (RequestClass.sResponse.contains("-0000")) {
                    getErrorAlert(StringConstant.SERVER_ERROR__MSG);
                } else if ((RequestClass.sResponse.contains(StringConstant.NO_POST_PARAMETER_RECEIVED_MSG)) || (RequestClass.sResponse.contains(StringConstant.NO_REQUEST_FOUND_MSG))) {
                    getErrorAlert(StringConstant.SOMETHING_WRONG__MSG);
                } else {
                    if (RequestClass.sResponse.contains("DIS_ASSOCIATED_RET_LIST_DATA_NF")) {
                        // The placeholder branch hides the WebView, and the data branch reverses
                        // all three visibilities, so a later successful load shows the table
                        // again.
                        webView.setVisibility(View.GONE);
                        imgNoDetails.setVisibility(View.VISIBLE);
                        txtNoDetails.setVisibility(View.VISIBLE);
                        txtNoDetails.setText(StringConstant.NO_DETAILS_FOUND_MSG);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        imgNoDetails.setVisibility(View.GONE);
                        txtNoDetails.setVisibility(View.GONE);
                        distributorList.clear();
                        // Must be assigned before setDistributorList, which iterates this field to
                        // build the rows.
                        distributorList = JsonParser.associatedDistributorDetParser(RequestClass.sResponse);
                        setDistributorList();
                    }
                }
            }
        };
        RequestClass.sendRequest(this, map, responseInterface);
    }

    /**
     * Builds a whole HTML document each time: style, click script and header row, then one row per
     * distributor, then the closing tags.
     */
    protected void setDistributorList(){
        StringBuilder content = new StringBuilder("");
        // The script reads rowIndex from the clicked cell's parent row and takes that row's first,
        // hidden cell; row 0 is the header and is ignored. Tapping the second distributor's name
        // gives rowIndex 2 and that row's id cell.
        String style= "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "#myTable {font-family: Arial, Helvetica, sans-serif; border-collapse: collapse;width: 100%;}\n" +
                "#myTable td, #myTable th {border: 1px solid #ddd;padding: 8px;}\n" +
                "#myTable tr:nth-child(even){background-color: #f2f2f2;}\n" +
                "#myTable tr:hover {background-color: #ddd;}\n" +
                ".header{padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white; font-size: 12px;}\n" +
                "#tableBody {height: 100px; overflow-y: auto;}\n" +
                ".square {border: solid 1px red;width: 12px;height: 12px;background:red;color:white;font-size: 18px;}\n"+
                ".lineData {font-size: 12px;}\n"+
                "</style>\n" +
                "<script language='javascript'>\n" +
                "window.onload = function(){\n" +
                "document.querySelector('#myTable').onclick = function(ev) {\n" +
                "var rowIndex = ev.target.parentElement.rowIndex;\n" +
                "var cellIndex = ev.target.cellIndex;\n" +
                "var table = document.getElementById('myTable');\n" +
                "var val = table.rows[rowIndex].cells[0].innerHTML;\n" +
                "if(rowIndex != 0){\n" +
                "javascript_object.openDistributorDet(val);}\n" +
                "}}\n" +
                "</script>\n" +
                "</head>\n" +
                "<body>\n" +

                "<table id='myTable'>\n" +
                "<tr>\n" +
                "<td width='0%' class='' style = 'display:none;' >RmId</td>\n" +
                "<td width='5%' class='header' >No</td>\n" +
                "<td width='75%' class='header' >Distributor Name</td>\n" +
                "<td width='20%' class='header'>State</td>\n" +
                "</tr>\n";
        // An empty list renders only the header row.
        if (distributorList.size() != 0) {
            int index =0;
            // Each row puts dmId in a hidden first cell padded with spaces, which the page script
            // passes back and openDistributorDet strips.
            for (DistributorClass distributor : distributorList) {
                // Incremented before use, so the visible numbering starts at 1.
                index++;
                // server text is escaped so it cannot inject markup or script into the page
                content.append("<tr>\n<td width='0%'  class='lineData' style = 'display:none;' > ").append(distributor.getDmId()).append(" </td>\n").
                        append("<td width='5%'  class='lineData' > ").append(index).append(" </td>\n").
                        append("<td width='75%' class='lineData' > ").append(TextUtils.htmlEncode(String.valueOf(distributor.getDistributorName()))).append(" </td>\n").
                        append("<td width='20%' class='lineData' > ").append(TextUtils.htmlEncode(String.valueOf(distributor.getState()))).append(" </td>\n</tr>\n");
            }
        }else {
            content.append("");
        }
        webView.removeAllViews();
        // A null base URL; the page is replaced whole on every call rather than updated.
        webView.loadDataWithBaseURL(null, style +content+"</table>\n</body>\n</html>", "text/html", "utf-8", null);
    }
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void openDistributorDet(String distributorId){
            // Removes every whitespace character, so " 12 " becomes 12; non-numeric text throws
            // NumberFormatException.
            int id = Integer.valueOf(distributorId.replaceAll("\\s",""));
            DistributorClass distributor = null;
            // The scan does not stop at a match, so if ids repeat, the last matching distributor
            // is used.
            for (DistributorClass dis: distributorList) {
                if(dis.getDmId() == id){
                    distributor = dis;
                }
            }
            // Extra keys match those DistributorDetailsActivity reads; mobile number and email
            // come from the distributor's nested user object.
            Intent intent = new Intent(DistributorListActivity.this,DistributorDetailsActivity.class);
            intent.putExtra("distributorName",distributor.getDistributorName());
            intent.putExtra("mobileNumber",distributor.getUserClass().getMobileNumber());
            intent.putExtra("email",distributor.getUserClass().getEmailId());
            intent.putExtra("city",distributor.getCity());
            intent.putExtra("state",distributor.getState());
            intent.putExtra("gstnNumber",distributor.getGstnNumber());
            intent.putExtra("address",distributor.getAddress());
            intent.putExtra("pinCode",distributor.getZipCode());
            startActivity(intent);
        }
    }
    /**
     * Error dialog with a single Ok button that only dismisses it.
     */
    public  void getErrorAlert(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

    }
    /**
     * Same single-Ok dialog as getErrorAlert, with the warning icon instead.
     */
    public  void getWarningMessage(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

}
