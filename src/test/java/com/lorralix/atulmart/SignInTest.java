package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.lorralix.atulmart.distributor.DistributorMenuActivity;
import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.user.LoginActivity;
import com.lorralix.atulmart.user.ProfileUpdateActivity;

import org.junit.Test;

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
        assertTrue(((CheckBox) again.findViewById(R.id.chkRememberMe)).isChecked());
        assertEquals("retailer1", text(again, R.id.txtUserName));
        assertEquals("ret@123", text(again, R.id.txtPassword));
    }

    @Test
    public void routesByUserTypeAndProfileStatus() {
        signIn("distributor1", "dis@123", DistributorMenuActivity.class);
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
        assertEquals("Invalid credential.", alertText());
    }
}
