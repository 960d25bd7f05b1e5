package com.lorralix.atulmart.baseactivity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.lib.StringConstant;

import java.util.Calendar;

public class AppInfoActivity extends AppCompatActivity
{
	TextView txtVersionName, txtCopyRight;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);
		getSupportActionBar().hide();

		txtVersionName=(TextView) findViewById(R.id.txtVersionName);
		txtCopyRight=(TextView) findViewById(R.id.txtCopyRight);

		//get the version name from manifest
		String sVName="";
		try
		{
			// Flag 0 asks only for basic package data. versionName comes from the manifest.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			sVName = pInfo.versionName;

			txtVersionName.setText("Version " +sVName);

			//copyright with multi year
			int year = Calendar.getInstance().get(Calendar.YEAR);
			int initialYear=2020;

			if (initialYear == year)
			{
				txtCopyRight.setText(Html.fromHtml("&#169;") + " "+String.valueOf(initialYear)+" "+ StringConstant.ORGANIZATION_NAME);
			}
			else
			{
				txtCopyRight.setText(Html.fromHtml("&#169;") + " "+String.valueOf(initialYear)+"-"+String.valueOf(year)+" "+ StringConstant.ORGANIZATION_NAME);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
