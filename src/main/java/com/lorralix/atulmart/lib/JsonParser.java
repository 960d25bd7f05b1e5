/*
 * Converts the server's JSON text into the app's beans, and into static UserClass fields for the
 * logged-in user. Every parser except userParser expects a JSON array of row objects and reads
 * each value with getString. Numeric fields are turned into numbers with Integer.valueOf or
 * Double.valueOf, and display names go through StringMethod.inItCap. loginParser stores
 * UserClass.userType, which userProfileParser and orderDetailsParser then read to choose which
 * keys to expect, so login must be parsed before those two are called. sendJson parses nothing; it
 * only builds and prints a fixed array.
 */
package com.lorralix.atulmart.lib;

import com.lorralix.atulmart.bean.AppClass;
import com.lorralix.atulmart.bean.CityClass;
import com.lorralix.atulmart.bean.DistributorClass;
import com.lorralix.atulmart.bean.OrderDataClass;
import com.lorralix.atulmart.bean.ProductClass;
import com.lorralix.atulmart.bean.RetailerClass;
import com.lorralix.atulmart.bean.StateClass;
import com.lorralix.atulmart.bean.UserClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns server JSON responses into beans. Every parser catches any exception, prints it and
 * returns whatever it had built by then (loginParser returns false). In the list parsers a bad
 * row ends the loop, so the rows before it are returned and later rows are lost.
 */
public class JsonParser {

	/**
	 * Every method is static, so no instance is needed to parse.
	 */
	public JsonParser() {
	}

