/*
 * Filled by ImageUploadTask. On success code and message come from the server and data holds
 * scanInfos; on failure code is -1, message is the upload failure text, and data is empty.
 */
package com.talrelor.ad.task;

import java.util.HashMap;

/** 图片识别结果：data 中 "scanInfos" 为 ArrayList<ScanInfo> */
public final class ScanResponse {
	public int code;
	public String message;
	public HashMap<String, Object> data = new HashMap<String, Object>();
}
