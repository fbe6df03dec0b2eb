package com.android.btgame.common.image;

import java.io.File;

/**
 * Called once per load, with the cached file or null.
 */
public interface OnFileLoadListener {
	/** file is null when the load failed. */
	void onFileLoaded(File file);
}
