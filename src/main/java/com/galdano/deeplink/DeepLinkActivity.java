/*
 * Bridges Android activity events to Unity scripts. Links from VIEW intents and payloads from
 * tapped notifications are sent to the AppsFlyerTrackerCallbacks object through UnitySendMessage
 * after a delay, and permission results are sent as encoded numbers. The static instance set in
 * onCreate is used by the permission helpers and by GCMExtends, so they need onCreate to have run.
 * onResume and onPause keep AppInForeGround current for GCMExtends.
 */
package com.galdano.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

public class DeepLinkActivity extends MessagingUnityPlayerActivity {
	 
	/**
	 * Set in onCreate and never cleared, so it is null until the first onCreate.
	 */
	protected static DeepLinkActivity instance = null;
	protected static final String deeplinkMethod = "OnOpenURL";
	protected static final String LocalNotiMethod = "OnLocalNotificationsReceived";
	protected static final String gameObject = "AppsFlyerTrackerCallbacks";
	/**
	 * The delayed runnables read these fields when they run, not when posted, so a newer value
	 * that arrives within the delay is what gets sent.
	 */
	protected static String deeplink = "";
	protected static String local_context = "";
	protected static final String PermissinGrantedMethod = "OnPermissinGranted";
	/**
	 * Written only by onResume and onPause; GCMExtends reads it to choose the notification channel
	 * and priority.
	 */
	public static boolean AppInForeGround = false;
	public static DeepLinkActivity getInstance() {
		return instance;
	}

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        instance = this;
	        Intent intent = getIntent();
	        Log.d(this.getClass().getName(), "onCreate " + intent.getAction() + " " + intent.getDataString());
	        onDeeplink(getIntent());
	        // A notification tapped after this activity was destroyed starts a new one with its
	        // payload, which is sent on as in onNewIntent.
	        if(intent.getStringExtra("local_context") != null)
	        	onNewIntent(intent);
	 }
	 
	 @Override
	 protected void onNewIntent(Intent intent) {
	        // Intents with a local_context extra come from notification taps; they skip the super
	        // call and the link handling.
	        String lc = intent.getStringExtra("local_context");
	        if(lc == null) {
	        	Log.d(this.getClass().getName(), "onNewIntent " + intent.getDataString());
		        super.onNewIntent(intent);

		        if(intent.getDataString()!=null)
		        	onDeeplink(intent);
	        }
	        else {
	        	Log.d(this.getClass().getName(), "onNewIntent " + lc);
	        	local_context = lc;
	            // The Handler is bound to this thread's looper, so the payload reaches Unity 1000
	            // ms later on the main thread.
	            new Handler().postDelayed(
						new Runnable() {
							public void run() {
								UnityPlayer.UnitySendMessage(gameObject, LocalNotiMethod, local_context);
							}
						},1000);

	        }
	 }
	 
	 protected void onDeeplink(Intent intent){
		 // Only VIEW intents count as links; any other action is ignored.
		 if (Intent.ACTION_VIEW.equals(intent.getAction())) {
		    deeplink = intent.getDataString();	
		    Log.d(this.getClass().getName(), "onDeeplink " + deeplink);  
		    if( deeplink!=null)
		    {
		    	   // Links wait 3000 ms, longer than notification payloads.
		    	   new Handler().postDelayed(
						      new Runnable() {
						        public void run() {
									UnityPlayer.UnitySendMessage(gameObject, deeplinkMethod, deeplink);
						        }
						      },

						      3000);	   
		    }
		 }
	 }
	 
	@Override
	protected void onPause() {
		super.onPause();
		AppInForeGround = false;
		Log.d(this.getClass().getName(),"onPause ");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppInForeGround = true;
		Log.d(this.getClass().getName(),"onResume ");
	}
	
	@Override
	protected void onDestroy() {
		Log.d(this.getClass().getName(),"onDestroy ");
		super.onDestroy();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		Log.i("PermissionGranter","onRequestPermissionsResult " + requestCode);
		// Only the first permission decides the result, sent as a negative code: for request code
		// 5, granted sends -6, denied with a rationale due sends -7, and denied otherwise sends
		// -8. With both arrays empty nothing is sent.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
			UnityPlayer.UnitySendMessage(gameObject, PermissinGrantedMethod, String.valueOf(-requestCode-1));
		else if (permissions.length > 0) {
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
				UnityPlayer.UnitySendMessage(gameObject, PermissinGrantedMethod, String.valueOf(-requestCode-2));
			else
				UnityPlayer.UnitySendMessage(gameObject, PermissinGrantedMethod, String.valueOf(-requestCode-3));
		}
	  	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static void  requestPermission(String PermissionName, int request_code) {
		// Needs instance from onCreate; the answer returns to onRequestPermissionsResult with the
		// same request code.
		ActivityCompat.requestPermissions(instance, new String[]{PermissionName}, request_code);
	}
	public static void  requestPermissions(String PermissionName1,String PermissionName2, int request_code) {
		ActivityCompat.requestPermissions(instance, new String[]{PermissionName1,PermissionName2}, request_code);
	}

	public static void CopyTextToClipboard(Context context, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("data", text));
	}

	public static void CallVibrate(Context context) {
		// Vibrates for 150 ms; from API 26 at amplitude 10 of the 1 to 255 range, before that at
		// default strength.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, 10));
		else
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
	}

	// Opens the given URI in the given package, only if that app is installed and enabled
	public static void OpenExternalApp(String packageName, String uriString) {
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			// getApplicationInfo throws NameNotFoundException for an absent package, which the
			// catch below ignores, so nothing opens.
			if (packageManager.getApplicationInfo(packageName, 0).enabled) {
				Uri uri = Uri.parse(uriString);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage(packageName);
				safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (ActivityNotFoundException e) {
			// The app is installed but has no activity for this URI, so nothing is opened.
		}
	}

	public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		// A null intent is dropped; otherwise BrandSafetyUtils.detectAdClick receives it before
		// the normal startActivity.
		if (intent == null)
			return;
		BrandSafetyUtils.detectAdClick(intent, "com.google.firebase.messaging");
		activity.startActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to DetectTouchUtils first; returning the super result keeps normal
		// dispatch unchanged.
		DetectTouchUtils.activityOnTouch("com.google.firebase.messaging", event);
		return super.dispatchTouchEvent(event);
	}
}
