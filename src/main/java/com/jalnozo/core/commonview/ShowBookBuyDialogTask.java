/*
 * Loads a book list on a background thread, then shows a dialog with one button per book.
 * doInBackground passes the given id to json.buyBook. onPostExecute runs on the UI thread, reads
 * names and URLs back from the same JsonModule, and builds a vertical list of inflated buttons.
 * Each button opens its book's URL and dismisses the dialog through the stored alert field.
 */
package com.jalnozo.core.commonview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnozo.core.R;
import com.jalnozo.core.network.JsonModule;

public class ShowBookBuyDialogTask extends AsyncTask<Integer, Integer, Long> {

	Activity mActivity;
	JsonModule json = new JsonModule();
	AlertDialog alert;

	public ShowBookBuyDialogTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected Long doInBackground(Integer... params) {
		// Only params[0] is used, and the result is read from json in onPostExecute.
		json.buyBook(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		// A screen closed while the list loaded gets no dialog.
		if (mActivity.isFinishing() || mActivity.isDestroyed()) {
			return;
		}
		LinearLayout linear = new LinearLayout(mActivity);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		linear.setLayoutParams(ll);
		linear.setOrientation(LinearLayout.VERTICAL);

		// Only half the reported count becomes buttons, rounded down: a count of 6 gives 3 buttons
		// and 7 also gives 3.
		final int json_BookLength = json.getLength_Book() / 2;

		final String[] str_url = new String[json_BookLength];
		String[] str_name = new String[json_BookLength];
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < json_BookLength; i++) {
			str_name[i] = json.getBookName(i);
			str_url[i] = json.getBookUrl(i);
			View miniLinear = inflater.inflate(R.layout.dialog_book_buy, null);

			Button buy = (Button) miniLinear.findViewById(R.id.BTN_BOOKBUY);
			buy.setVisibility(View.VISIBLE);
			buy.setText(json.getBookName(i));
			// Copied to a final local so each listener opens its own entry of str_url.
			final int j = i;
			buy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_url[j]));
					mActivity.startActivity(intent);
					// alert is assigned only when show() returns, so the null check covers a click
					// before that assignment.
					if(ShowBookBuyDialogTask.this.alert != null){
						ShowBookBuyDialogTask.this.alert.dismiss();
					}
				}
			});
			linear.addView(miniLinear);
		}
		// The single-space title still gives the dialog a title bar; the negative button's empty
		// listener only closes the dialog.
		alert = new AlertDialog.Builder(mActivity).setTitle(" ").setView(linear).setNegativeButton(R.string.str_dialog_ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).show();

	}

}
