/*
 * Full-screen image viewer that pages through image paths or URLs passed in its starting intent.
 * The code treats pager positions 0 and count-1 as edge pages it bounces away from and positions 1
 * to count-2 as the images, so a list index is the pager position minus one. While alive it
 * listens for a rename broadcast that swaps a path in the list for a remote path. Tapping an image
 * closes the screen.
 */
package com.android.btgame.view.imagebrowse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.btgame.view.imagebrowse.adapter.ImageBrowsePagerAdapter;
import com.android.btgame.view.imagebrowse.view.HackyViewPager;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;

/**
 * 图片阅览
 */
public class ImageBrowseActivity extends FragmentActivity {
	public static final String ACTION_FILE_RENAME = "com.qida.action_file_rename";

	public static final String EXTRA_CACHE_FILE_PATH = "cache_file_path";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_REMOTE_PATH = "remote_path";
	public static final String EXTRA_SOURCE_FILE_PATH = "source_file_path";

	/**
	 * 是否显示删除图标
	 */
	public static final String EXTRA_DELETE = "delete";

	/**
	 * 当前显示页
	 */
	public static final String EXTRA_CURRENT_PAGE = "current_page";
	private ImageView deleteButton;

	protected HackyViewPager viewPager;

	protected ArrayList<String> imageUrls;

	private String cacheFilePath;

	private ImageBrowsePagerAdapter pagerAdapter;

	private TextView indicatorView;

	/**
	 * Replaces only the first entry equal to the broadcast's source path with the remote path from
	 * the same intent; later matches are left as they are.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String sourceFilePath = intent.getStringExtra(EXTRA_SOURCE_FILE_PATH);
			for (int i = 0; i < imageUrls.size(); i++) {
				if (sourceFilePath.equals(imageUrls.get(i))) {
					imageUrls.set(i, intent.getStringExtra(EXTRA_REMOTE_PATH));
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_image_browse_activity);
		init();
	}

	private void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FILE_RENAME);
		// Registration comes before the early finish below, so onDestroy has a receiver to
		// unregister on every path through init.
		registerReceiver(receiver, filter);

		viewPager = findViewById(R.id.common_image_browse_viewpage);
		deleteButton = findViewById(R.id.common_image_delete);
		deleteButton.setOnClickListener(deleteClickListener);
		indicatorView = findViewById(R.id.common_indicator);

		if (getIntent() != null) {
			cacheFilePath = getIntent().getStringExtra(EXTRA_CACHE_FILE_PATH);

			try {
				// The same extra is read first as a list and then as a single string, so callers
				// may pass either form; a lone string is appended to the list.
				imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (imageUrls == null || imageUrls.isEmpty()) {
					imageUrls = new ArrayList<String>();
				}
				String url = getIntent().getStringExtra(EXTRA_IMAGE_URLS);
				if (!TextUtils.isEmpty(url)) {
					imageUrls.add(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With no images there is nothing to page through, so the activity closes at once.
			if (imageUrls == null || imageUrls.isEmpty()) {
				finish();
			} else {

				boolean showDelete = getIntent().getBooleanExtra(EXTRA_DELETE, false);
				if (showDelete) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}

				pagerAdapter = new ImageBrowsePagerAdapter(this, cacheFilePath, imageUrls);
				pagerAdapter.setOnItemClickListener(adapterListener);

				// 初始显示页
				final int position = getIntent().getIntExtra(EXTRA_CURRENT_PAGE, 0);
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int location) {
						// Landing on an edge page pushes the pager one step inward; on an image
						// page the raw position already equals the 1-based image number shown in
						// the indicator.
						if (location == 0) {
							viewPager.setCurrentItem(location + 1);
						} else if (location == viewPager.getAdapter().getCount() - 1) {
							viewPager.setCurrentItem(location - 1);
						} else {
							String text = getString(R.string.common_viewpager_indicator, location,
									imageUrls.size());
							indicatorView.setText(text);
						}

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}

				});
				viewPager.setAdapter(pagerAdapter);
				// The adapter count minus the two edge pages is taken as the image total; e.g.
				// EXTRA_CURRENT_PAGE 0 with count 5 shows 1 of 3 and selects pager position 1.
				String text = getString(R.string.common_viewpager_indicator, position + 1,
						viewPager.getAdapter().getCount() - 2);
				indicatorView.setText(text);
				viewPager.setCurrentItem(position + 1);
			}
		}
	}

	/**
	 * After the adapter removes the page, a count of 2 or less means only edge pages remain, so
	 * the activity finishes; otherwise the pager steps off an edge page or the indicator is
	 * redrawn with the new total.
	 */
	public void removePage(int position) {
		pagerAdapter.removeItem(position);
		int currentItem = viewPager.getCurrentItem();
		if (viewPager.getAdapter().getCount() <= 2) {
			finish();
		} else {
			if (currentItem == 0) {
				viewPager.setCurrentItem(currentItem + 1);
			} else if (currentItem == viewPager.getAdapter().getCount() - 1) {
				viewPager.setCurrentItem(currentItem - 1);
			} else {
				String text = getString(R.string.common_viewpager_indicator, currentItem,
						viewPager.getAdapter().getCount() - 2);
				indicatorView.setText(text);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy().
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private ImageBrowsePagerAdapter.OnItemClickListener adapterListener = new ImageBrowsePagerAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View v, int position) {
			finish();
		}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_image_delete:
				// Pager position minus one is the list index of the image on screen.
				int position = viewPager.getCurrentItem();
				onImageRenamed(position - 1, imageUrls.get(position - 1));
				break;

			default:
				break;
			}

		}
	};

	public void onImageRenamed(int position, String imagePath) {
	}
}
