/*
 * Reports whether any network is connected or still connecting.
 */
package com.talrelor.wall.download.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil{

	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager manager=(ConnectivityManager)context.getSystemService
				(Context.CONNECTIVITY_SERVICE);
		// Returns false when the connectivity service or its network list is missing.
		if(manager == null)
			return false;
		NetworkInfo[] infos = manager.getAllNetworkInfo();
		if(infos!=null){
			for(int i=0;i<infos.length;i++){
				if(infos[i].getState()==NetworkInfo.State.CONNECTED
						||infos[i].getState()==NetworkInfo.State.CONNECTING)
					return true;
			}
		}
		return false;
	}
}
