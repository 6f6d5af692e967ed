/*
 * Builds Universal Image Loader display options for the app's kinds of image views and gives out
 * the shared ImageLoader, setting it up on first use. Each create method returns a fresh,
 * immutable options object naming the fallback drawables, caching and bitmap format for one kind
 * of view. getImageLoader must run before any display call so the singleton has a configuration.
 * The avatar helpers join the two: they take the loader and show a URL with avatar options.
 */
package com.lg.newbackend.support.imagehelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.learninggenie.publicmodel.widget.view.CircleImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

public class ImageLoaderUtil {
	/**
	 * The same drawable covers an empty URI and a failed load; RGB_565 uses 2 bytes per pixel
	 * instead of the 4 of ARGB_8888.
	 */
	public static DisplayImageOptions createListPicDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions createAvatarDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.avata_defaults)
				.showImageOnFail(R.drawable.avata_defaults).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions createChatImageDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ease_default_image)
				.showImageOnFail(R.drawable.ease_default_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Differs from createAvatarDisplayImageOptions only in ARGB_8888, which keeps transparency at
	 * twice the memory: a 100x100 avatar takes 40,000 bytes instead of 20,000.
	 */
	public static DisplayImageOptions createStudentFragmentAvatarDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.avata_defaults)
				.showImageOnFail(R.drawable.avata_defaults).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	public static DisplayImageOptions createDomainDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ssd_blue)
				.showImageOnFail(R.drawable.ssd_blue).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Disk caching is off, so an image evicted from memory is decoded again from its source; a
	 * placeholder shows while loading.
	 */
	public static DisplayImageOptions createAlbumDisplayImageOptions() {

		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageOnFail(R.drawable.default_image)
				.showImageOnLoading(R.drawable.default_image)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * No memory caching, so large pages don't fill the memory cache; the view is cleared first so
	 * a recycled page never shows its old image, and EXACTLY scales the decode to the target size.
	 */
	public static DisplayImageOptions createViewPagerLargeDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions createSchoolDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.school_item_default)
				.showImageForEmptyUri(R.drawable.school_item_default)
				.showImageOnFail(R.drawable.school_item_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions createGridDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Lazy setup: the first call configures the singleton with the application context, later
	 * calls return it as is. Calling ImageLoader.getInstance() directly can give an unconfigured
	 * loader.
	 */
	public static ImageLoader getImageLoader() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
			initImageLoader(GlobalApplication.getInstance(), imageLoader);
		return imageLoader;
	}

	/**
	 * Priority NORM_PRIORITY - 2 is 3, below normal threads. The memory cache keeps one size per
	 * URI. LIFO loads the newest requests first, which favours rows just scrolled into view. The
	 * disk limit is 500 * 1024 * 1024 = 524,288,000 bytes.
	 */
	private static void initImageLoader(Context context, ImageLoader imageLoader) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new MyHashCodeFileNameGenerator())
				.diskCache(
						new UnlimitedDiskCache(new File(
								GlobalConstant.ACTIVITY_IMAGECACHE_PATH)))
				.diskCacheFileCount(500)
				.diskCacheSize(500 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		imageLoader.init(config);
	}

	/**
	 * Shows an avatar, or the default avatar drawable for an empty URI or a failed load.
	 */
	public static void disPlayAvaterImageView(ImageView avaterImageView,
			String url) {
		ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
		imageLoader.displayImage(url, avaterImageView,
				ImageLoaderUtil.createAvatarDisplayImageOptions());
	}
	
	/**
	 * Same behaviour for CircleImageView; the compiler picks this overload when the argument's
	 * static type is CircleImageView.
	 */
	public static void disPlayAvaterImageView(CircleImageView avaterImageView,
			String url) {
		ImageLoader imageLoader = ImageLoaderUtil.getImageLoader();
		imageLoader.displayImage(url, avaterImageView,
				ImageLoaderUtil.createAvatarDisplayImageOptions());
	}

	/**
	 * The logo drawable fills the view while loading and on failure; no empty-URI image is set.
	 */
	public static DisplayImageOptions createSchoolImageDisplayImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnFail(R.drawable.plg_logo)
				.showImageOnLoading(R.drawable.plg_logo).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
	}
}
