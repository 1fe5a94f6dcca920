/*
 * Fades an image in over 500 ms only the first time its URI finishes loading. A static list of
 * URIs already faded is shared by every listener instance, so later loads of that URI, in any
 * view, show without animation.
 */
package com.selmerix.c.display;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInDisplayListener extends SimpleImageLoadingListener {

    public static List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap skips both the fade and the record, so a failed load still fades on its
		// next success.
		if (loadedImage != null) {
			// The view passed in must be an ImageView, or this cast throws ClassCastException.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImageUris.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImageUris.add(imageUri);
			}
		}
    }
}
