/*
 * Covers the login screen. Remember-me refills the user name and password on the next start.
 * Sign-in routes to the home of the user type, or to the profile update screen. Empty fields and a
 * wrong password each raise their own alert. A server that answers with an error body, or never
 * answers, keeps the user on the sign-in screen with an alert. RequestClass.REQUEST_HOST is
 * pointed at a local server or a silent socket to produce those answers. The count of Volley
 * dispatcher threads is compared before and after a host change.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.android.volley.NetworkDispatcher;
import com.lorralix.atulmart.distributor.DistributorMenuActivity;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.user.LoginActivity;
import com.lorralix.atulmart.user.ProfileUpdateActivity;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.sun.net.httpserver.HttpServer;

public class SignInTest extends StubTest {

    @Test
    public void retailerSignsInAndIsRemembered() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(true);
        type(login, R.id.txtUserName, "retailer1");
        type(login, R.id.txtPassword, "ret@123");
        tap(login, R.id.btnSignIn);
        next(login, MainMenuActivity.class);

        LoginActivity again = start(LoginActivity.class, new Intent());
        // A second start of LoginActivity reads the saved details back into the check box and both
        // fields.
        assertTrue(((CheckBox) again.findViewById(R.id.chkRememberMe)).isChecked());
        assertEquals("retailer1", text(again, R.id.txtUserName));
        assertEquals("ret@123", text(again, R.id.txtPassword));
    }

    @Test
    public void routesByUserTypeAndProfileStatus() {
        signIn("distributor1", "dis@123", DistributorMenuActivity.class);
        // retailer2 has no filled profile, so it lands on the update screen instead of a home
        // screen.
        signIn("retailer2", "ret@456", ProfileUpdateActivity.class);
    }

    @Test
    public void warnsOnEmptyFieldsAndWrongPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login, R.id.btnSignIn);
        assertEquals("Please enter user name.", alertText());
        type(login, R.id.txtUserName, "retailer1");
        tap(login, R.id.btnSignIn);
        assertEquals("Please enter password.", alertText());
        type(login, R.id.txtPassword, "wrong");
        tap(login, R.id.btnSignIn);
        // With both fields filled and a wrong password, the alert reads "Invalid credential."
        assertEquals("Invalid credential.", alertText());
    }

    private static long networkThreads() {
        // Counts live threads that are Volley NetworkDispatcher instances, which a request queue
        // starts to run its requests.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void staysOnSignInWhenTheServerAnswersOddlyOrNotAtAll() throws Exception {
        signIn("retailer1", "ret@123", MainMenuActivity.class);
        // The count is taken after one sign-in has already sent a request.
        long threads = networkThreads();

        // Port 0 lets the system pick a free port, and the handler answers every path with status
        // 200 and a JSON body holding an ERROR key.
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = "{\"ERROR\":\"DB_ERROR\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        try {
            RequestClass.REQUEST_HOST = "http://127.0.0.1:" + odd.getAddress().getPort() + "/Mart_API/";
            // signIn is given null as the expected screen here, and its result is the login
            // activity itself.
            LoginActivity login = (LoginActivity) signIn("distributor1", "dis@123", null);
            assertEquals("Something wrong, Try again later.", alertText());
            assertNull(nextIntent(login));
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            odd.stop(0);
        }
        // every request goes through the same queue and its threads
        assertEquals(threads, networkThreads());

        // The socket takes connections but never reads or answers them, so the request can only
        // end with an error or a timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            RequestClass.REQUEST_HOST = "http://127.0.0.1:" + silent.getLocalPort() + "/Mart_API/";
            LoginActivity login = (LoginActivity) signIn("retailer1", "ret@123", null);
            long end = System.currentTimeMillis() + 60000;
            // The loop settles while the progress alert is still up, bounded by a 60 second
            // deadline, so a request that never ends fails the assertion instead of hanging.
            while (alert().getAlertType() == SweetAlertDialog.PROGRESS_TYPE && System.currentTimeMillis() < end) {
                settle();
            }
            // Getting no answer gives the server-error message, not the message shown for an odd
            // answer.
            assertEquals("Server error, Try again later.", alertText());
            assertNull(nextIntent(login));
        }
    }
}
