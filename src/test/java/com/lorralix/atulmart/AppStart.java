/*
 * Follows the app from its launcher to the first screen that opens nothing further. Each started
 * intent is built into a real activity and settled, and then that activity's next started intent
 * is taken. The visible text views of the last activity are printed depth first.
 */
package com.lorralix.atulmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorralix.atulmart.lib.RequestClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, against the API that -Dmart.api names: launches the
 * manifest's launcher, follows the screens it opens, and prints the one in front. Not a test;
 * run it with -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Set before any activity is built, because SplashActivity composes its request URL from
        // this static field in onCreate.
        RequestClass.REQUEST_HOST = System.getProperty("mart.api");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // The next screen is read only after settling, because SplashActivity starts
            // LoginActivity or AppUpdateActivity from its response callback rather than in
            // onCreate.
            StubTest.settle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen in front: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views with an id print their resource name first, for example "txtMobileNumber: ",
            // and views without one print only their text.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + name + text.getText() + (text.getHint() == null ? "" : " [" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
