package com.talrelor.ad.task;

import java.util.HashMap;

/** 拍照图片上传 */
public interface ImageUploader {

	/** 提示信息 */
	void showMessage(String message);

	/** 上传图片，params 中 "captrueImagePath" 为图片路径，其余参数随图片一起提交 */
	void upload(HashMap<String, Object> params);
}
