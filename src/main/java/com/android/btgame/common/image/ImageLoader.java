package com.android.btgame.common.image;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;

import java.io.File;

/**
 * Fetches image files into a cache folder through android-query.
 */
public class ImageLoader {
	private AQuery aq;

	public ImageLoader(Context context) {
		aq = new AQuery(context);
	}

	public AQuery getAQuery() {
		return aq;
	}

	/**
	 * Hands back the cached file of url in cacheFilePath (android-query's cache folder when it is
	 * empty), downloading it first when it is not there; the file is null when the download fails.
	 */
	public void load(String url, String cacheFilePath, final OnFileLoadListener listener) {
		File dir = cacheFilePath == null || cacheFilePath.length() == 0
				? AQUtility.getCacheDir(aq.getContext()) : new File(cacheFilePath);
		// The file name inside dir is derived from url, so the same url always maps to the same
		// file.
		File target = AQUtility.getCacheFile(dir, url);
		// A hit is handed back at once, on the caller's thread.
		if (target.exists()) {
			listener.onFileLoaded(target);
			return;
		}
		// The folder must exist before the download writes into it.
		dir.mkdirs();
		aq.download(url, target, new AjaxCallback<File>() {
			@Override
			public void callback(String url, File file, AjaxStatus status) {
				// file is null here when the download failed.
				listener.onFileLoaded(file);
			}
		});
	}
}
