/*
 * Shows a paged grid of recommended apps in the host activity, along with the dialogs that lead
 * from an app to its store links. initViewPager starts an AccumThread. That thread picks the
 * number of items per page from the screen orientation, loads the list into a JsonModule, posts a
 * PagerAdapterClass to the ViewPager, and then signals mAfterAccum to hide the spinner. Each
 * icon's click opens either the multi-market dialog or a single link. The json, recommendIndex and
 * str_market_url fields are shared by the adapter's listeners and the dialog methods.
 */
package com.jalnozo.core.commonview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnozo.core.LogUtil;
import com.jalnozo.core.R;
import com.jalnozo.core.network.ImageDownloader;
import com.jalnozo.core.network.JsonModule;

import java.io.InputStream;
import java.net.URL;

public class RecommendAppRenewal {
	String TAG = "RecommendAppRenewal";
	private ViewPager mPager;
	/**
	 * Items per page; set by AccumThread.run before setViewPager reads it, so it is 4 or 6 by the
	 * time the adapter is built.
	 */
	private int i_max = 0;

	/**
	 * Filled by showMarketDialog() and read at click time by index, so each button opens the URL
	 * stored in its own slot.
	 */
	private String[] str_market_url = new String[4];
	private JsonModule json;
	/**
	 * Overwritten by instantiateItem for every slot it builds; a click resets it to the clicked
	 * item just before showMarketDialog() reads it.
	 */
	private int recommendIndex;
	private final ImageDownloader imageDownloader = new ImageDownloader();

	private AccumThread mThread;
	private String str_url;
	static int MAX_ORIENTATION_LANDSCAPE = 6;
	static int MAX_ORIENTATION_PORTRAIT = 4;
	/**
	 * Built without an explicit Looper, so it handles messages on the thread that constructed this
	 * object; AccumThread sends it one empty message after setViewPager returns.
	 */
	Handler mAfterAccum = new Handler() {

		public void handleMessage(Message msg) {
			if (!mThread.mQuit) {
				ProgressBar progress = (ProgressBar) mActivity
						.findViewById(R.id.PROGRESS_RECOMMEND_APP);
				// The spinner and pager are only swapped when the spinner view exists in the
				// activity's layout.
				if (progress != null) {
					progress.setVisibility(View.GONE);
					mPager.setVisibility(View.VISIBLE);
					
				}
			}

		}
	};
	private Activity mActivity;

	public RecommendAppRenewal(Activity activity) {
		mActivity = activity;
		// Relaxes StrictMode for the calling thread only, so disk or network calls made on it are
		// not flagged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.permitAll().build());

	}

	public void setRecommendApp(String str_url) {
		initViewPager(str_url);
	}

	public void initViewPager(String str_url) {
		this.str_url = str_url;
		mPager = (ViewPager) mActivity.findViewById(R.id.VIEWPAGER_RECOMMEND_APP);

		// A new thread and handler target are created on every call; each run repeats the load and
		// replaces the adapter.
		mThread = new AccumThread(mAfterAccum);
		mThread.start();
	}

