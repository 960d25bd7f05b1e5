/*
 * Posts form parameters to the address in the static httpUrl through one shared Volley queue, then
 * passes the answer body, or an error marker, to a ResponseInterface callback. Callers set httpUrl
 * before each sendRequest, since the request captures it when it is built. A non-cancellable
 * progress dialog is shown while waiting, unless the four-argument overload gets a flag other than
 * "Y", and it is closed after the callback returns. The answer is also copied into the static
 * sResponse, which each finished request overwrites.
 */
package com.lorralix.atulmart.lib;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class RequestClass {

	public static String REQUEST_HOST = "https://rfq.vendor.example/Mart_API/";
	/**
	 * Read when the request is built, so changing it later does not redirect requests already
	 * queued.
	 */
	public static String httpUrl;
	public static String sResponse = "";

	/**
	 * 20000 ms, that is twenty seconds, for the single attempt each request gets.
	 */
	static final int REQUEST_TIMEOUT_MS = 20000;
	/**
	 * Created from whichever Context first reaches getRequestQueue.
	 */
	private static RequestQueue requestQueue;

	public RequestClass() {
	}

	public static void sendRequest(Context mContext, final Map<String,String> params,final ResponseInterface respInterFace)
	{
	    final SweetAlertDialog pDialog = new SweetAlertDialog(mContext,SweetAlertDialog.PROGRESS_TYPE);
	    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
	    pDialog.setTitleText("Please wait...");
	    pDialog.setCancelable(false);
	    pDialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, httpUrl, new Response.Listener<String>()
	    {
			@Override
			public void onResponse(String response)
			{
				sResponse = response;
				respInterFace.getResponse(sResponse);
				pDialog.cancel();
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// A NoConnectionError becomes the StringConstant message, and every other failure,
				// timeouts and server errors included, becomes "-0000". Callers detect failure by
				// comparing the response string with these two values.
				if ((error instanceof NoConnectionError)) {
					sResponse = StringConstant.NO_INTERNET_CONNECTION_MSG;
				} else {
					sResponse = "-0000";
				}
				respInterFace.getResponse(sResponse);
				pDialog.cancel();
			}
		})
	    {
			@Override
			protected Map<String,String> getParams()throws AuthFailureError
			{
				return params;
			}
		};
		// A request with no answer in REQUEST_TIMEOUT_MS fails as "-0000". It is not sent again, so a
		// slow server does not get the same order twice.
		request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, 0,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getRequestQueue(mContext).add(request);
	}

	/**
	 * Same as the three-argument overload, except that the dialog is shown and closed only when
	 * loaderFlag equals "Y" in any case; a null loaderFlag throws before the request is queued.
	 */
	public static void sendRequest(Context mContext, final Map<String,String> params,final ResponseInterface respInterFace,final String loaderFlag)
	{
	    final SweetAlertDialog pDialog = new SweetAlertDialog(mContext,SweetAlertDialog.PROGRESS_TYPE);
	    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
	    pDialog.setTitleText("Please wait...");
	    pDialog.setCancelable(false);
	    if(loaderFlag.equalsIgnoreCase("Y"))
	    	pDialog.show();
	    StringRequest request = new StringRequest(Request.Method.POST, httpUrl, new Response.Listener<String>()
	    {
			@Override
			public void onResponse(String response)
			{
				sResponse = response;
				respInterFace.getResponse(sResponse);
				if(loaderFlag.equalsIgnoreCase("Y"))
					pDialog.cancel();
			}
		},new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if ((error instanceof NoConnectionError)) {
					sResponse = StringConstant.NO_INTERNET_CONNECTION_MSG;
				} else {
					sResponse = "-0000";
				}
				respInterFace.getResponse(sResponse);
				if(loaderFlag.equalsIgnoreCase("Y"))
				pDialog.cancel();
			}
		})
	    {
			@Override
			protected Map<String,String> getParams()throws AuthFailureError
			{
				return params;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getRequestQueue(mContext).add(request);
	}

	/**
	 * One queue, made on first use, serves every request, so its worker threads start only once.
	 */
	private static RequestQueue getRequestQueue(Context mContext)
	{
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(mContext);
		}
		return requestQueue;
	}
}
