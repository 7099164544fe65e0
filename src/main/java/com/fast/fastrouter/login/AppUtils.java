/*
 * Static helpers that wrap Android system services and package data for the login package: opening
 * a link, showing or hiding the action bar, network and Wi-Fi checks, the device MAC, the app's
 * version and whether it is in the foreground. Each method takes a Context or Activity and returns
 * early with false, null or 0 when it is null. No state is kept between calls, so the helpers can
 * be called from any class in any order.
 */
package com.fast.fastrouter.login;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.fast.fastrouter.R;

import java.util.List;

public class AppUtils {
	
	public static void openUrl(Activity context, String inURL) {
        if (inURL == null || context == null) {
            return;
        }
        if (!inURL.startsWith("http")) {
            inURL = "http://" + inURL;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
        // Any failure, such as no app able to handle the view intent, is swallowed and the call
        // does nothing. The slide animation runs only after the activity started successfully.
        try {
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Throwable e) { }
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setActionBarVisible(Activity context, boolean visible) {
        if (null == context) { return; }
        // For activities of type android.support.v7.a.f, the object returned by f() is used,
        // calling d() when visible is true and e() otherwise. Other activities use the platform
        // getActionBar(). In both branches a null bar means nothing happens.
        if (context instanceof android.support.v7.a.f) {
            android.support.v7.a.a bar = ((android.support.v7.a.f) context).f();
            if(null != bar)
                if (visible) {
                    bar.d();
                } else {
                    bar.e();
                }
        } else {
            ActionBar bar = context.getActionBar();
            if(null != bar)
                if (visible) {
                    bar.show();
                } else {
                    bar.hide();
                }
        }
    }
	
	public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
	
	public static boolean isWifiConnected(Context context){
		boolean ret = false;
		if(null == context)
			return ret;
		ConnectivityManager manager = (ConnectivityManager) 
				context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Looks only at the Wi-Fi network entry, so traffic over another network type does not
		// count. A null info gives false.
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(null != info){
			ret = info.isConnected();
		}
		return ret;
	}
	
	public static boolean isNetworkConnected(Context context){
		boolean ret = false;
		if(null == context)
			return ret;
		ConnectivityManager manager = (ConnectivityManager)
				context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Unlike isWifiConnected, this asks for the active network of any type. With no active
		// network the info is null and the result is false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if(null != info){
			ret = info.isConnected();
		}
		return ret;
	}
	
	public static String getPhoneWebUrl(Context context){
		String ret = null;
		if(null == context)
			return ret;
		ret = context.getString(R.string.phone_web_url);
		return ret;
	}
	
	public static String getMacAddress(Context context){
		String ret = null;
		if(null == context)
			return ret;
		WifiManager wifiMgr = (WifiManager) 
    			context.getSystemService(Activity.WIFI_SERVICE);
    	WifiInfo info = wifiMgr.getConnectionInfo();
    	if(null != info){
    		ret = info.getMacAddress();
    	}
	 	return ret;
	}
	
	public static int getVersionCode(Context context){
    	int ret = 0;
    	if(null == context)
    		return ret;
    	try {
    	    // Reads this app's own package info. If the lookup fails, the result stays 0 here and
    	    // null in getVersionName. CrashHandler writes both values into its reports.
    	    ret = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
    	return ret;
    }
    
    public static String getVersionName(Context context){
    	String ret = null;
    	if(null == context)
    		return ret;
    	try {
    	    ret = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
    	return ret;
    }
    
    public static boolean isAppInForeground(final Context context){
    	boolean ret = false;
    	if(null == context)
    		return ret;
    	ActivityManager am = (ActivityManager)context
    			.getSystemService(Context.ACTIVITY_SERVICE);
    	// Processes are matched by the app's uid, and the loop stops at the first match, so only
    	// that process's importance decides the result. With no matching entry the result stays
    	// false.
    	int uid = context.getApplicationInfo().uid;
    	List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    	for(ActivityManager.RunningAppProcessInfo processInfo : processes){
    		if(processInfo.uid == uid){
    			ret = processInfo.importance ==
    					ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    			break;
    		}
    	}
    	return ret;
    }
}
