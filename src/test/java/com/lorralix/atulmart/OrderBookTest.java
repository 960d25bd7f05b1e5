/*
 * Covers booking an order as a retailer. The distributor spinner comes prefilled, and the product
 * list starts with earlier ordered products until a category and sub-category replace it. Each Add
 * puts a line into the web view, lines can be removed through its JavaScript bridge, and booking
 * stores the order and opens history. The second test checks the Add guards and that Clear empties
 * the lines and disables booking. openBooking and select hold the sign-in route and the
 * select-then-settle order that every step needs.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.retailer.order.OrderBookActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryActivity;
import com.lorralix.atulmart.spinner.SmartMaterialSpinner;

import org.junit.Test;

import martapi.MartApiStub;

public class OrderBookTest extends StubTest {

    /**
     * Signs in as the first retailer and taps the order-book icon, returning the booking screen
     * that tap opened.
     */
    private OrderBookActivity openBooking() {
        MainMenuActivity home = (MainMenuActivity) signIn("retailer1", "ret@123", MainMenuActivity.class);
        tap(home, R.id.imgOrderBook);
        return next(home, OrderBookActivity.class);
    }

    private void select(OrderBookActivity book, int spinnerId, int position) {
        ((SmartMaterialSpinner<?>) book.findViewById(spinnerId)).setSelection(position);
        // settle runs after each selection, so the work that selection triggers is done before the
        // test reads the next spinner.
        settle();
    }

    @Test
    public void booksAnOrderWithTheMappedDistributor() {
        OrderBookActivity book = openBooking();
        SmartMaterialSpinner<?> distributor = book.findViewById(R.id.spDistributor);
        SmartMaterialSpinner<?> product = book.findViewById(R.id.spProductName);
        assertEquals(2, distributor.getItem().size());
        assertEquals("Pune Traders", distributor.getSelectedItem().toString());
        // Before any category is picked, the product spinner holds the products this retailer has
        // ordered before.
        assertEquals("[Basmati Rice 1kg, Toor Dal 1kg]", product.getItem().toString());

        // a new product through category and sub-category
        select(book, R.id.spProductCategory, 0);
        select(book, R.id.spProductSubCategory, 1);
        // Choosing a sub-category swaps the product list for the products under it.
        assertEquals("[Toor Dal 1kg, Moong Dal 1kg]", product.getItem().toString());
        select(book, R.id.spProductName, 1);
        assertEquals("130.0", text(book, R.id.txtProductPrice));
        type(book, R.id.txtProductQuantity, "4");
        tap(book, R.id.btnAdd);
        // a previously ordered product
        assertEquals("[Basmati Rice 1kg, Toor Dal 1kg]", product.getItem().toString());
        select(book, R.id.spProductName, 0);
        type(book, R.id.txtProductQuantity, "3");
        tap(book, R.id.btnAdd);
        assertTrue(page(book, R.id.webView).contains("Moong Dal 1kg"));
        assertTrue(page(book, R.id.webView).contains("Basmati Rice 1kg"));

        ((OrderBookActivity.JavascriptInterface) bridge(book, R.id.webView)).removeLine(" 0 ");
        assertFalse(page(book, R.id.webView).contains("Moong Dal 1kg"));

        tap(book, R.id.btnOrderBook);
        confirmAlert();
        next(book, OrderHistoryActivity.class);
        // The booked order is read as the last entry of stub.orders.
        MartApiStub.Order order = stub.orders.get(stub.orders.size() - 1);
        // Only the rice line is stored: pmId 1 and quantity 3, with an amount of 360, which is 120
        // for each unit.
        assertEquals(1002, order.orderNumber);
        assertEquals(1, order.dmId);
        assertEquals(1, order.lines.size());
        assertEquals(1, order.lines.get(0).pmId);
        assertEquals(3.0, order.lines.get(0).request, 0);
        assertEquals(360.0, order.lines.get(0).amount(), 0);
    }

    @Test
    public void addNeedsAProductAndAQuantityAndClearEmptiesTheLines() {
        OrderBookActivity book = openBooking();
        tap(book, R.id.btnAdd);
        assertEquals("Please select product name.", alertText());
        select(book, R.id.spProductCategory, 0);
        select(book, R.id.spProductSubCategory, 1);
        tap(book, R.id.btnAdd);
        // Add with a sub-category but no product leaves booking disabled.
        assertFalse(book.findViewById(R.id.btnOrderBook).isEnabled());
        select(book, R.id.spProductName, 0);
        tap(book, R.id.btnAdd);
        // With a product chosen but no quantity typed, Add alerts for the quantity.
        assertEquals("Please enter product quantity.", alertText());
        type(book, R.id.txtProductQuantity, "2");
        tap(book, R.id.btnAdd);
        assertTrue(book.findViewById(R.id.btnOrderBook).isEnabled());
        assertTrue(page(book, R.id.webView).contains("Toor Dal 1kg"));

        // Clear removes every line and disables booking again.
        tap(book, R.id.btnClear);
        assertFalse(book.findViewById(R.id.btnOrderBook).isEnabled());
        assertFalse(page(book, R.id.webView).contains("Toor Dal 1kg"));
    }
}
