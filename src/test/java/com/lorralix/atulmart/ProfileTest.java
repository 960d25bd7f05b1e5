/*
 * Tests viewing and editing a retailer profile. The profile screen shows the name with its code
 * and the mobile number, and its edit button opens the update screen prefilled with state and
 * city. Save checks the email, the pin code and that the mobile is not in use, then stores the
 * profile and returns to it. A retailer whose profile is not filled signs in straight onto the
 * update screen, and saving marks it filled. Back from a profile returns to the screen that opened
 * it, and a profile opened on itself or with no data leads nowhere.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.spinner.SmartMaterialSpinner;
import com.lorralix.atulmart.user.ProfileActivity;
import com.lorralix.atulmart.user.ProfileUpdateActivity;

import org.junit.Test;

import martapi.MartApiStub;

public class ProfileTest extends StubTest {

    private ProfileUpdateActivity editProfile() {
        MainMenuActivity home = (MainMenuActivity) signIn("retailer1", "ret@123", MainMenuActivity.class);
        tap(home, R.id.txtProfile);
        ProfileActivity profile = next(home, ProfileActivity.class);
        // The name text joins the outlet name and the retailer code in brackets.
        assertEquals("Ravi General Store (RT001)", text(profile, R.id.txtUserName));
        assertEquals("9876500001", text(profile, R.id.txtMobileNumber));
        tap(profile, R.id.btnFloatingEditProfile);
        return next(profile, ProfileUpdateActivity.class);
    }

    @Test
    public void retailerUpdatesProfile() {
        ProfileUpdateActivity update = editProfile();
        SmartMaterialSpinner<?> state = update.findViewById(R.id.spState), city = update.findViewById(R.id.spCity);
        assertEquals("Maharashtra", state.getSelectedItem().toString());
        assertEquals("Pune", city.getSelectedItem().toString());
        // Position 1 of the city list under that state is Nashik, which the profile shows after
        // saving.
        city.setSelection(1);
        settle();
        type(update, R.id.txtEmail, "ravi.kumar@shop.test");
        tap(update, R.id.btnSave);
        ProfileActivity profile = next(update, ProfileActivity.class);
        assertEquals("ravi.kumar@shop.test", text(profile, R.id.txtEmail));
        assertEquals("Nashik", text(profile, R.id.txtCity));
    }

    @Test
    public void newRetailerFillsProfileOnFirstSignIn() {
        // retailer2 has not filled its profile, so signIn is told to expect ProfileUpdateActivity.
        ProfileUpdateActivity update = (ProfileUpdateActivity) signIn("retailer2", "ret@456", ProfileUpdateActivity.class);
        assertEquals("Sita Devi", text(update, R.id.txtRetailerName));
        tap(update, R.id.btnSave);
        next(update, ProfileActivity.class);
        // The second entry of stub.parties, this retailer, now has filling status "Y".
        MartApiStub.Party retailer = stub.parties.get(1);
        assertEquals("Y", retailer.fillingStatus);
    }

    @Test
    public void refusesInvalidFieldsAndMobileInUse() {
        ProfileUpdateActivity update = editProfile();
        type(update, R.id.txtEmail, "not-an-email");
        tap(update, R.id.btnSave);
        assertEquals("Please enter valid email address.", alertText());
        type(update, R.id.txtEmail, "ravi@shop.test");
        type(update, R.id.txtZipCode, "4110");
        tap(update, R.id.btnSave);
        // The pin code must have six digits, and "4110" has four.
        assertEquals("Please enter 6 digit pin code.", alertText());
        type(update, R.id.txtZipCode, "411001");
        type(update, R.id.txtMobileNumber, "9876500002");
        tap(update, R.id.btnSave);
        // A mobile number another party uses is refused, and the stored mobile stays as it was.
        assertEquals("Mobile number already exists.", alertText());
        assertEquals("9876500001", stub.parties.get(0).mobile);
    }

    @Test
    public void profileBackReopensTheUpdateScreenAsItWasOpened() {
        ProfileUpdateActivity update = editProfile();
        tap(update, R.id.txtProfile);
        ProfileActivity profile = next(update, ProfileActivity.class);
        tap(profile, R.id.txtBack);
        // Back from that profile reopens the update screen, filled again with the stored mobile.
        ProfileUpdateActivity again = next(profile, ProfileUpdateActivity.class);
        assertEquals("9876500001", text(again, R.id.txtMobileNumber));
    }

    @Test
    public void profileOpenedOnItselfOrWithoutDataStaysOpen() {
        MainMenuActivity home = (MainMenuActivity) signIn("retailer1", "ret@123", MainMenuActivity.class);
        tap(home, R.id.txtProfile);
        ProfileActivity profile = next(home, ProfileActivity.class);
        tap(profile, R.id.txtProfile);
        ProfileActivity again = next(profile, ProfileActivity.class);
        tap(again, R.id.txtBack);
        // A profile opened from a profile has no screen to go back to, so back starts nothing and
        // the activity is not finishing.
        assertNull(nextIntent(again));
        assertFalse(again.isFinishing());

        // Removing the first party leaves this retailer with no profile, so the next profile
        // screen alerts and its edit button starts nothing.
        stub.parties.remove(0);
        tap(again, R.id.txtProfile);
        ProfileActivity empty = next(again, ProfileActivity.class);
        assertEquals("Profile data not found.", alertText());
        tap(empty, R.id.btnFloatingEditProfile);
        assertNull(nextIntent(empty));
    }
}
