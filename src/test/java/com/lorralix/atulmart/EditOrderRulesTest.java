package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.retailer.order.EditOrderActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryDetActivity;
import com.lorralix.atulmart.spinner.SmartMaterialSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import martapi.MartApiStub;

/** EditOrderActivity's quantity rules for booked and part-supplied orders. */
public class EditOrderRulesTest extends StubTest {

    private EditOrderActivity edit;
    private EditOrderActivity.JavascriptInterface page;

    private void openEdit() {
        MainMenuActivity home = (MainMenuActivity) signIn("retailer1", "ret@123", MainMenuActivity.class);
        tap(home, R.id.imgOrderHistory);
        OrderHistoryActivity history = next(home, OrderHistoryActivity.class);
        ((OrderHistoryActivity.JavascriptInterface) bridge(history, R.id.webView)).openOrderDet(" 1001 ");
        OrderHistoryDetActivity detail = next(history, OrderHistoryDetActivity.class);
        tap(detail, R.id.btnOrderEdit);
        edit = next(detail, EditOrderActivity.class);
        page = (EditOrderActivity.JavascriptInterface) bridge(edit, R.id.webView);
    }

    /**
     * Opens the change dialog for one line, types the new quantity and taps Update, then settles
     * before the caller reads the alert or the page.
     */
    private void changeQuantity(String line, String quantity) {
        page.changeRequestQty(line);
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.txtChangeRequestQuantity)).setText(quantity);
        change.findViewById(R.id.btnUpdate).performClick();
        settle();
    }

    @Test
    public void bookedOrderRaisesQuantityAndNeedsAnEditToSave() {
        openEdit();
        tap(edit, R.id.btnSave);
        assertEquals("Please edit order first.", alertText());
        changeQuantity(" 1 ", "");
        assertEquals("Please enter new quantity.", alertText());
        changeQuantity(" 1 ", "8");
        assertTrue(page(edit, R.id.webView).contains(" 8.0 "));
        page.changeRequestQty(" 1 ");
        Dialog change = ShadowDialog.getLatestDialog();
        assertEquals("8.0", ((EditText) change.findViewById(R.id.txtCurrentQuantity)).getText().toString());
        change.findViewById(R.id.btnCancel).performClick();

        // a new line needs a product and a quantity, and its quantity can be changed
        ((SmartMaterialSpinner<?>) edit.findViewById(R.id.spProductCategory)).setSelection(0);
        settle();
        ((SmartMaterialSpinner<?>) edit.findViewById(R.id.spProductSubCategory)).setSelection(1);
        settle();
        // Add checks the product name before the quantity, so the two alerts come in that order.
        tap(edit, R.id.btnAdd);
        assertEquals("Please select product name.", alertText());
        ((SmartMaterialSpinner<?>) edit.findViewById(R.id.spProductName)).setSelection(1);
        settle();
        tap(edit, R.id.btnAdd);
        assertEquals("Please enter product quantity.", alertText());
        type(edit, R.id.txtProductQuantity, "4");
        tap(edit, R.id.btnAdd);
        // The new row takes page id " 2 ", after the two existing lines, and its quantity of 4 is
        // changed to 3 before saving.
        changeQuantity(" 2 ", "3");

        tap(edit, R.id.btnSave);
        confirmAlert();
        MartApiStub.Line line = stub.orders.get(0).lines.get(1);
        // For a booked order a raised quantity moves request and remaining together, here both to
        // 8, with nothing rejected.
        assertEquals(8.0, line.request, 0);
        assertEquals(8.0, line.remaining, 0);
        assertEquals(0.0, line.rejected, 0);
        MartApiStub.Line added = stub.orders.get(0).lines.get(2);
        assertEquals(4, added.pmId);
        assertEquals(3.0, added.request, 0);

        // an order that is not found has nothing to save
        stub.orders.clear();
        // With stub.orders empty and an intent without extras, the screen has no order, so save
        // shows the same no-edit alert.
        EditOrderActivity notFound = start(EditOrderActivity.class, new Intent());
        tap(notFound, R.id.btnSave);
        assertEquals("Please edit order first.", alertText());
    }

    @Test
    public void partSuppliedOrderKeepsSuppliedLinesAndQuantities() {
        MartApiStub.Order order = stub.orders.get(0);
        order.status = "Partial Supplied";
        MartApiStub.Line first = order.lines.get(0);
        first.status = "Partial Supplied";
        first.supplied = 4;
        first.remaining = 6;
        order.lines.get(1).status = "Supplied";
        order.lines.get(1).supplied = 5;
        order.lines.get(1).remaining = 0;
        openEdit();

        tap(edit, R.id.btnAdd);
        assertEquals("Add new product not allowed in partial supplied order.", alertText());
        page.removeLine(" 0 ");
        assertEquals("Product already supplied.", alertText());
        page.changeRequestQty(" 1 ");
        assertEquals("Product already supplied.", alertText());
        // 3 is below the 4 already supplied and is refused; 7 is accepted.
        changeQuantity(" 0 ", "3");
        assertEquals("Requested quantity can not be less than to supplied quantity.", alertText());
        changeQuantity(" 0 ", "7");
        tap(edit, R.id.btnSave);
        confirmAlert();
        // Saving 7 keeps the request at 10 and records the cut as rejected: 10 − 7 = 3 rejected,
        // and 7 − 4 supplied = 3 remaining, with supplied unchanged at 4.
        assertEquals(10.0, first.request, 0);
        assertEquals(3.0, first.rejected, 0);
        assertEquals(3.0, first.remaining, 0);
        assertEquals(4.0, first.supplied, 0);
    }
}
