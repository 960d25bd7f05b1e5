/*
 * Drives the distributor's order screens against MartApiStub and checks what the stub's first
 * order holds afterwards: full confirm, part supply, rejection, and the supplied-quantity limits.
 * Every test starts from openOrder, and supply and confirm chain the screens that follow it. Tests
 * that need a part-supplied start edit stub.orders.get(0) before openOrder loads the screens.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.lorralix.atulmart.distributor.DistributorMenuActivity;
import com.lorralix.atulmart.distributor.order.ChangeSuppliedQuantityActivity;
import com.lorralix.atulmart.distributor.order.OrderHistoryDisActivity;
import com.lorralix.atulmart.distributor.order.OrderHistoryDisDetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import martapi.MartApiStub;

public class DistributorOrderTest extends StubTest {

    /**
     * Signs in as distributor1, checks that the history page lists the order's store, and opens
     * order 1001's detail through the page's JavaScript bridge.
     */
    private OrderHistoryDisDetActivity openOrder() {
        DistributorMenuActivity home = (DistributorMenuActivity) signIn("distributor1", "dis@123", DistributorMenuActivity.class);
        tap(home, R.id.imgOrderHistory);
        OrderHistoryDisActivity history = next(home, OrderHistoryDisActivity.class);
        assertTrue(page(history, R.id.webView).contains("Ravi General Store"));
        ((OrderHistoryDisActivity.JavascriptInterface) bridge(history, R.id.webView)).openOrderDet(" 1001 ");
        return next(history, OrderHistoryDisDetActivity.class);
    }

    private OrderHistoryDisDetActivity supply(OrderHistoryDisDetActivity detail, String lineId, String quantity) {
        ((OrderHistoryDisDetActivity.JavascriptInterface) bridge(detail, R.id.webView)).changeQty(lineId);
        ChangeSuppliedQuantityActivity change = next(detail, ChangeSuppliedQuantityActivity.class);
        type(change, R.id.txtSuppliedQuantity, quantity);
        tap(change, R.id.btnSave);
        return next(change, OrderHistoryDisDetActivity.class);
    }

    /**
     * Confirming raises a yes/no alert; the app returns to the history list only after that alert
     * is accepted.
     */
    private void confirm(OrderHistoryDisDetActivity detail) {
        tap(detail, R.id.btnOrderConfirm);
        assertEquals("Do you want confirm this order ?", alertText());
        confirmAlert();
        next(detail, OrderHistoryDisActivity.class);
    }

    @Test
    public void confirmsAllSupplied() {
        confirm(openOrder());
        MartApiStub.Order order = stub.orders.get(0);
        assertEquals("Supplied", order.status);
        assertEquals(10.0, order.lines.get(0).supplied, 0);
        assertEquals(0.0, order.lines.get(1).remaining, 0);
    }

    @Test
    public void confirmsPartSupplied() {
        OrderHistoryDisDetActivity detail = supply(openOrder(), " 1 ", "4");
        // the last line changed is supplied in full; the order still has quantity pending
        confirm(supply(detail, " 2 ", "5"));
        MartApiStub.Order order = stub.orders.get(0);
        assertEquals("Partial Supplied", order.status);
        assertEquals("Partial Supplied", order.lines.get(0).status);
        assertEquals(4.0, order.lines.get(0).supplied, 0);
        assertEquals(6.0, order.lines.get(0).remaining, 0);
        assertEquals("Supplied", order.lines.get(1).status);
        assertEquals(5.0, order.lines.get(1).supplied, 0);
    }

    @Test
    public void rejectsWithAReason() {
        OrderHistoryDisDetActivity detail = openOrder();
        tap(detail, R.id.btnOrderReject);
        // The reason dialog stays open after the empty-reason alert, so the same dialog's field is
        // filled and OK is tapped again.
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.btnOk).performClick();
        settle();
        assertEquals("Please enter reason.", alertText());
        ((EditText) reason.findViewById(R.id.txtRejectReason)).setText("Out of stock");
        reason.findViewById(R.id.btnOk).performClick();
        settle();
        next(detail, OrderHistoryDisActivity.class);
        assertEquals("Reject", stub.orders.get(0).status);
        assertEquals("Out of stock", stub.orders.get(0).rejectReason);
    }

    @Test
    public void partSuppliedOrderNeedsAChangeAndSendsOnlyChangedLines() {
        MartApiStub.Order order = stub.orders.get(0);
        order.status = "Partial Supplied";
        MartApiStub.Line first = order.lines.get(0), second = order.lines.get(1);
        first.status = "Partial Supplied";
        first.supplied = 4;
        first.remaining = 6;
        second.status = "Partial Supplied";
        second.supplied = 1;
        second.remaining = 4;
        OrderHistoryDisDetActivity detail = openOrder();
        tap(detail, R.id.btnOrderConfirm);
        // A part-supplied order cannot be confirmed until at least one line's supplied quantity
        // has been changed.
        assertEquals("Please update the supplied qty first.", alertText());

        // back on the first screen after the change, confirming is allowed
        supply(detail, " 1 ", "6");
        confirm(detail);
        assertEquals("Partial Supplied", order.status);
        assertEquals("Supplied", first.status);
        assertEquals(10.0, first.supplied, 0);
        assertEquals(0.0, first.remaining, 0);
        assertEquals(1.0, second.supplied, 0);
        assertEquals("Partial Supplied", second.status);
    }

    @Test
    public void refusesMoreThanRequestedOrRemaining() {
        MartApiStub.Line first = stub.orders.get(0).lines.get(0);
        first.supplied = 4;
        first.remaining = 6;
        OrderHistoryDisDetActivity detail = openOrder();
        ((OrderHistoryDisDetActivity.JavascriptInterface) bridge(detail, R.id.webView)).changeQty(" 1 ");
        ChangeSuppliedQuantityActivity change = next(detail, ChangeSuppliedQuantityActivity.class);
        assertEquals("1001", text(change, R.id.txtOrderNumber));
        // 11 exceeds the 10 requested; 7 is within 10 but exceeds the 6 still remaining, so each
        // is refused with its own message.
        type(change, R.id.txtSuppliedQuantity, "11");
        tap(change, R.id.btnSave);
        assertEquals("Supplied quantity can not be greater than to requested quantity.", alertText());
        type(change, R.id.txtSuppliedQuantity, "7");
        tap(change, R.id.btnSave);
        assertEquals("Please enter remaining quantity only.", alertText());

        // a line that is gone by the time it opens shows nothing to save
        stub.orders.get(0).lines.remove(1);
        ((OrderHistoryDisDetActivity.JavascriptInterface) bridge(detail, R.id.webView)).changeQty(" 2 ");
        ChangeSuppliedQuantityActivity gone = next(detail, ChangeSuppliedQuantityActivity.class);
        type(gone, R.id.txtSuppliedQuantity, "3");
        tap(gone, R.id.btnSave);
        assertEquals("Supplied quantity can not be greater than to requested quantity.", alertText());
        assertNull(nextIntent(gone));
    }
}