	/**
	 * Expects a JSON array of user rows and writes the static UserClass fields; with several rows
	 * the last row wins. Returns false when the response cannot be read so, and then the fields
	 * must not be used: those set before the failing key stay updated while the rest keep their
	 * old values.
	 */
	public static boolean loginParser(String response)
	{
		try
		{
			// Anything other than a JSON array throws here, and the catch below leaves every
			// UserClass field unchanged and returns false.
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				UserClass.userId = Integer.valueOf(jsonObject.getString("USER_ID"));
				UserClass.userName = jsonObject.getString("USER_NAME");
				UserClass.userType = jsonObject.getString("USER_TYPE");
				UserClass.profileFillingStatus = jsonObject.getString("PROFILE_FILLING_STATUS");
			}
			// An empty array reaches here without entering the loop, so it returns true while
			// every UserClass field keeps its old value.
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns OWNER_NAME from the last row, or an empty string when the array is empty or the
	 * response cannot be parsed, so an empty result alone does not mean failure. If a later row
	 * lacks the key, the name from the row before it is returned.
	 */
	public static String ownerNameParser(String response)
	{
		String ownerName = "";
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{ 
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ownerName = jsonObject.getString("OWNER_NAME");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ownerName;
	}

	/**
	 * Builds one DistributorClass per row with its ids, codes and mapped distributor, capitalizing
	 * the distributor and outlet names; contact details and location are not read here.
	 */
	public static List<DistributorClass> associatedDistributorParser(String response)
	{
		List<DistributorClass> distributorList = new ArrayList<DistributorClass>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DistributorClass distributorObj = new DistributorClass();
				// Ids arrive as text and go through Integer.valueOf: "12" gives 12, while "12.0"
				// or "" throws NumberFormatException and ends the loop at this row.
				distributorObj.setDmId(Integer.valueOf(jsonObject.getString("DM_ID")));
				distributorObj.setRmId(Integer.valueOf(jsonObject.getString("RM_ID")));
				distributorObj.setDistributorCode(jsonObject.getString("DISTRIBUTOR_CODE"));
				distributorObj.setDistributorName(StringMethod.inItCap(jsonObject.getString("DISTRIBUTOR_NAME")));
				distributorObj.setMappedDistributor(jsonObject.getString("MAPPED_DISTRIBUTOR"));
				distributorObj.setOutletName(StringMethod.inItCap(jsonObject.getString("OUTLET_NAME")));
				distributorList.add(distributorObj);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return distributorList;
	}

	/**
	 * Returns one capitalized category per row in the server's order; duplicate names are kept,
	 * not merged.
	 */
	public static List<String> productCategoryParser(String response)
	{
		List<String> categoryList = new ArrayList<String>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{   
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				categoryList.add(StringMethod.inItCap(jsonObject.getString("PRODUCT_CATEGORY")));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return categoryList;
	}

	/**
	 * Same shape as productCategoryParser, but reads PRODUCT_SUB_CATEGORY.
	 */
	public static List<String> productSubCategoryParser(String response)
	{
		List<String> prodSubCategoryList = new ArrayList<String>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{   
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				prodSubCategoryList.add(StringMethod.inItCap(jsonObject.getString("PRODUCT_SUB_CATEGORY")));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return prodSubCategoryList;
	}

	/**
	 * Builds one ProductClass per row with id, code, capitalized name and price.
	 */
	public static List<ProductClass> productParser(String response)
	{
		List<ProductClass> productList = new ArrayList<ProductClass>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{   
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ProductClass productObj = new ProductClass();
				productObj.setPmId(Integer.valueOf(jsonObject.getString("PM_ID")));
				productObj.setProductCode(jsonObject.getString("PRODUCT_CODE"));
				productObj.setProductName(StringMethod.inItCap(jsonObject.getString("PRODUCT_NAME")));
				// The price is text parsed with Double.valueOf: "149.50" becomes 149.5, and an
				// empty or non-numeric value throws, dropping this row and every row after it.
				productObj.setNrvPrice(Double.valueOf(jsonObject.getString("NRV_PRICE")));
				productList.add(productObj);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return productList;
	}

	/**
	 * Returns the profile built from the last row, or null when the array is empty or the response
	 * cannot be parsed as an array. Which keys are read depends on UserClass.userType: a retailer
	 * gets a nested RetailerClass, a distributor gets a nested DistributorClass, and any other
	 * type gets only mobile number and email.
	 */
	public static UserClass userProfileParser(String response)
	{
		UserClass userObj = null;
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{   
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// The bean is assigned before its keys are read, so a row that fails midway is
				// still returned, half filled, instead of the previous complete row.
				userObj = new UserClass();
				// If userType is null, this call throws on the first row and the method returns
				// the bean just created with nothing set.
				if(UserClass.userType.equalsIgnoreCase("Retailer"))
				{
					RetailerClass retailerObj = new RetailerClass();
					retailerObj.setRmId(Integer.valueOf(jsonObject.getString("RM_ID")));
					retailerObj.setRetailerCode(jsonObject.getString("RETAILER_CODE"));
					retailerObj.setRetailerName(StringMethod.inItCap(jsonObject.getString("RETAILER_NAME")));
					retailerObj.setOutletName(StringMethod.inItCap(jsonObject.getString("OUTLET_NAME")));
					retailerObj.setCity(StringMethod.inItCap(jsonObject.getString("CITY")));
					retailerObj.setState(StringMethod.inItCap(jsonObject.getString("STATE")));
					retailerObj.setZipCode(jsonObject.getString("ZIPCODE"));
					retailerObj.setGstnNumber(jsonObject.getString("GSTN_NUMBER"));
					retailerObj.setAddress(jsonObject.getString("ADDRESS"));
					userObj.setRetailerClass(retailerObj);
				}
				else if(UserClass.userType.equalsIgnoreCase("Distributor"))
				{
					DistributorClass distributorObj = new DistributorClass();
					distributorObj.setDmId(Integer.valueOf(jsonObject.getString("DM_ID")));
					distributorObj.setDistributorCode(jsonObject.getString("DISTRIBUTOR_CODE"));
					distributorObj.setDistributorName(StringMethod.inItCap(jsonObject.getString("DISTRIBUTOR_NAME")));
					distributorObj.setCity(StringMethod.inItCap(jsonObject.getString("CITY")));
					distributorObj.setState(StringMethod.inItCap(jsonObject.getString("STATE")));
					distributorObj.setZipCode(jsonObject.getString("ZIPCODE"));
					distributorObj.setGstnNumber(jsonObject.getString("GSTN_NUMBER"));
					distributorObj.setAddress(jsonObject.getString("ADDRESS"));
					userObj.setDistributorClass(distributorObj);
				}
				// Both user types share these two keys, so they are read after the type-specific
				// block.
				userObj.setMobileNumber(jsonObject.getString("MOBILE_NUMBER"));
				userObj.setEmailId(jsonObject.getString("EMAIL"));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return userObj;
	}

	/**
	 * Builds one OrderDataClass per row, each row being one order line with its header id, line
	 * id, order number, quantities and total, and with separate product, distributor and retailer
	 * beans attached.
	 */
	public static List<OrderDataClass> orderDetailsParser(String response)
	{
		List<OrderDataClass> orderList = new ArrayList<OrderDataClass>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{  
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				OrderDataClass orderDataObj = new OrderDataClass();
				ProductClass productObj = new ProductClass();
				DistributorClass distributorObj = new DistributorClass();
				RetailerClass retailerObj = new RetailerClass();
				UserClass userObj = new UserClass();

				orderDataObj.setHeaderId(Integer.valueOf(jsonObject.getString("HEADER_ID")));
				orderDataObj.setLineId(Integer.valueOf(jsonObject.getString("LINE_ID")));
				orderDataObj.setOrderNumber(Integer.valueOf(jsonObject.getString("ORDER_NUMBER")));
				orderDataObj.setOrderDate(jsonObject.getString("ORDER_DATE"));
				orderDataObj.setOrderStatus(jsonObject.getString("ORDER_STATUS"));
				orderDataObj.setLineOrderStatus(jsonObject.getString("LINE_ORDER_STATUS"));
				// Quantities and amount are parsed as doubles, so "5" becomes 5.0 and a fractional
				// value such as "2.5" is kept.
				orderDataObj.setRequestQty(Double.valueOf(jsonObject.getString("REQUEST_QUANTITY")));
				orderDataObj.setSuppliedQty(Double.valueOf(jsonObject.getString("SUPPLIED_QUANTITY")));
				orderDataObj.setRemainingQty(Double.valueOf(jsonObject.getString("REMAINING_QUANTITY")));
				orderDataObj.setRejectedQty(Double.valueOf(jsonObject.getString("REJECT_QUANTITY")));
				orderDataObj.setTotalAmount(Double.valueOf(jsonObject.getString("TOTAL_AMOUNT")));
				productObj.setProductName(StringMethod.inItCap(jsonObject.getString("PRODUCT_NAME")));
				distributorObj.setDistributorName(StringMethod.inItCap(jsonObject.getString("DISTRIBUTOR_NAME")));
				distributorObj.setDmId(Integer.valueOf(jsonObject.getString("DM_ID")));
				retailerObj.setOutletName(StringMethod.inItCap(jsonObject.getString("OUTLET_NAME")));
				distributorObj.setRmId(Integer.valueOf(jsonObject.getString("RM_ID")));
				// Contact details, GST number and address describe the other party of the order: a
				// distributor user gets them on the retailer bean, and a retailer user gets them
				// on the distributor bean. For any other userType these five keys are not read, so
				// rows without them still parse, and the UserClass built above is attached to
				// nothing.
				if(UserClass.userType.equalsIgnoreCase("Distributor"))
				{
					userObj.setMobileNumber(jsonObject.getString("MOBILE_NUMBER"));
					userObj.setEmailId(jsonObject.getString("EMAIL"));
					retailerObj.setUserClass(userObj);
					retailerObj.setGstnNumber(jsonObject.getString("GSTN_NUMBER"));
					retailerObj.setAddress(jsonObject.getString("ADDRESS"));
				}
				else if(UserClass.userType.equalsIgnoreCase("Retailer"))
				{
					userObj.setMobileNumber(jsonObject.getString("MOBILE_NUMBER"));
					userObj.setEmailId(jsonObject.getString("EMAIL"));
					distributorObj.setUserClass(userObj);
					distributorObj.setGstnNumber(jsonObject.getString("GSTN_NUMBER"));
					distributorObj.setAddress(jsonObject.getString("ADDRESS"));
				}
				orderDataObj.setDistributorClass(distributorObj);
				orderDataObj.setProductClass(productObj);
				orderDataObj.setRetailerClass(retailerObj);
				orderList.add(orderDataObj);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return orderList;
	}

	/**
	 * Builds one RetailerClass per row with capitalized names, state and city, and with the
	 * retailer's mobile number and email in a nested UserClass.
	 */
	public static List<RetailerClass> associatedRetailerParser(String response)
	{
		List<RetailerClass> retailerList = new ArrayList<RetailerClass>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{   
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				RetailerClass retailerObj = new RetailerClass();
				UserClass userObj = new UserClass();
				retailerObj.setRmId(Integer.valueOf(jsonObject.getString("RM_ID")));
				retailerObj.setOutletName(StringMethod.inItCap(jsonObject.getString("OUTLET_NAME")));
				retailerObj.setRetailerName(StringMethod.inItCap(jsonObject.getString("RETAILER_NAME")));
				retailerObj.setState(StringMethod.inItCap(jsonObject.getString("STATE")));
				retailerObj.setCity(StringMethod.inItCap(jsonObject.getString("CITY")));
				retailerObj.setZipCode(jsonObject.getString("ZIPCODE"));
				retailerObj.setGstnNumber(jsonObject.getString("GSTN_NUMBER"));
				retailerObj.setAddress(jsonObject.getString("ADDRESS"));
				userObj.setMobileNumber(jsonObject.getString("MOBILE_NUMBER"));
				userObj.setEmailId(jsonObject.getString("EMAIL"));
				retailerObj.setUserClass(userObj);
				retailerList.add(retailerObj);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return retailerList;
	}

	/**
	 * Maps each row's STATEID and STATENAME to a StateClass, capitalizing the name.
	 */
	public static List<StateClass> stateParser(String response)
	{
		List<StateClass> stateList = new ArrayList<StateClass>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{   
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				StateClass stateObj = new StateClass();
				stateObj.setStateId(Integer.valueOf(jsonObject.getString("STATEID")));
				stateObj.setStateName(StringMethod.inItCap(jsonObject.getString("STATENAME")));
				stateList.add(stateObj);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return stateList;
	}

	/**
	 * City beans are filled from the DISTRICTID and DISTRICTNAME keys, with the name capitalized.
	 */
	public static List<CityClass> cityParser(String response)
	{
		List<CityClass> cityList = new ArrayList<CityClass>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{   
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CityClass cityObj = new CityClass();
				cityObj.setCityId(Integer.valueOf(jsonObject.getString("DISTRICTID")));
				cityObj.setCityName(StringMethod.inItCap(jsonObject.getString("DISTRICTNAME")));
				cityList.add(cityObj);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return cityList;
	}

	/**
	 * Unlike associatedDistributorParser, this also reads GST number, address, location and
	 * contact details; state and city are kept as sent, without inItCap, while the distributor
	 * name is capitalized.
	 */
	public static List<DistributorClass> associatedDistributorDetParser(String response)
	{
		List<DistributorClass> distributorList = new ArrayList<DistributorClass>();
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DistributorClass distributorObj = new DistributorClass();
				UserClass userObj = new UserClass();
				distributorObj.setDmId(Integer.valueOf(jsonObject.getString("DM_ID")));
				distributorObj.setRmId(Integer.valueOf(jsonObject.getString("RM_ID")));
				distributorObj.setDistributorCode(jsonObject.getString("DISTRIBUTOR_CODE"));
				distributorObj.setDistributorName(StringMethod.inItCap(jsonObject.getString("DISTRIBUTOR_NAME")));
				distributorObj.setGstnNumber(jsonObject.getString("GSTN_NUMBER"));
				distributorObj.setAddress(jsonObject.getString("ADDRESS"));
				distributorObj.setState(jsonObject.getString("STATE"));
				distributorObj.setCity(jsonObject.getString("CITY"));
				distributorObj.setZipCode(jsonObject.getString("ZIPCODE"));
				userObj.setMobileNumber(jsonObject.getString("MOBILE_NUMBER"));
				userObj.setEmailId(jsonObject.getString("EMAIL"));
				distributorObj.setUserClass(userObj);
				distributorList.add(distributorObj);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return distributorList;
	}

	/**
	 * Returns the invoice of the last row, or null when the array is empty or the response cannot
	 * be parsed. As in userProfileParser, the bean is made before its keys are read, so a failing
	 * row is returned half filled. The amount stays a string.
	 */
	public static DistributorClass invoiceDetailsParser(String response)
	{
		DistributorClass distributorObj = null;
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				distributorObj = new DistributorClass();
				distributorObj.setInvoiceNumber(jsonObject.getString("INVOICE_NUMBER"));
				distributorObj.setInvoiceDate(jsonObject.getString("INVOICE_DATE"));
				distributorObj.setInvoiceAmount(jsonObject.getString("INVOICE_AMOUNT"));
				distributorObj.setAttachment(jsonObject.getString("INVOICE_ATTACHMENT"));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return distributorObj;
	}

	/**
	 * Returns null only when the response is not a JSON array; an empty array yields an AppClass
	 * with nothing set.
	 */
	public static AppClass appVersionParser(String response)
	{
		AppClass appObj = null;
		try
		{
			JSONArray jsonArray = new JSONArray(response);
			// One bean is reused for all rows, so each row overwrites the previous one, and a row
			// that fails midway leaves fields from two different rows mixed.
			appObj = new AppClass();
			for(int i=0;i<jsonArray.length();i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				appObj.setAppVersionCode(jsonObject.getString("APP_VERSION_CODE"));
				appObj.setAppVersionName(jsonObject.getString("APP_VERSION_NAME"));
				appObj.setForceUpdate(jsonObject.getString("FORCE_UPDATE"));
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return appObj;
	}

	/**
	 * Expects a single JSON object, not an array, and stores userId and mobileNumber in the static
	 * UserClass fields. It returns nothing, so the caller cannot tell whether the fields were
	 * updated.
	 */
	public static void userParser(String response)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			// This getString runs first, so a missing userId throws before any field changes.
			System.out.println("userId : "+jsonObject.getString("userId"));
			// A non-numeric userId fails here and leaves both fields unchanged; a missing
			// mobileNumber fails after userId has already been replaced.
			UserClass.userId = Integer.valueOf(jsonObject.getString("userId"));
			UserClass.sMobileNumber = jsonObject.getString("mobileNumber");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fixed two-element array of name and division objects and prints its JSON text to
	 * standard output; nothing is sent or returned.
	 */
	public static void sendJson()
	{
		JSONArray arr = new JSONArray();
		try
		{
			JSONObject ob = new JSONObject();
			ob.put("name", "123");
			ob.put("division", "1");
			arr.put(ob);
			JSONObject ob1 = new JSONObject();
			ob1.put("name", "1234");
			ob1.put("division", "1");
			arr.put(ob1);
			System.out.println("json output : "+arr.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
