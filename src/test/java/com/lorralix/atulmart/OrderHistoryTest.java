/*
 * Tests the retailer's order history. The list is filtered through a dialog of status check boxes
 * and searched by typed order number. An order is opened into its detail page through the web
 * view's JavaScript bridge. From that page one test cancels the order. The other edits it by
 * changing one line's quantity, removing another line and adding a product, then checks what
 * stub.orders holds. openHistory and openOrder hold the sign-in route and the bridge call that
 * both tests start with.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.retailer.order.EditOrderActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryDetActivity;
import com.lorralix.atulmart.spinner.SmartMaterialSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import martapi.MartApiStub;

public class OrderHistoryTest extends StubTest {

    private OrderHistoryActivity openHistory() {
        MainMenuActivity home = (MainMenuActivity) signIn("retailer1", "ret@123", MainMenuActivity.class);
        tap(home, R.id.imgOrderHistory);
        return next(home, OrderHistoryActivity.class);
    }

    private OrderHistoryDetActivity openOrder(OrderHistoryActivity history, String number) {
        ((OrderHistoryActivity.JavascriptInterface) bridge(history, R.id.webView)).openOrderDet(number);
        return next(history, OrderHistoryDetActivity.class);
    }

    @Test
    public void filtersSearchesAndCancelsAnOrder() {
        OrderHistoryActivity history = openHistory();
        assertTrue(page(history, R.id.webView).contains(" 1001 "));

        tap(history, R.id.imgFilterOrder);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.chkPendingOrder)).setChecked(false);
        filter.findViewById(R.id.btnOk).performClick();
        settle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.txtNoDetails).getVisibility());

        tap(history, R.id.imgFilterOrder);
        // The dialog is reopened and confirmed without changes before searching, and order 1001 is
        // listed again once the search text matches.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        settle();
        // The search matches on the order number text: "99" is not part of 1001, while "100" is.
        type(history, R.id.txtSearch, "99");
        assertFalse(page(history, R.id.webView).contains(" 1001 "));
        type(history, R.id.txtSearch, "100");
        assertTrue(page(history, R.id.webView).contains(" 1001 "));

        OrderHistoryDetActivity detail = openOrder(history, " 1001 ");
        String page = page(detail, R.id.webViewOrderDetails);
        // The detail page lists both products and a total of 1900.
        assertTrue(page.contains("Basmati Rice 1kg") && page.contains("Toor Dal 1kg") && page.contains(" 1900 "));
        tap(detail, R.id.btnOrderCancel);
        confirmAlert();
        next(detail, OrderHistoryActivity.class);
        // Cancelling sets the first stored order's status to "Cancel".
        assertEquals("Cancel", stub.orders.get(0).status);
    }

    @Test
    public void editsAnOrder() {
        OrderHistoryDetActivity detail = openOrder(openHistory(), " 1001 ");
        tap(detail, R.id.btnOrderEdit);
        EditOrderActivity edit = next(detail, EditOrderActivity.class);
        assertEquals("Pune Traders", text(edit, R.id.txtDistributorName));
        EditOrderActivity.JavascriptInterface page = (EditOrderActivity.JavascriptInterface) bridge(edit, R.id.webView);

        page.changeRequestQty(" 0 ");
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.txtChangeRequestQuantity)).setText("6");
        change.findViewById(R.id.btnUpdate).performClick();
        settle();
        page.removeLine(" 1 ");
        ((SmartMaterialSpinner<?>) edit.findViewById(R.id.spProductName)).setSelection(1);
        settle();
        type(edit, R.id.txtProductQuantity, "2");
        tap(edit, R.id.btnAdd);
        assertTrue(page(edit, R.id.webView).contains(" 6.0 "));

        tap(edit, R.id.btnSave);
        confirmAlert();
        next(edit, OrderHistoryActivity.class);
        MartApiStub.Order order = stub.orders.get(0);
        assertEquals(2, order.lines.size());
        MartApiStub.Line changed = order.lines.get(0), added = order.lines.get(1);
        // The changed line keeps its request of 10 and records the cut as a rejection: 10
        // requested, 4 rejected and 6 remaining. The removed line is not among the two stored
        // lines, and the added one is pmId 3 at 2 units.
        assertEquals(10.0, changed.request, 0);
        assertEquals(4.0, changed.rejected, 0);
        assertEquals(6.0, changed.remaining, 0);
        assertEquals(3, added.pmId);
        assertEquals(2.0, added.request, 0);
    }
}
