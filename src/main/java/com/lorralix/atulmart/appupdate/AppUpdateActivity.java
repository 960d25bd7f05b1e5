/*
 * Shows the update prompt and picks its buttons from the forceUpdateFlag extra. A forced update
 * offers Cancel and Update Now, and Cancel closes the app's activities. An optional update offers
 * Later, which opens login, and Update Now, which opens the app's store page in whatever app
 * handles the link. As a BaseActivity it also gets the base onCreate's portrait lock and session
 * read.
 */
package com.lorralix.atulmart.appupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.baseactivity.BaseActivity;
import com.lorralix.atulmart.user.LoginActivity;

public class AppUpdateActivity extends BaseActivity
{
	TextView txtAppUpdateMsg;
	Button btnCancel,btnLater,btnUpdateNow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_update);
		getSupportActionBar().hide();

		txtAppUpdateMsg=(TextView) findViewById(R.id.txtAppUpdateMsg);
		btnCancel=(Button) findViewById(R.id.btnCancel);
		btnLater=(Button) findViewById(R.id.btnLater);
		btnUpdateNow=(Button) findViewById(R.id.btnUpdateNow);

		//Get the data from intent
		String sForceUpdateFlag=getIntent().getStringExtra("forceUpdateFlag");

		// Only "Y", in any letter case, forces the update; any other value is treated as optional
		// and hides Cancel instead.
		if (sForceUpdateFlag.equalsIgnoreCase("Y"))
		{
			btnLater.setVisibility(View.GONE);
		}
		else
		{
			btnCancel.setVisibility(View.GONE);
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAffinity();
			}
		});

		btnLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AppUpdateActivity.this,LoginActivity.class);
				// Login opens on top without finishing this screen, so Back from login returns
				// here.
				startActivity(intent);
			}
		});

		btnUpdateNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorralix.atulmart"));
				startActivity(i);
			}
		});
	}
}
