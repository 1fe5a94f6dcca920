/*
 * A Universal Image Loader display step that rounds a loaded bitmap's corners with the radius
 * given at construction and sets the result on the view.
 */
package com.selmerix.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class RoundedBitmapDisplayer implements BitmapDisplayer{
	private int cornerRadius;
	
	public RoundedBitmapDisplayer(int cornerRadius){
		this.cornerRadius = cornerRadius;		
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageAware, LoadedFrom loadedFrom) {
		Bitmap downBitmap = null;
		// A null bitmap skips rounding and sets null, which clears the view.
		if (bitmap !=null) {
			downBitmap = BitmapUtils.toRoundCorner(bitmap, this.cornerRadius);				
		}

		imageAware.setImageBitmap(downBitmap);	
		return downBitmap;
	}

}
