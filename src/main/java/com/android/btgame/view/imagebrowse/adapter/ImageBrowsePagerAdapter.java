package com.android.btgame.view.imagebrowse.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.btgame.common.image.ImageLoader;
import com.android.btgame.view.imagebrowse.view.TouchImageView;

import java.util.List;

/**
 * One TouchImageView per url, with an empty padding page at each end: pager position p shows
 * urls.get(p - 1), and the count is the url count plus 2.
 */
public class ImageBrowsePagerAdapter extends PagerAdapter {
	private Context context;
	private String cacheFilePath;
	private List<String> urls;
	private ImageLoader loader;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		/** position is the index in urls of the tapped image. */
		void onItemClick(View v, int position);
	}

	public ImageBrowsePagerAdapter(Context context, String cacheFilePath, List<String> urls) {
		this.context = context;
		this.cacheFilePath = cacheFilePath;
		// The list is kept rather than copied, so removeItem changes the caller's list too.
		this.urls = urls;
		this.loader = new ImageLoader(context);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/** Removes the image at this index in urls. */
	public void removeItem(int position) {
		// position is the index in urls, one less than the pager page that shows it.
		urls.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 3 urls give 5 pages. Pages 0 and 4 are empty, and pages 1 to 3 show urls 0
		// to 2.
		return urls.size() + 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view;
		// The two end pages are plain empty Views with no click listener.
		if (position == 0 || position == getCount() - 1) {
			view = new View(context);
		} else {
			TouchImageView imageView = new TouchImageView(context);
			imageView.loadUrl(loader, urls.get(position - 1), cacheFilePath, null);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Reports the index in urls, one less than the pager page.
						onItemClickListener.onItemClick(v, position - 1);
					}
				}
			});
			view = imageView;
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are rebuilt after removeItem, since every later image moves one page back. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
