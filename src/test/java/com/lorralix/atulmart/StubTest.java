package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import martapi.MartApiStub;

/**
 * Runs the app against the API stand-in, started in-process on a free port, and drives it as a
 * person would: type, tap, wait for the answer, open the screen that was started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected MartApiStub stub;

    @Before
    public void startStub() throws Exception {
        stub = new MartApiStub(1, "N");
        stub.start(0);
        RequestClass.REQUEST_HOST = "http://127.0.0.1:" + stub.port() + "/Mart_API/";
        OrderDataClass.singleOrderDetails.clear();
        OrderDataClass.singleOrderDetailsPre.clear();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Lets the main looper run until no request's progress dialog is showing. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = false;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                busy |= d.isShowing() && d instanceof SweetAlertDialog
                        && ((SweetAlertDialog) d).getAlertType() == SweetAlertDialog.PROGRESS_TYPE;
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that from started last, which must be of this type. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected SweetAlertDialog alert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Title and content text of the latest alert, joined by a space. */
    protected String alertText() {
        SweetAlertDialog d = alert();
        return ((d.getTitleText() == null ? "" : d.getTitleText()) + " "
                + (d.getContentText() == null ? "" : d.getContentText())).trim();
    }

    protected void confirmAlert() {
        alert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        settle();
    }

    protected String page(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    protected Object bridge(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("javascript_object");
    }

    /** Signs in through the login screen and returns the screen it opened, or null. */
    protected Activity signIn(String userName, String password, Class<? extends Activity> expected) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.txtUserName, userName);
        type(login, R.id.txtPassword, password);
        tap(login, R.id.btnSignIn);
        return expected == null ? login : next(login, expected);
    }
}
