/*
 * Configures Universal Image Loader. Two factories build DisplayImageOptions, one plain and one
 * with rounded corners, and initImageLoader builds the global ImageLoaderConfiguration, using the
 * plain options with a placeholder as its default. initImageLoader must run before
 * ImageLoader.getInstance() displays anything, because the library refuses to load images before
 * it is initialised.
 */
package com.selmerix.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nanchangyoulu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class ImageLoaderHelper {
    /**
     * 生成DisplayImageOptions
     * 打开内存缓存、磁盘缓存，使用RGB_565解码
     * @param showPlaceholder 是否设置默认图片(nophotos)
     * @return
     */
    public static DisplayImageOptions createDefaultDisplayOptions(boolean showPlaceholder){

        // EXACTLY decodes the image scaled down to the target view size, which uses less memory
        // than a full-size bitmap.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		    .imageScaleType(ImageScaleType.EXACTLY)//设置图片的缩放类型
			;
		// The same drawable serves while loading, for an empty URI and on failure. With false, no
		// placeholder is configured for any of the three cases.
		if (showPlaceholder) {
			builder.showStubImage(R.drawable.nophotos);
			builder.showImageForEmptyUri(R.drawable.nophotos);
			builder.showImageOnFail(R.drawable.nophotos);			
		}
		    // Builder methods change the builder itself, so this chain's return value can be
		    // ignored. RGB_565 uses 2 bytes per pixel, half of ARGB_8888, but has no alpha
		    // channel.
		    builder.cacheInMemory(true)//打开内存缓存
		    .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565);//设置图片的解码类型
   	    return builder.build();
    }
    
    /**
     * Uses the same settings as createDefaultDisplayOptions plus a displayer that rounds corners
     * by cornerRadius; keep the two in step when changing either.
     */
    public static DisplayImageOptions createRoundedDisplayOptions(int cornerRadius,boolean showPlaceholder){

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		    .imageScaleType(ImageScaleType.EXACTLY)//设置图片的缩放类型
			;
		if (showPlaceholder) {
			builder.showStubImage(R.drawable.nophotos);
			builder.showImageForEmptyUri(R.drawable.nophotos);
			builder.showImageOnFail(R.drawable.nophotos);			
		}
		    builder.cacheInMemory(true)//打开内存缓存
		    .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
			.displayer(new RoundedBitmapDisplayer(cornerRadius));//以圆角的形式显示图片
   	    return builder.build();
    }
    
	public static void initImageLoader(Context context,String imageCacheName){
	    //SD卡缓存目录
	    File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, imageCacheName);

		//全局配置ImageLoaderConfiguration
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context)
	        .threadPriority(3)//设置线程的优先级
			.threadPoolSize(5)//设置显示图片的线程数量
			.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())//定义内存缓存
			.memoryCacheExtraOptions(480, 800) //设置内存缓存图片的大小
			.discCacheFileCount(200)
	        .denyCacheImageMultipleSizesInMemory()
	        .discCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache(cacheDir))//定义本地缓存（SD卡缓存）
	        .discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())//URL生成文件名的规则
	        .imageDownloader(new BaseImageDownloader(context, 10*1000, 60*1000))//自定义下载器
	        .defaultDisplayImageOptions(createDefaultDisplayOptions(true));//默认的DisplayOptions
        ImageLoaderConfiguration configuration = configBuilder.build();
        ImageLoader.getInstance().init(configuration);
	}

}
