/*
 * Rebuilds a DownloadTaskExtra from a Parcel through its Parcel constructor and makes typed
 * arrays, as Android's Parcelable contract needs.
 */
package com.talrelor.wall.download.services;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DownloadTaskExtra 的 Parcelable.Creator
 */
final class DownloadTaskExtraCreator implements Parcelable.Creator<DownloadTaskExtra> {

	@Override
	public DownloadTaskExtra createFromParcel(Parcel in) {
		return new DownloadTaskExtra(in);
	}

	@Override
	public DownloadTaskExtra[] newArray(int size) {
		return new DownloadTaskExtra[size];
	}
}
