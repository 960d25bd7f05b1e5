/*
 * Follows each user type to its list of partners. A retailer sees only its mapped distributors and
 * opens one. A distributor searches its retailers by name and opens one. Each list is a web page
 * read through page(), rows are opened through that page's JavaScript bridge, and the detail
 * screens are checked through their text views.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorralix.atulmart.distributor.DistributorMenuActivity;
import com.lorralix.atulmart.distributor.RetailerDetailsActivity;
import com.lorralix.atulmart.distributor.RetailerListActivity;
import com.lorralix.atulmart.retailer.DistributorDetailsActivity;
import com.lorralix.atulmart.retailer.DistributorListActivity;
import com.lorralix.atulmart.retailer.MainMenuActivity;

import org.junit.Test;

/** The retailer's distributors and the distributor's retailers. */
public class PartnerListTest extends StubTest {

    @Test
    public void retailerOpensItsDistributor() {
        MainMenuActivity home = (MainMenuActivity) signIn("retailer1", "ret@123", MainMenuActivity.class);
        tap(home, R.id.imgDistributorList);
        DistributorListActivity list = next(home, DistributorListActivity.class);
        assertTrue(page(list, R.id.webView).contains("Pune Traders"));
        // A distributor that is not mapped to this retailer is absent from the list.
        assertFalse(page(list, R.id.webView).contains("Deccan Supplies"));
        ((DistributorListActivity.JavascriptInterface) bridge(list, R.id.webView)).openDistributorDet(" 1 ");
        DistributorDetailsActivity details = next(list, DistributorDetailsActivity.class);
        assertEquals("Pune Traders", text(details, R.id.txtUserName));
        assertEquals("9876500003", text(details, R.id.txtMobileNumber));
    }

    @Test
    public void distributorSearchesAndOpensItsRetailer() {
        DistributorMenuActivity home = (DistributorMenuActivity) signIn("distributor1", "dis@123", DistributorMenuActivity.class);
        tap(home, R.id.imgRetailerList);
        RetailerListActivity list = next(home, RetailerListActivity.class);
        assertTrue(page(list, R.id.webView).contains("Ravi General Store"));
        // Each retailer row shows its state name next to the store name.
        assertTrue(page(list, R.id.webView).contains("Maharashtra"));
        // The search ignores case: "ravi" finds the store whose name starts with a capital R, and
        // "sita" hides it.
        type(list, R.id.txtSearch, "sita");
        assertFalse(page(list, R.id.webView).contains("Ravi General Store"));
        type(list, R.id.txtSearch, "ravi");
        assertTrue(page(list, R.id.webView).contains("Ravi General Store"));
        ((RetailerListActivity.JavascriptInterface) bridge(list, R.id.webView)).openRetailerDet(" 1 ");
        RetailerDetailsActivity details = next(list, RetailerDetailsActivity.class);
        assertEquals("Ravi General Store", text(details, R.id.txtUserName));
        // The detail screen shows the owner's name and mobile number next to the store name.
        assertEquals("Ravi Kumar", text(details, R.id.txtOwnerName));
        assertEquals("9876500001", text(details, R.id.txtMobileNumber));
    }
}
