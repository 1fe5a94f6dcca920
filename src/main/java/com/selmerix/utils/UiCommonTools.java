/*
 * View utilities: configure and show a BadgeView from enum options, convert sizes in several units
 * to pixels, and adjust margins, image height and window alpha in place. Each mutator edits the
 * existing layout or window parameters and reapplies them.
 */
package com.selmerix.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selmerix.widgets.BadgeView;

public class UiCommonTools {
	
	/**设置按钮提示信息的五种位置*/
	public static enum BadgeViewPosition{
		/**左上*/
		 POSITION_TOP_LEFT,
		 /**右上*/
		 POSITION_TOP_RIGHT,
		 /**左下*/
		 POSITION_BOTTOM_LEFT,
		 /**右下*/
		 POSITION_BOTTOM_RIGHT,
		 /**中间*/
		 POSITION_CENTER; 	
	}
	
	/**按钮提示信息的显示类型*/
	public static enum BadgeViewShowType{
		/**状态切换*/
		toggle,
		/**显示*/
		show,
		/**隐藏*/
		hide;
		
	}
	
	/**
	 * 按钮提示信息
	 * @param v
	 * @param text
	 * @param badge
	 * @param Position
	 * @param textColor
	 * @param backgroundColor
	 * @param textSize
	 * @param marginLeft
	 * @param marginTop
	 * @param type
	 */
	public static void setBadge(View v,String text,BadgeView badge,BadgeViewPosition Position,int textColor,int backgroundColor,int textSize,int marginLeft,int marginTop,BadgeViewShowType type){
	    badge.setText(text);
	    // The five positions map to codes 1 to 5 in declaration order; the number is what
	    // BadgeView receives.
	    if(Position.equals(BadgeViewPosition.POSITION_TOP_LEFT))badge.setBadgePosition(1);
	    if(Position.equals(BadgeViewPosition.POSITION_TOP_RIGHT))badge.setBadgePosition(2);
		if(Position.equals(BadgeViewPosition.POSITION_BOTTOM_LEFT))badge.setBadgePosition(3);
		if(Position.equals(BadgeViewPosition.POSITION_BOTTOM_RIGHT))badge.setBadgePosition(4); 
		if(Position.equals(BadgeViewPosition.POSITION_CENTER))badge.setBadgePosition(5); 
	    
		badge.setTextColor(textColor);//文本色
	    badge.setBadgeBackgroundColor(backgroundColor);
	    badge.setTextSize(textSize);
	    badge.setBadgeMargin(marginLeft, marginTop);
	    
	    // Show, hide or toggle runs last, after all the styling above has been applied.
	    if(type.equals(BadgeViewShowType.show))badge.show();
	    if(type.equals(BadgeViewShowType.hide))badge.hide();
	    if(type.equals(BadgeViewShowType.toggle))badge.toggle();
	    	
	}
	
	
	/**
	 * 转换单位
	 * @param unit 
	 * @param size 
	 * @param metrics 
	 */
	 public static float convertUnit(int unit, float size, DisplayMetrics metrics) {  
	        // Unit codes: 1 pixels, 2 dp, 3 sp, 4 points, 5 inches, 6 millimetres; any other code
	        // returns 0.
	        switch(unit){  
	        case 1:// PX:像素  
	            return size;  
	        case 2:// DIP是设备独立像素  
	                                            // 它转为具体的dpi，那dpi又根据应用运行的设备的density变动  
	            
	            System.out.println("metrics.density："+metrics.density+" metrics.scaledDensity:"+metrics.scaledDensity);
	            
	            // For example, 10dp at density 2.0 gives 20px.
	            return size * metrics.density;  
	        case 3:  
	            // Scaled pixels use scaledDensity, which also reflects the user's font size
	            // setting.
	            return size * metrics.scaledDensity;  
	        case 4:// PT（point）指“点”,1/72英寸  
	            // Physical units go through xdpi, the horizontal dots per inch; 72pt is one inch,
	            // so 72pt at xdpi 320 gives 320px.
	            return size * metrics.xdpi * (1.0f / 72);  
	        case 5:// IN（inch）指“英寸”  
	            return size * metrics.xdpi;  
	        case 6:// MM（millimeter）指“毫米”  
	            // 25.4mm is one inch, so it gives exactly xdpi pixels.
	            return size * metrics.xdpi * (1.0f / 25.4f);  
	        }  
	        return 0;  
	    }
	 
	 /**
	  * 设置视图的外边距
	  * @param view 
	  * @param left 
	  * @param top 
	  * @param right 
	  * @param bottom 
	  */
	 public static void setMargins(View view, int left, int top, int right, int bottom) {		 
		// Views whose params lack margins are left unchanged; requestLayout makes the edited
		// margins take effect.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top,
					right, bottom);
			view.requestLayout();
		}
	 }
	 
	 /**
	  * 令ImageView设置一个新的高度
	  * @param imageView 
	  * @param height 
	  */
	 public static void setImageViewHeight(ImageView imageView, int height) {
	      ViewGroup.LayoutParams para = imageView.getLayoutParams();
	      // Only the height changes, and the view must already have layout params; setLayoutParams
	      // triggers the relayout.
	      para.height = height;
	      
	      imageView.setLayoutParams(para);
	     }
	 
	 /**
	  * 设置窗口透明度
	  * @param alpha 
	  * @param context 
	  */
	     public static void setWindowAlpha(float alpha,Activity context){
	    	 WindowManager.LayoutParams lp = context.getWindow().getAttributes();  
	         // alpha applies to the whole window, from 0 (transparent) to 1 (opaque).
	         lp.alpha = alpha;  
	         context.getWindow().setAttributes(lp);  
	     }
	     
    	
	
}