	public void setViewPager() {
		try {
			json = new JsonModule();
			json.recommand(str_url);
		} catch (Exception e) {
			return;
		}

		// An empty list also leaves the pager without an adapter, which keeps getCount from
		// running with zero items.
		if (json.getLength() == 0) {
			return;
		}
		final PagerAdapterClass m_PagerAdapterClass = new PagerAdapterClass(mActivity,
				json, i_max);
		// setViewPager runs on AccumThread, so the adapter is attached on the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPager.setAdapter(m_PagerAdapterClass);
			}
		});
	}

	public void setDrawImage(int index, JsonModule json, ImageView btn_recom,
			ImageView img_recom_add) {

		String url = json.getIconUrl(index);
		String addUrl = json.getIconAddUrl(index);

		// An empty icon URL skips the download and clears the view's background instead.
		if (!url.equals("")) {
			imageDownloader.download(url, btn_recom);
		} else {
			btn_recom.setBackgroundColor(Color.TRANSPARENT);
		}
		if (!addUrl.equals("")) {
			imageDownloader.download(addUrl, img_recom_add);
		} else {
			img_recom_add.setBackgroundColor(Color.TRANSPARENT);
		}

	}

	/**
	 * Opens the stream on the calling thread and returns null on any failure, including a
	 * malformed link or undecodable data.
	 */
	public Bitmap getImage(String strLink) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(strLink);
			InputStream is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {

		}
		return bitmap;
	}

	public void showMarketDialog(String strMarketName, final String str_link) {
		LinearLayout linear = (LinearLayout) View.inflate(mActivity, R.layout.dialog_recommend_market, null);
		Button[] btn_market = new Button[4];
		btn_market[0] = (Button) linear.findViewById(R.id.BTN_RECOMMEND_1);
		btn_market[1] = (Button) linear.findViewById(R.id.BTN_RECOMMEND_2);
		btn_market[2] = (Button) linear.findViewById(R.id.BTN_RECOMMEND_3);
		btn_market[3] = (Button) linear.findViewById(R.id.BTN_RECOMMEND_4);
		int count = 4;
		// Only the first button is used here; buttons 1 to 3 are hidden.
		for (int i = 1; i < count; i++) {
			btn_market[i].setVisibility(View.GONE);
		}
		btn_market[0].setText(strMarketName);
		btn_market[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_link));
				mActivity.startActivity(intent);
			}
		});

		new AlertDialog.Builder(mActivity)
		.setView(linear)
		.setNegativeButton(R.string.str_dialog_ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}

	public void showMarketDialog() {
		LinearLayout linear = (LinearLayout) View.inflate(mActivity, R.layout.dialog_recommend_market, null);

		Button[] btn_market = new Button[4];
		btn_market[0] = (Button) linear.findViewById(R.id.BTN_RECOMMEND_1);
		btn_market[1] = (Button) linear.findViewById(R.id.BTN_RECOMMEND_2);
		btn_market[2] = (Button) linear.findViewById(R.id.BTN_RECOMMEND_3);
		btn_market[3] = (Button) linear.findViewById(R.id.BTN_RECOMMEND_4);
		int count = 4;
		String[] str_market_name = new String[4];
		// Reads up to four markets for the item at recommendIndex and stops at the first one with
		// an empty name or URL. If markets 0 and 1 are filled and 2 is empty, count becomes 2. The
		// text of button 2 has already been set before the break.
		for (int i = 0; i < count; i++) {
			json.setMarketUrl(recommendIndex, i);
			str_market_name[i] = json.getMarketName();
			str_market_url[i] = json.getMarketUrl();
			btn_market[i].setText(str_market_name[i]);
			if (str_market_name[i].equals("")
					|| str_market_url[i].equals("")) {
				count = i;
				break;
			}
			// Copied to a final local so the listener reads its own slot of str_market_url when
			// clicked.
			final int j = i;
			btn_market[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(str_market_url[j]));
					mActivity.startActivity(intent);
				}
			});
		}
		// Hides every button from index count onward; if all four markets are filled, count stays
		// 4 and the default branch keeps them all.
		switch (count) {
		case 1:
			btn_market[1].setVisibility(View.GONE);
			btn_market[2].setVisibility(View.GONE);
			btn_market[3].setVisibility(View.GONE);
			break;
		case 2:
			btn_market[2].setVisibility(View.GONE);
			btn_market[3].setVisibility(View.GONE);
			break;
		case 3:
			btn_market[3].setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// The negative button has an empty listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(mActivity)
		.setView(linear)
		.setNegativeButton(R.string.str_dialog_ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}

	public void showDialogEmpty() {
		new AlertDialog.Builder(mActivity)
		.setMessage(R.string.str_recommand_dialog_empty_message).setPositiveButton(R.string.str_dialog_ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}

	class AccumThread extends Thread {
		Handler mAfter;

		boolean mQuit = false;

		AccumThread(Handler after) {
			mAfter = after;
		}

		/**
		 * The list is fetched on this thread; view work is posted to the UI thread. i_max must be
		 * set before setViewPager, and the handler message follows the adapter's post so the
		 * spinner is hidden only after the adapter exists.
		 */
		public void run() {
			Configuration mConfiguration = mActivity.getResources()
					.getConfiguration();
			// Landscape shows 6 items per page and any other orientation shows 4.
			if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				i_max = MAX_ORIENTATION_LANDSCAPE;
			} else {
				i_max = MAX_ORIENTATION_PORTRAIT;
			}
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ProgressBar progress = (ProgressBar) mActivity
							.findViewById(R.id.PROGRESS_RECOMMEND_APP);
					if (progress != null) {
						progress.setVisibility(View.VISIBLE);
					}
				}
			});
			setViewPager();

			mAfter.sendEmptyMessage(0);
		}
	}


	private class PagerAdapterClass extends PagerAdapter {

		private LayoutInflater mInflater;
		private JsonModule mJson;
		private int mPageCreateItemCount;

		public PagerAdapterClass(Context c, JsonModule json, int pageCreateItemCount) {
			super();
			mInflater = LayoutInflater.from(c);
			mJson = json;
			mPageCreateItemCount = pageCreateItemCount;
		}

		/**
		 * Pages needed to show every item, rounding up. Ten items at 4 per page give 10 / 4 + 1 =
		 * 3 pages, eight items give 2, and exactly 4 items give 4 / 4 = 1.
		 */
		@Override
		public int getCount() {
			if (mJson.getLength() == mPageCreateItemCount)
				return mPageCreateItemCount / mPageCreateItemCount;
			if (mJson.getLength() % mPageCreateItemCount > 0) {
				return (mJson.getLength() / mPageCreateItemCount) + 1;
			} else {
				return mJson.getLength() / mPageCreateItemCount;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.recommend_item_background, null);

			for (int i = 0; i < mPageCreateItemCount; i++) {
				// Maps a page slot to a list index: page 2 at 4 per page covers indices 8 to 11.
				recommendIndex = position * mPageCreateItemCount + i;

				RelativeLayout linear = (RelativeLayout) mInflater.inflate(R.layout.recommend_item, null);
				ImageView btn_recom = (ImageView) linear
						.findViewById(R.id.BTN_RECOMMEND_ICON);
				ImageView img_recom_add = (ImageView) linear
						.findViewById(R.id.IMG_RECOMMEND_ADD);

				// Slots past the end of the list are inflated but made invisible, so the last page
				// keeps the same layout width as full pages.
				if (recommendIndex > mJson.getLength() - 1) {
					btn_recom.setVisibility(View.INVISIBLE);
					img_recom_add.setVisibility(View.INVISIBLE);
				} else {

					setDrawImage(recommendIndex, mJson, btn_recom, img_recom_add);
					// The index is stored in the tag because recommendIndex is overwritten as
					// later slots and pages are built.
					btn_recom.setTag(recommendIndex);
					btn_recom.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								// A linked item goes to the multi-market dialog; any other item is
								// resolved to a single market name and URL.
								if (json.isConnetLink((Integer) v.getTag())) {
									// the market dialog reads the index of the clicked item
									recommendIndex = (Integer) v.getTag();
									showMarketDialog();
								} else {
									json.setMarketUrl((Integer) v.getTag());
									String strMarketName = json.getMarketName();
									String str_url = json.getMarketUrl().trim();
									
									LogUtil.e(TAG, "str_url---->" + str_url);
									LogUtil.e(TAG, "size of str_url---->" + str_url.length());
									
									// Trimmed URLs of five characters or fewer are ignored and the
									// click does nothing.
									if(str_url.length() <= 5) {
										return;
									}

									// With both a name and a URL, a one-button dialog is shown;
									// without a name, the URL is opened directly.
									if (strMarketName.equals("") || str_url.equals("")) {
										if (!str_url.equals("")) {
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_url));
											mActivity.startActivity(intent);
										} else {
											showDialogEmpty();
										}
									} else {
										showMarketDialog(strMarketName, str_url);								
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				view.addView(linear);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View pager, Object obj) {
			// Works because instantiateItem returns the inflated page view as its key object.
			return pager == obj;
		}
	}
}
