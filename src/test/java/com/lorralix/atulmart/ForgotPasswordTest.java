/*
 * Drives password reset against the stub, from LoginActivity through the mobile-number check, OTP
 * entry and the new password. It ends with a sign-in that shows the stub now holds the new
 * password. The OTP is read back from stub.sms by mobile number. The second test walks each
 * refusal on the three screens.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.user.LoginActivity;
import com.lorralix.atulmart.user.forgotpassword.ForgotPasswordActivity;
import com.lorralix.atulmart.user.forgotpassword.OtpVerificationActivity;
import com.lorralix.atulmart.user.forgotpassword.UserVerificationActivity;

import org.junit.Test;

public class ForgotPasswordTest extends StubTest {

    /**
     * These are the field ids in digit order: typeOtp puts character i of the code into DIGITS[i],
     * so a code shorter than six characters would throw.
     */
    private static final int[] DIGITS = {R.id.txtOtpDigit1, R.id.txtOtpDigit2, R.id.txtOtpDigit3,
            R.id.txtOtpDigit4, R.id.txtOtpDigit5, R.id.txtOtpDigit6};

    private OtpVerificationActivity askForOtp(String mobile) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login, R.id.txtForgotPassword);
        UserVerificationActivity verify = next(login, UserVerificationActivity.class);
        type(verify, R.id.txtMobileNumber, mobile);
        tap(verify, R.id.btnSubmit);
        return next(verify, OtpVerificationActivity.class);
    }

    private void typeOtp(OtpVerificationActivity otp, String code) {
        for (int i = 0; i < 6; i++) {
            type(otp, DIGITS[i], code.substring(i, i + 1));
        }
    }

    @Test
    public void resetsPasswordByOtp() {
        OtpVerificationActivity otp = askForOtp("9876500001");
        tap(otp, R.id.btnSendOtp);
        assertEquals("Otp sent on your mobile number.", alertText());
        // The code is taken from stub.sms for this number only after Send OTP has been tapped.
        String code = stub.sms.get("9876500001");
        typeOtp(otp, code);
        tap(otp, R.id.btnSubmit);
        ForgotPasswordActivity reset = next(otp, ForgotPasswordActivity.class);
        type(reset, R.id.txtNewPassword, "new@789");
        type(reset, R.id.txtConfirmPassword, "new@789");
        tap(reset, R.id.btnSave);
        next(reset, LoginActivity.class);
        // Signing in with the new password is the check that the reset reached the stub.
        signIn("retailer1", "new@789", MainMenuActivity.class);
    }

    @Test
    public void refusesBadMobileOtpAndEmptyPassword() {
        UserVerificationActivity verify = start(UserVerificationActivity.class, new Intent());
        // Nine digits fail the length check; ten digits with no matching account fail the lookup.
        type(verify, R.id.txtMobileNumber, "987650000");
        tap(verify, R.id.btnSubmit);
        assertEquals("Please enter 10 digit mobile number.", alertText());
        type(verify, R.id.txtMobileNumber, "9999999999");
        tap(verify, R.id.btnSubmit);
        assertEquals("No user account found with this mobile number.", alertText());

        OtpVerificationActivity otp = askForOtp("9876500003");
        tap(otp, R.id.btnSubmit);
        assertEquals("Please enter otp.", alertText());
        String code = stub.sms.get("9876500003");
        // The wrong code differs from the real one in its first digit: all zeros unless the real
        // code starts with 9, and all nines otherwise.
        typeOtp(otp, code.charAt(0) == '9' ? "000000" : "999999");
        tap(otp, R.id.btnSubmit);
        assertEquals("Otp is incorrect or expired.", alertText());

        // The screen is started with an empty intent, so even matching passwords end in "Your
        // password was not change."
        ForgotPasswordActivity reset = start(ForgotPasswordActivity.class, new Intent());
        tap(reset, R.id.btnSave);
        assertEquals("Please enter new password.", alertText());
        type(reset, R.id.txtNewPassword, "x");
        type(reset, R.id.txtConfirmPassword, "y");
        tap(reset, R.id.btnSave);
        assertEquals("New password and confirm password do not match.", alertText());
        type(reset, R.id.txtConfirmPassword, "x");
        tap(reset, R.id.btnSave);
        assertEquals("Your password was not change.", alertText());
    }
}
