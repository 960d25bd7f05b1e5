package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lorralix.atulmart.appupdate.AppUpdateActivity;
import com.lorralix.atulmart.appupdate.SplashActivity;
import com.lorralix.atulmart.user.LoginActivity;

import org.junit.Test;

public class StartTest extends StubTest {

    @Test
    public void sameVersionOpensLogin() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        next(splash, LoginActivity.class);
    }

    @Test
    public void newerForcedVersionOpensUpdatePrompt() {
        stub.versionCode = 2;
        stub.forceUpdate = "Y";
        SplashActivity splash = start(SplashActivity.class, new Intent());
        AppUpdateActivity update = next(splash, AppUpdateActivity.class);
        assertEquals(View.VISIBLE, update.findViewById(R.id.btnCancel).getVisibility());
        assertEquals(View.VISIBLE, update.findViewById(R.id.btnUpdateNow).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.btnLater).getVisibility());
    }
}
