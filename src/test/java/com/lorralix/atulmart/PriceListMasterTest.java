/*
 * Walks an admin through the price list master, where sign-in lands. Save checks category,
 * sub-category, product and new price in that order, with one alert for each. A confirmed save
 * stores the new price for the chosen product. The test also shows that changing the category
 * clears the product chosen under the earlier one, and that back asks before logging out.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;

import com.lorralix.atulmart.admin.PriceListMasterActivity;
import com.lorralix.atulmart.spinner.SmartMaterialSpinner;
import com.lorralix.atulmart.user.LoginActivity;

import org.junit.Test;

public class PriceListMasterTest extends StubTest {

    @Test
    public void adminSignsInChangesAProductPriceAndLogsOutOnBack() {
        PriceListMasterActivity master = (PriceListMasterActivity) signIn("admin", "admin@123", PriceListMasterActivity.class);
        SmartMaterialSpinner<?> category = master.findViewById(R.id.spProductCategory);
        SmartMaterialSpinner<?> subCategory = master.findViewById(R.id.spProductSubCategory);
        SmartMaterialSpinner<?> product = master.findViewById(R.id.spProductName);
        // A price alone is refused, because the category check comes first.
        type(master, R.id.txtNewPrice, "365");
        tap(master, R.id.btnSave);
        assertEquals("Please select product category.", alertText());

        category.setSelection(0);
        settle();
        subCategory.setSelection(0);
        settle();
        product.setSelection(1);
        settle();
        // another category drops the product chosen under the first one
        category.setSelection(1);
        settle();
        tap(master, R.id.btnSave);
        assertEquals("Please select product sub-category.", alertText());
        category.setSelection(0);
        settle();
        subCategory.setSelection(0);
        settle();
        tap(master, R.id.btnSave);
        assertEquals("Please select product name.", alertText());
        product.setSelection(1);
        settle();
        // With the product chosen, clearing the price reaches the last check, and the code and
        // current price of position 1 are already shown.
        type(master, R.id.txtNewPrice, "");
        tap(master, R.id.btnSave);
        assertEquals("Please enter new price value.", alertText());
        assertEquals("P002", text(master, R.id.txtProductCode));
        assertEquals("350.0", text(master, R.id.txtCurrentPrice));
        type(master, R.id.txtNewPrice, "365");
        tap(master, R.id.btnSave);
        assertEquals("Do you want to update price ?", alertText());
        confirmAlert();
        // After confirming, the second entry of stub.products holds 365, and the product list
        // still names the same two products.
        assertEquals(365.0, stub.products.get(1).price, 0);
        assertEquals("[Basmati Rice 1kg, Sona Masoori Rice 5kg]", product.getItem().toString());

        tap(master, R.id.btnFloatingHome);
        // The floating home button here reopens the master itself, since it is the admin's home
        // screen.
        next(master, PriceListMasterActivity.class);
        tap(master, R.id.txtBack);
        assertEquals("Do you want to logout ?", alertText());
        confirmAlert();
        next(master, LoginActivity.class);
    }
}
