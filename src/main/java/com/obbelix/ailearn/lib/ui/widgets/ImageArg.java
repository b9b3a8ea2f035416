/*
 * Holds an image URL and a point, plus an optional bitmap that lives only in memory. It is
 * Serializable, so it can be passed as a value.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageArg implements Serializable {
	private static final long serialVersionUID = -7112723918146170277L;
	private String url;
	private float pointX;
	private float pointY;
	/**
	 * This field is transient, so it is not written during serialization and is null after the
	 * object is deserialized.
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
