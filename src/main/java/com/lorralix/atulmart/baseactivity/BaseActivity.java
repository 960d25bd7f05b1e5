/*
 * Base for the app's screens: it locks them to portrait, reads the logged-in user's type from the
 * session, and provides shared navigation. A subclass calls super.onCreate, then setContentView,
 * and only then the wiring helpers getBottomNavigation and getAppLogoClickEvent, since those find
 * views by id in the current layout. Back follows a fixed parent map keyed by the screen name the
 * caller passes. Profile records the caller's class name as previousActivity, so Back on the
 * profile screen can reopen that screen. Logout, reached from the action-bar menu or the popup top
 * menu, asks in a dialog, clears the session and opens login.
 */
package com.lorralix.atulmart.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorralix.atulmart.R;
import com.lorralix.atulmart.admin.ManagerMasterActivity;
import com.lorralix.atulmart.admin.PriceListMasterActivity;
import com.lorralix.atulmart.bean.UserClass;
import com.lorralix.atulmart.distributor.DistributorMenuActivity;
import com.lorralix.atulmart.distributor.RetailerDetailsActivity;
import com.lorralix.atulmart.distributor.RetailerListActivity;
import com.lorralix.atulmart.distributor.order.ChangeSuppliedQuantityActivity;
import com.lorralix.atulmart.distributor.order.OrderHistoryDisActivity;
import com.lorralix.atulmart.distributor.order.OrderHistoryDisDetActivity;
import com.lorralix.atulmart.lib.StringConstant;
import com.lorralix.atulmart.retailer.DistributorDetailsActivity;
import com.lorralix.atulmart.retailer.DistributorListActivity;
import com.lorralix.atulmart.retailer.MainMenuActivity;
import com.lorralix.atulmart.retailer.order.EditOrderActivity;
import com.lorralix.atulmart.retailer.order.OrderBookActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryActivity;
import com.lorralix.atulmart.retailer.order.OrderHistoryDetActivity;
import com.lorralix.atulmart.session.SessionManager;
import com.lorralix.atulmart.user.LoginActivity;
import com.lorralix.atulmart.user.ProfileActivity;
import com.lorralix.atulmart.user.ProfileUpdateActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity
{
	/**
	 * Created in onCreate for the session read; logout builds its own instance from the context it
	 * is given.
	 */
	SessionManager sessionManager;

	//for bottom navigation menu
	TextView txtBack,txtProfile;
	FloatingActionButton btnFloatingHome;

	//for top menu
	ImageView imgAppLogo;

	/**
	 * Read once in onCreate from the session map; the Profile back branch uses it when no
	 * previousActivity extra was passed.
	 */
	String sUserType;

	/**
	 * Subclasses must call this before anything reads sUserType, since that field is filled only
	 * here.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//------------ disable the screen from landscape ---------------------
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		//get the user type
		sessionManager=new SessionManager(BaseActivity.this);
		HashMap<String,String> user=sessionManager.getSession();
		sUserType=user.get("userType");
	}

	//region for menu of logout on the actionbar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The same home_menu resource fills the popup in getTopMenu, so both menus show the same
		// items.
		inflater.inflate(R.menu.home_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item)
	{
		int id=item.getItemId();
		// Only the logout item is handled here. Showing the dialog does not wait for an answer, so
		// the call to super still runs at once.
		if(id == R.id.logout)
		{
			logout(BaseActivity.this);
		}
		return super.onOptionsItemSelected(item);
	}
	//endregion

	//region bottom navigation for all activity
	public void getBottomNavigation(final Context context, String currentActivity, final String sPreviousActivity)
	{
		// Needs a layout already set that has txtBack, txtProfile and btnFloatingHome.
		// currentActivity selects the Back target, and sPreviousActivity is consulted only when
		// currentActivity is ProfileActivity.
		txtBack=(TextView) findViewById(R.id.txtBack);
		txtProfile=(TextView) findViewById(R.id.txtProfile);
		btnFloatingHome=(FloatingActionButton) findViewById(R.id.btnFloatingHome);

		//for back
		txtBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each listed screen has one fixed parent. A name that matches no branch leaves
				// intent null, and Back then stays on this screen.
				Intent intent=null;

				//for retailer : to retailer and order book
				if (currentActivity.equalsIgnoreCase("OrderBookActivity"))
				{
					// Names are matched without regard to case, so "orderbookactivity" also lands
					// here and Back goes to the retailer main menu.
					intent=new Intent(context, MainMenuActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("OrderHistoryActivity"))
				{
					intent=new Intent(context, MainMenuActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("OrderHistoryDetActivity"))
				{
					intent=new Intent(context, OrderHistoryActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("ProfileUpdateActivity"))
				{
					intent=new Intent(context, ProfileActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("DistributorListActivity"))
				{
					intent=new Intent(context, MainMenuActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("DistributorDetailsActivity"))
				{
					intent=new Intent(context, DistributorListActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("EditOrderActivity"))
				{
					intent=new Intent(context, OrderHistoryDetActivity.class);
				}

				//for distributor : to distributor
				else if (currentActivity.equalsIgnoreCase("OrderHistoryDisActivity"))
				{
					intent=new Intent(context, DistributorMenuActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("OrderHistoryDisDetActivity"))
				{
					intent=new Intent(context, OrderHistoryDisActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("ChangeSuppliedQuantityActivity"))
				{
					intent=new Intent(context, OrderHistoryDisDetActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("RetailerListActivity"))
				{
					intent=new Intent(context, DistributorMenuActivity.class);
				}
				else if (currentActivity.equalsIgnoreCase("RetailerDetailsActivity"))
				{
					intent=new Intent(context, RetailerListActivity.class);
				}

				//for single current activity like profile
				else if (!currentActivity.equalsIgnoreCase("ManagerMasterActivity") &&
						!currentActivity.equalsIgnoreCase("PriceListMasterActivity") &&
						currentActivity.equalsIgnoreCase("ProfileActivity"))
				{
					// Reached only for ProfileActivity. With no previousActivity extra, Back goes
					// to the menu for the session's user type, and any type other than Retailer or
					// Distributor leaves intent null.
					if (sPreviousActivity==null)
					{
						if(sUserType.equalsIgnoreCase("Retailer"))
						{
							intent=new Intent(context, MainMenuActivity.class);
						}
						else if (sUserType.equalsIgnoreCase("Distributor"))
						{
							intent=new Intent(context, DistributorMenuActivity.class);
						}
					}
					else if (sPreviousActivity.equalsIgnoreCase("MainMenuActivity"))
					{
						intent=new Intent(context, MainMenuActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("OrderBookActivity"))
					{
						intent=new Intent(context, OrderBookActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("OrderHistoryActivity"))
					{
						intent=new Intent(context, OrderHistoryActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("OrderHistoryDetActivity"))
					{
						intent=new Intent(context, OrderHistoryDetActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("ProfileUpdateActivity"))
					{
						intent=new Intent(context, ProfileUpdateActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("DistributorListActivity"))
					{
						intent=new Intent(context, DistributorListActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("DistributorDetailsActivity"))
					{
						intent=new Intent(context, DistributorDetailsActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("EditOrderActivity"))
					{
						intent=new Intent(context, EditOrderActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("DistributorMenuActivity"))
					{
						intent=new Intent(context, DistributorMenuActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("OrderHistoryDisActivity"))
					{
						intent=new Intent(context, OrderHistoryDisActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("OrderHistoryDisDetActivity"))
					{
						intent=new Intent(context, OrderHistoryDisDetActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("ChangeSuppliedQuantityActivity"))
					{
						intent=new Intent(context, ChangeSuppliedQuantityActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("RetailerListActivity"))
					{
						intent=new Intent(context, RetailerListActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("RetailerDetailsActivity"))
					{
						intent=new Intent(context, RetailerDetailsActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("ManagerMasterActivity"))
					{
						intent=new Intent(context, ManagerMasterActivity.class);
					}
					else if (sPreviousActivity.equalsIgnoreCase("PriceListMasterActivity"))
					{
						intent=new Intent(context, PriceListMasterActivity.class);
					}
					// The screen reopens with the extras it was opened with, which Profile handed on.
					if (intent != null)
					{
						intent.putExtras(getIntent());
					}
				}

				// The current screen is finished once the target starts, so the system back key on
				// the target does not come back here.
				if (intent != null)
				{
					startActivity(intent);
					finish();
				}
			}
		});

		//for Floating Home
		btnFloatingHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=null;
				// Home reads the static UserClass.userType, not the sUserType read from the
				// session, and sends Retailer, Distributor and Admin to their own start screens.
				if (UserClass.userType.equalsIgnoreCase("Retailer"))
				{
					intent = new Intent(context, MainMenuActivity.class);
				}
				else if (UserClass.userType.equalsIgnoreCase("Distributor"))
				{
					intent = new Intent(context, DistributorMenuActivity.class);
				}
				else if (UserClass.userType.equalsIgnoreCase("Admin"))
				{
					intent = new Intent(context, PriceListMasterActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});

		//for profile
		txtProfile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(context, ProfileActivity.class);
				// Hands on this screen's extras, for the Profile back branch to reopen it with, and
				// stores the caller's simple class name over them. context must therefore be the
				// activity itself, not an application context.
				intent.putExtras(getIntent());
				// For example, when called from OrderHistoryActivity, previousActivity becomes
				// "OrderHistoryActivity", and the Profile back branch maps that name back to
				// OrderHistoryActivity with the same extras.
				intent.putExtra("previousActivity",context.getClass().getSimpleName());
				startActivity(intent);
				// Unlike Back, Profile always has a target, so this screen is always finished
				// here.
				finish();
			}
		});
	}
	//endregion

	public void logout(final Context context)
	{
		// The dialog is built on this activity; context is used only to remove the session and to
		// build the login intent.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(StringConstant.S_LOGOUT_MSG)
				.setConfirmText("Yes")
				.setCancelText("No")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Choosing No only closes the dialog and leaves the session as it was.
						sDialog.cancel();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.cancel();
						// The session is removed before login opens, and this screen is finished
						// after login starts.
						new SessionManager(context).removeSession(); // remove the session

						Intent intent=new Intent(context,LoginActivity.class);
						startActivity(intent);
						finish();
					}
				})
				.show();
	}

	//region for top menu
	 public void  getTopMenu(final Context context, ImageView imgView)
	{
		// Anchors a popup of the home_menu items to imgView. Picking any item, whatever its id,
		// runs the logout dialog, and returning true marks the click as handled.
		PopupMenu popupMenu = new PopupMenu(context, imgView);
		popupMenu.getMenuInflater().inflate(R.menu.home_menu , popupMenu.getMenu());

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
			logout(context);
			return true;
			}
			}
		);
		popupMenu.show();
	}

	public void getAppLogoClickEvent(final Context context)
	{
		// Needs imgAppLogo in the current layout. A tap opens the app info screen on top and does
		// not finish this one.
		imgAppLogo=(ImageView) findViewById(R.id.imgAppLogo);

		imgAppLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AppInfoActivity.class);
				startActivity(intent);
			}
		});
	}
	//endregion
}
