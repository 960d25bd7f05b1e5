package com.lorralix.atulmart.appupdate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorralix.atulmart.bean.AppClass;
import com.lorralix.atulmart.lib.JsonParser;
import com.lorralix.atulmart.lib.RequestClass;
import com.lorralix.atulmart.lib.ResponseInterface;
import com.lorralix.atulmart.user.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher. Asks the server for the current app version: a newer one than this build opens the
 * update prompt, anything else (an error answer too) opens the login screen.
 */
public class SplashActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		RequestClass.httpUrl = RequestClass.REQUEST_HOST + "userMaster.php";
		Map<String, String> map = new HashMap<>();
		map.put("requestName", "APP_VERSION");

		RequestClass.sendRequest(this, map, new ResponseInterface() {
			@Override
			public void getResponse(String response)
			{
				AppClass appObj = JsonParser.appVersionParser(RequestClass.sResponse);
				Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
				if (appObj != null && appObj.getAppVersionCode() != null
						&& Integer.valueOf(appObj.getAppVersionCode()) > getVersionCode())
				{
					intent = new Intent(SplashActivity.this, AppUpdateActivity.class);
					intent.putExtra("forceUpdateFlag", appObj.getForceUpdate());
				}
				startActivity(intent);
				finish();
			}
		});
	}

	//versionCode of the installed build, from the manifest
	protected int getVersionCode()
	{
		try
		{
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}
}
