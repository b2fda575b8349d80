/*
 * Bridges Google Play in-app billing to native game code: purchases, restores and price lookups
 * end in JNI callbacks that carry a product number and a status. The constructor must run first,
 * since it creates the shared IabHelper and fills the static maps that translate between product
 * numbers 1 to 4 and SKU strings. Buy and RestorePurchases post their work to the UI thread. Each
 * recognised bought or owned SKU is consumed at once and reported with status 3. GetAllPrices
 * fills the price map that GetLocalePrice reads.
 */
package com.talvodor.game.bubble.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import bubble.shooter.trouble.BubbleActivity;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchases
{
	public static void RestorePurchases()
	{
		BubbleActivity._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// If the helper was never created the restore does nothing, and a failed query is
				// ignored without any callback.
				if (mHelper != null)
					mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener(){

						public void onQueryInventoryFinished(
								IabResult result, Inventory inv) {
							if (result.isFailure())
							{

							}
							else
							{
								for (String curr_item : items.values())
								{
									// Every SKU still owned is consumed and reported as if newly
									// bought, e.g. an owned "bombpack3" maps back through
									// reverseItems to 3 and produces callBackPurchaseSuccess(3,
									// 3).
									boolean curr_pur = (inv.getPurchase(curr_item) != null);

									if (curr_pur == true)
									{

										mHelper.consumeAsync(inv.getPurchase(curr_item), null);
										int id = reverseItems.get(curr_item);
										callBackPurchaseSuccess(id, 3);
									}
								}
							}}});
			}
		});
	}

	/**
	 * Accepts a purchase only when its payload equals the literal that Buy sends, so the two
	 * strings must be changed together.
	 */
	static boolean verifyDeveloperPayload(Purchase p)
	{
		String payload = p.getDeveloperPayload();



		return (payload.equals("YOUR_DEVELOPER_PAYLOAD"));
	}
	/**
	 * Called by IabHelper when the purchase flow ends. Failures report product 0 with status 2 or
	 * 1, and a payload mismatch reports status 2. A SKU in items is consumed and reported with its
	 * product number and status 3; any other SKU gets no callback.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{

			if (result.isFailure())
			{
				BubbleActivity._activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// -1005: purchase cancelled by the user
						if (result.getResponse() == -1005)
							callBackPurchaseSuccess(0, 2);
						else
							callBackPurchaseSuccess(0, 1);
					}
				});
				return;
			}

			else if (verifyDeveloperPayload(purchase) == false)
			{
				BubbleActivity._activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callBackPurchaseSuccess(0, 2);
					}
				});
				return;
			}
			else if (items.containsValue(purchase.getSku()))
			{
				BubbleActivity._activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mHelper.consumeAsync(purchase, null);
						int prod = reverseItems.get(purchase.getSku());
						callBackPurchaseSuccess(prod, 3);
					}
				});
			}
		}
	};
	/**
	 * Implemented in native code; the Java wrappers below only move the call onto the UI thread.
	 */
	public static native void callBackPurchaseSuccess(int prod, int status);
	public void CallBackPurchaseSuccess(final int prod, final int status)
	{
		BubbleActivity._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callBackPurchaseSuccess(prod, status);
			}
		});
	}
	public static native void callBackPurchaseFailed();
	public void CallBackPurchaseFailed()
	{
		BubbleActivity._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callBackPurchaseFailed();
			}
		});
	}
	/**
	 * Request code handed to launchPurchaseFlow to tag the purchase activity's result.
	 */
	static private final int RC_REQUEST = 10001;
	public static void Buy(final int item)
	{
		BubbleActivity._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String payload = "YOUR_DEVELOPER_PAYLOAD";
				if (mHelper != null)
				{
					try
					{
						// Without a connected Games client a toast is shown and status 2 is
						// reported, but execution still reaches the launch below.
						if ( (BubbleActivity._activity.mGoogleApiClient == null) ||  (BubbleActivity._activity.mGoogleApiClient.isConnected() == false))
						{
							Context context = BubbleActivity._activity.getApplicationContext();

							CharSequence text = "You haven't logged in to Google Play Store app on your device";

							int duration = Toast.LENGTH_SHORT;

							Toast toast = Toast.makeText(context, text, duration);
							toast.show();

							callBackPurchaseSuccess(0, 2);
						}

					if (mHelper != null && BubbleActivity._activity != null && mPurchaseFinishedListener != null)
						mHelper.launchPurchaseFlow(BubbleActivity._activity, items.get(item), RC_REQUEST,mPurchaseFinishedListener, payload);
					}
					catch (IllegalStateException ex)
					{

					}
				}
			}
		});



	}
	
	/**
	 * Created by the constructor and null until then, in which case Buy and RestorePurchases do
	 * nothing.
	 */
	public static IabHelper mHelper;
	/**
	 * items and reverseItems must stay exact inverses: the callbacks unbox reverseItems.get of a
	 * SKU into an int, so a SKU missing there would throw.
	 */
	public static HashMap<Integer, String> items;
	
	public static HashMap<String, Integer> reverseItems;
	
	/**
	 * Maps product number to the store's formatted price string and is filled only by
	 * GetAllPrices.
	 */
	public static HashMap<Integer, String> prices;
	
	 public InAppPurchases ()
     {
        
      
        
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Create the helper, passing it our context and the public key to verify signatures with
                mHelper = new IabHelper(BubbleActivity._activity, base64EncodedPublicKey);

        // Debug logging off
                mHelper.enableDebugLogging(false);
                mHelper.startSetup(new SetupFinishedListener());

           
            FillConstDict();
            

        }
	 
	 private void FillConstDict()
	 {		
		 items = new HashMap<Integer, String>();
		 
		 items.put(1,"bombpack1");
		 items.put(2,"bombpack2");
		 items.put(3,"bombpack3");
		 items.put(4,"bombpack4");
		
		 
		 reverseItems = new HashMap<String, Integer>();
		 
		 reverseItems.put("bombpack1", 1);
		 reverseItems.put("bombpack2", 2);
		 reverseItems.put("bombpack3", 3);
		 reverseItems.put("bombpack4", 4);
		
		 
		 prices = new HashMap<Integer, String>();
	 }
	 public class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
		 /**
		  * A failed setup is not acted on, and mHelper keeps the helper either way.
		  */
		 @Override public void onIabSetupFinished(IabResult result) {
		 if (!result.isSuccess()) {
		 }
	 }
	 }
	 /**
	  * Queries the billing service synchronously for every SKU in items and stores each returned
	  * price under its product number.
	  */
	 public void GetAllPrices()
	 {
		 ArrayList<String> skus = new ArrayList<String>();
		 for (int curr_id : items.keySet())
		 {
			 String sku = items.get(curr_id);
			 skus.add(sku);
		 
		 }
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skus); 
	 	
		try
		{
		// Billing API version 3 request for in-app products; the call blocks on the remote
		// service, and a RemoteException leaves prices unchanged.
		Bundle skuDetails = BubbleActivity.mService.getSkuDetails(3,
				   "bubbles.android", "inapp", querySkus);
		
		 int response = skuDetails.getInt("RESPONSE_CODE");
		
		   // Only response code 0 is treated as success; any other code leaves prices untouched.
		   if (response == 0) {
			   ArrayList<String> responseList
		      = skuDetails.getStringArrayList("DETAILS_LIST");
		
		   for (String thisResponse : responseList) {
		 
		      JSONObject object = null;
			try
		      {
				object = new JSONObject(thisResponse);
			      String sku = object.getString("productId");
			      String price = object.getString("price");
			      
			      // The productId is translated back, so "bombpack2" is stored under key 2; an
			      // entry missing productId or price is skipped after its stack trace is printed.
			      prices.put(reverseItems.get(sku), price);
		      }
		      catch (JSONException e)
		      {
				e.printStackTrace();
		      }
		   }
	 }
	 }
		catch (RemoteException e)
		{
				e.printStackTrace();
		}
	
	 }
	 
	 public static String GetLocalePrice(int prod)
	 {
		 String retVal = "";
		 // Returns an empty string for any product whose price has not been fetched.
		 if ((prices.containsKey(prod)))
		 {
			 retVal = prices.get(prod);
		 }
		 return retVal;
	 }
}
