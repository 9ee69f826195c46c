/*
 * One recognized text line, filled by ImageUploadTask from the text field of one scanInfos entry.
 */
package com.talrelor.ad.model;

/** 图片识别出的一条文字 */
public class ScanInfo {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
