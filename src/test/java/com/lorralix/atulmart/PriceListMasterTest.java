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
        tap(master, R.id.btnSave);
        assertEquals("Please enter new price value.", alertText());

        ((SmartMaterialSpinner<?>) master.findViewById(R.id.spProductCategory)).setSelection(0);
        settle();
        ((SmartMaterialSpinner<?>) master.findViewById(R.id.spProductSubCategory)).setSelection(0);
        settle();
        SmartMaterialSpinner<?> product = master.findViewById(R.id.spProductName);
        product.setSelection(1);
        settle();
        assertEquals("P002", text(master, R.id.txtProductCode));
        assertEquals("350.0", text(master, R.id.txtCurrentPrice));
        type(master, R.id.txtNewPrice, "365");
        tap(master, R.id.btnSave);
        assertEquals("Do you want to update price ?", alertText());
        confirmAlert();
        assertEquals(365.0, stub.products.get(1).price, 0);
        assertEquals("[Basmati Rice 1kg, Sona Masoori Rice 5kg]", product.getItem().toString());

        tap(master, R.id.btnFloatingHome);
        next(master, PriceListMasterActivity.class);
        tap(master, R.id.txtBack);
        assertEquals("Do you want to logout ?", alertText());
        confirmAlert();
        next(master, LoginActivity.class);
    }
}
