/*
 * Describes an image to load by URL together with an x and y point, plus an optional default
 * Bitmap.
 */
package com.obbelix.ailearn.lib.common.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageArg implements Serializable {
	private static final long serialVersionUID = -7112723918146170277L;
	private String url;
	private float pointX, pointY;
	/**
	 * Marked transient, so serialization drops it; a deserialized copy returns null here until
	 * setDefaultBitmap is called again.
	 */
	private transient Bitmap defaultBitmap;

	public ImageArg(String url, float pointX, float pointY) {
		super();
		this.url = url;
		this.pointX = pointX;
		this.pointY = pointY;
	}

	public String getUrl() {
		return url;
	}

	public float getPointX() {
		return pointX;
	}

	public float getPointY() {
		return pointY;
	}

	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}
}
