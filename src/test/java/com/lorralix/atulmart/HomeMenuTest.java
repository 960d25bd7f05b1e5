/*
 * Drives the two home screens after sign-in. The retailer home opens a screen from each icon and
 * app info from its logo. Its profile link passes its own name along, and its back button asks
 * before logging out. The distributor home shows the signed-in party's name and logs out through
 * an item of its top popup menu. Each step taps a view and then checks which activity that tap
 * started.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;

import com.lorralix.atulmart.baseactivity.AppInfoActivity;
import com.lorralix.atulmart.distributor.DistributorMenuActivity;
import com.lorralix.atulmart.retailer.DistributorListActivity;
import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.retailer.order.OrderBookActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryActivity;
import com.lorralix.atulmart.session.SessionManager;
import com.lorralix.atulmart.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

public class HomeMenuTest extends StubTest {

    @Test
    public void retailerHomeOpensScreensAndLogsOutOnBack() {
        // signIn is given the retailer's credentials and the home class it should land on, and the
        // cast relies on that class.
        MainMenuActivity home = (MainMenuActivity) signIn("retailer1", "ret@123", MainMenuActivity.class);
        tap(home, R.id.imgDistributorList);
        next(home, DistributorListActivity.class);
        tap(home, R.id.imgOrderBook);
        next(home, OrderBookActivity.class);
        tap(home, R.id.imgOrderHistory);
        OrderHistoryActivity history = next(home, OrderHistoryActivity.class);
        tap(history, R.id.btnFloatingHome);
        // The floating home button on the history screen leads back to MainMenuActivity.
        next(history, MainMenuActivity.class);

        tap(home, R.id.imgAppLogo);
        AppInfoActivity info = next(home, AppInfoActivity.class);
        assertEquals("Version 1.0", text(info, R.id.txtVersionName));
        assertEquals("\u00a9 2020-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Systems Co",
                text(info, R.id.txtCopyRight));

        tap(home, R.id.txtProfile);
        // The profile link is checked only by its "previousActivity" extra, which names the screen
        // to return to.
        assertEquals("MainMenuActivity", nextIntent(home).getStringExtra("previousActivity"));

        tap(home, R.id.txtBack);
        assertEquals("Do you want to logout ?", alertText());
        confirmAlert();
        next(home, LoginActivity.class);
        // After the confirmed logout the session holds no userId.
        assertNull(new SessionManager(home).getSession().get("userId"));
    }

    @Test
    public void distributorHomeShowsOwnerAndLogsOutFromTopMenu() {
        DistributorMenuActivity home = (DistributorMenuActivity) signIn("distributor1", "dis@123", DistributorMenuActivity.class);
        assertEquals("Pune Traders", text(home, R.id.txtUserName));
        tap(home, R.id.imgMenuLogo);
        // The popup is fetched through Robolectric's record of the latest PopupMenu shown, because
        // the menu is not part of the activity's view tree.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Its click listener is called directly with the logout item, just as a tap on that item
        // would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.logout));
        confirmAlert();
        next(home, LoginActivity.class);
    }
}
