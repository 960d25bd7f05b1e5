/*
 * Checks JsonParser and StringMethod directly on JSON text, with no screen involved. A product
 * list stops at a bad row, and order rows put the contact details on the party opposite the user
 * type. Profile rows are read by user type, and login, app version and OTP answers set or leave
 * the shared UserClass fields. Text is capitalised, dates are reformatted and emails are checked.
 * The tests set the static UserClass.userType and userId before parsing, so each outcome depends
 * on that order within the test.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.StringMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The parsers of lib/JsonParser and the text rules of lib/StringMethod. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    /**
     * One order line row used by the order test; it carries a distributor name and outlet fields
     * next to a single set of contact fields.
     */
    private static final String ORDER_ROW = "{\"HEADER_ID\":1,\"LINE_ID\":2,\"ORDER_NUMBER\":1001,"
            + "\"ORDER_DATE\":\"2026-12-01 10:30:00\",\"ORDER_STATUS\":\"Booked\",\"LINE_ORDER_STATUS\":\"Booked\","
            + "\"REQUEST_QUANTITY\":10,\"SUPPLIED_QUANTITY\":0,\"REMAINING_QUANTITY\":10,\"REJECT_QUANTITY\":0,"
            + "\"TOTAL_AMOUNT\":1200,\"PRODUCT_NAME\":\"RICE\",\"DISTRIBUTOR_NAME\":\"PUNE TRADERS\",\"DM_ID\":3,"
            + "\"OUTLET_NAME\":\"RAVI STORE\",\"RM_ID\":4,\"MOBILE_NUMBER\":\"98\",\"EMAIL\":\"e\","
            + "\"GSTN_NUMBER\":\"G\",\"ADDRESS\":\"A\"}";

    @Test
    public void aBadRowEndsTheList() {
        String rows = "[{\"PM_ID\":1,\"PRODUCT_CODE\":\"P1\",\"PRODUCT_NAME\":\"neem SOAP\",\"NRV_PRICE\":\"12.50\"},"
                + "{\"PM_ID\":2,\"PRODUCT_CODE\":\"P2\",\"PRODUCT_NAME\":\"B\",\"NRV_PRICE\":\"n/a\"},"
                + "{\"PM_ID\":3,\"PRODUCT_CODE\":\"P3\",\"PRODUCT_NAME\":\"C\",\"NRV_PRICE\":\"5\"}]";
        // The second row's price "n/a" cannot be read as a number, and the list ends there. Only
        // the first product comes back, even though the third row is valid, and its name is
        // returned in initial capitals.
        assertEquals("[Neem Soap]", JsonParser.productParser(rows).toString());
        assertEquals(12.5, JsonParser.productParser(rows).get(0).getNrvPrice(), 0);
        // A non-JSON answer gives an empty list.
        assertTrue(JsonParser.productParser("PRODUCT_LIST_DATA_NF").isEmpty());
    }

    @Test
    public void orderContactsGoToTheOtherParty() {
        // With user type "Distributor", the contact fields fill the retailer side and the
        // distributor side gets no user, yet it still carries RM_ID 4 as its rmId.
        UserClass.userType = "Distributor";
        OrderDataClass line = JsonParser.orderDetailsParser("[" + ORDER_ROW + "]").get(0);
        assertEquals("98", line.getRetailerClass().getUserClass().getMobileNumber());
        assertNull(line.getDistributorClass().getUserClass());
        assertEquals(4, line.getDistributorClass().getRmId());

        // With "retailer" in lower case, the contacts move to the distributor side, and the
        // upper-case distributor name comes back in initial capitals.
        UserClass.userType = "retailer";
        line = JsonParser.orderDetailsParser("[" + ORDER_ROW + "]").get(0);
        assertEquals("98", line.getDistributorClass().getUserClass().getMobileNumber());
        assertEquals("Pune Traders", line.getDistributorClass().getDistributorName());
        // TOTAL_AMOUNT 1200 is read as the line's total amount.
        assertEquals(1200, line.getTotalAmount(), 0);
    }

    @Test
    public void profileKeysFollowTheUserType() {
        String retailerRow = "[{\"RM_ID\":1,\"RETAILER_CODE\":\"RT1\",\"RETAILER_NAME\":\"RAVI\",\"OUTLET_NAME\":\"STORE\","
                + "\"CITY\":\"PUNE\",\"STATE\":\"MH\",\"ZIPCODE\":\"411001\",\"GSTN_NUMBER\":\"G\",\"ADDRESS\":\"A\","
                + "\"MOBILE_NUMBER\":\"98\",\"EMAIL\":\"e\"}]";
        UserClass.userType = "Retailer";
        // As "Retailer", OUTLET_NAME "STORE" is read into the retailer part as "Store".
        assertEquals("Store", JsonParser.userProfileParser(retailerRow).getRetailerClass().getOutletName());
        UserClass.userType = "Distributor";
        // Read as "Distributor", the same retailer row gives neither a distributor part nor a
        // mobile number, and an empty array gives null.
        UserClass asDistributor = JsonParser.userProfileParser(retailerRow);
        assertNull(asDistributor.getDistributorClass());
        assertNull(asDistributor.getMobileNumber());
        assertNull(JsonParser.userProfileParser("[]"));
    }

    @Test
    public void loginVersionAndOtpAnswers() {
        UserClass.userId = 7;
        // A failed login leaves userId at its earlier value 7, while a success sets it from
        // USER_ID, which arrives as the string "3".
        JsonParser.loginParser("LOGIN_FAILED");
        assertEquals(7, UserClass.userId);
        JsonParser.loginParser("[{\"USER_ID\":\"3\",\"USER_NAME\":\"d\",\"USER_TYPE\":\"Distributor\",\"PROFILE_FILLING_STATUS\":\"Y\"}]");
        assertEquals(3, UserClass.userId);

        // An answer that is not JSON gives null, and an empty array gives an object whose fields
        // are null.
        assertNull(JsonParser.appVersionParser("-0000"));
        assertNull(JsonParser.appVersionParser("[]").getAppVersionCode());
        assertEquals("Y", JsonParser.appVersionParser("[{\"APP_VERSION_CODE\":2,\"APP_VERSION_NAME\":\"2.0\",\"FORCE_UPDATE\":\"Y\"}]").getForceUpdate());

        // The OTP answer sets both userId and sMobileNumber.
        JsonParser.userParser("{\"status\":\"OTP_SEND\",\"userId\":5,\"mobileNumber\":\"9876500005\"}");
        assertEquals(5, UserClass.userId);
        assertEquals("9876500005", UserClass.sMobileNumber);
    }

    @Test
    public void stringRules() {
        // inItCap lowers every letter after each word's first and collapses the double space, so
        // "hELLO  wORLD" becomes "Hello World".
        assertEquals("Hello World", StringMethod.inItCap("hELLO  wORLD"));
        // getFormatDate turns year-month-day with time into day-month and a two-digit year, and it
        // gives null for a slash-separated date.
        assertEquals("01-12-26", StringMethod.getFormatDate("2026-12-01 10:30:00"));
        assertNull(StringMethod.getFormatDate("01/12/2026"));
        assertTrue(StringMethod.isEmail("ravi.k@shop.test"));
        assertFalse(StringMethod.isEmail("ravi at shop"));
        // cityParser returns district names in initial capitals.
        List<?> cities = JsonParser.cityParser("[{\"DISTRICTID\":\"11\",\"DISTRICTNAME\":\"PUNE\"}]");
        assertEquals("[Pune]", cities.toString());
    }
}
