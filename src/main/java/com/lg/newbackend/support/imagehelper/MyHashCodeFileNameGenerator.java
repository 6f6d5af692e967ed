/*
 * Derives a cache file name from an image URI by hashing an adjusted URL.
 */
package com.lg.newbackend.support.imagehelper;

import com.lg.newbackend.support.utility.ImageUtility;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class MyHashCodeFileNameGenerator extends HashCodeFileNameGenerator{
	
	public MyHashCodeFileNameGenerator() {
		super();
	}
	
	@Override
	public String generate(String imageUri) {
		// The name depends on the URL getImageUrl returns, not the raw URI.
		String newImageUri=ImageUtility.getImageUrl(imageUri);
		return super.generate(newImageUri);
	}

}
