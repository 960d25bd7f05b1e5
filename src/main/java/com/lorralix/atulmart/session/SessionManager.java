package com.lorralix.atulmart.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the signed-in user and the remembered sign-in in SharedPreferences. The two are stored
 * apart, so logging out (removeSession) keeps what Remember me saved.
 */
public class SessionManager {

    public SharedPreferences sharedPreferences;

    public SessionManager(Context context) {
        sharedPreferences = context.getSharedPreferences("MartSession", Context.MODE_PRIVATE);
    }

    public void setSession(int userId, String userName, String userType) {
        sharedPreferences.edit()
                .putString("userId", String.valueOf(userId))
                .putString("userName", userName)
                .putString("userType", userType)
                .apply();
    }

    /**
     * Returns userId, userName and userType; each is null while nobody is signed in.
     */
    public HashMap<String, String> getSession() {
        HashMap<String, String> user = new HashMap<>();
        user.put("userId", sharedPreferences.getString("userId", null));
        user.put("userName", sharedPreferences.getString("userName", null));
        user.put("userType", sharedPreferences.getString("userType", null));
        return user;
    }

    public void removeSession() {
        sharedPreferences.edit().remove("userId").remove("userName").remove("userType").apply();
    }

    public void setRememberMe(String userName, String password, String userType) {
        sharedPreferences.edit()
                .putBoolean("rememberMe", true)
                .putString("userNameMe", userName)
                .putString("passwordMe", password)
                .putString("userTypeMe", userType)
                .apply();
    }

    public void removeRememberMe() {
        sharedPreferences.edit().remove("rememberMe").remove("userNameMe").remove("passwordMe").remove("userTypeMe").apply();
    }
}
