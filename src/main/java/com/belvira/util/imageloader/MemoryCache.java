/*
 * Caches bitmaps in memory by string id through a synchronized map of soft references. Entries can
 * vanish when the garbage collector reclaims the bitmaps, so get may return null even after a put.
 */
package com.belvira.util.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
	private Map<String, SoftReference<Bitmap>> mCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public Bitmap get(String id){
		Bitmap bitmap;
		// Returns null both for an unknown id and for an entry whose bitmap has been collected.
		if(!mCache.containsKey(id)) {
			bitmap = null;
		}
		else {
			SoftReference<Bitmap> ref = mCache.get(id);
			// clear() on another thread may have dropped the entry since containsKey.
			bitmap = (ref == null) ? null : ref.get();
		}
		return bitmap;
	}

	public void put(String id, Bitmap bitmap) {
		// A put for an existing id replaces the previous reference.
		mCache.put(id, new SoftReference<Bitmap>(bitmap));
    }

	public void clear() {
        mCache.clear();
    }
}
