/*
 * Builds and shows a dialog with one button per book entry, read from a JsonModule after buyBook
 * is given a book number; each button starts an ACTION_VIEW intent for that entry's address and
 * closes the dialog. The constants are book numbers passed to showBookBuyDialog. Button texts and
 * addresses are read by index from the same module, and the dialog is kept in a field so the
 * button handlers can dismiss it.
 */
package com.jalnozo.core.commonview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.jalnozo.core.R;
import com.jalnozo.core.network.JsonModule;

public class BuyBookDialog {
	// ===========================================================
	// Constants for 토익-3
	// ===========================================================
	public static final int BOOK_TOEIC_VOCA = 1;
	public static final int BOOK_TOEIC_START_READING = 2;
	public static final int BOOK_TOEIC_START_LISTENING = 3;
	public static final int BOOK_TOEIC_INTERMEDIATE_LISTENING = 4;
	public static final int BOOK_TOEIC_INTERMEDIATE_READING = 5;
	public static final int BOOK_TOEIC_READING = 6;
	public static final int BOOK_TOEIC_LISTENING = 7;
	public static final int BOOK_TOEIC_1000_READING = 8;
	public static final int BOOK_TOEIC_1000_READING2 = 9;
	public static final int BOOK_TOEIC_1000_LISTENING= 10;
	public static final int BOOK_TOEIC_1000_LISTENING2 = 11;
	// ===========================================================
	// Constants for 텝스-19
	// ===========================================================
	public static final int BOOK_TEPS_VOCA = 16;
	// ===========================================================
	// Constants for 토익-2
	// ===========================================================
	public static final int BOOK_TOEIC_REAL_READING_NEW = 35; 
	public static final int BOOK_TOEIC_REAL_LISTENING_NEW = 36;
	// ===========================================================
	// Constants for 텝스-19
	// ===========================================================
	public static final int BOOK_TEPS_1200_2 = 37;
	// ===========================================================
	// Constants for 문법-3
	// ===========================================================
	public static final int BOOK_GRAMMER_GATEWAY_INTER = 38;
	public static final int BOOK_GRAMER_INTER = 39;
	// ===========================================================
	// Constants for 토플-7(기타)
	// ===========================================================
	public static final int BOOK_GRAMMER_GATEWAY = 13; //A
	public static final int BOOK_GRAMMER_START = 14; //B
	public static final int BOOK_TOEIC_SPEAKING_START = 14; //C
	public static final int BOOK_LISTENING_INTRO = 19; //D
	public static final int BOOK_READING_INTRO = 18; //E
	public static final int BOOK_GRAMMER = 34; //F
	public static final int BOOK_OPIC_START_INTERMEDIATE = 32; //G
	// ===========================================================
	// Constants for 텝스-19
	// ===========================================================
	public static final int BOOK_TEPS_SEOU_ITEPS = 32;
	public static final int BOOK_TEPS_SEOUL1 = 30;
	public static final int BOOK_TEPS_SEOUL2 = 31;
	public static final int BOOK_TEPS_SEOUL3 = 29;
	public static final int BOOK_TEPS_SEOUL_SPEAKING = 33;
	public static final int BOOK_TEPS_REAL_1200 = 28;
	public static final int BOOK_TEPS_INTERMEDIATE_GRAMMER = 23;
	public static final int BOOK_TEPS_INTERMEDIATE_READING = 24;
	public static final int BOOK_TEPS_INTERMEDIATE_LISTENING = 25;
	public static final int BOOK_TEPS_BASIC_LISTENING = 22;
	public static final int BOOK_TEPS_BASIC_READING = 21;
	public static final int BOOK_TEPS_LISTENING = 27;
	public static final int BOOK_TEPS_READING = 26;

	/**
	 * Created once per dialog object, so each showBookBuyDialog call reuses it after calling
	 * buyBook again.
	 */
	private JsonModule json;

	private Activity _Activity;

	/**
	 * Holds the most recently shown dialog; handlers read it at click time, after show has
	 * assigned it.
	 */
	private AlertDialog alert;

	public BuyBookDialog(Activity pActivity) {
		_Activity = pActivity;
		json = new JsonModule();

	}

	public void showBookBuyDialog(int BookNum) {
		// Runs before the length and per-index lookups below, which all read from the same module.
		json.buyBook(BookNum);
		LinearLayout LL = new LinearLayout(_Activity);
		LL.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1));

		LL.setOrientation(LinearLayout.VERTICAL);

		// Half of getLength_Book() buttons are built, rounding down: a length of 7 gives 3 buttons
		// at indexes 0 to 2.
		final int bookCnt = json.getLength_Book() / 2;
		// Declared final so the anonymous handlers below can capture them.
		final String[] bookUrls = new String[bookCnt];
		final String[] bookNames = new String[bookCnt];

		LayoutInflater li = (LayoutInflater) _Activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int icount = 0; icount < bookCnt; icount++) {

			bookNames[icount] = json.getBookName(icount);
			bookUrls[icount] = json.getBookUrl(icount);
			// Copies the loop index into a final local so each handler opens its own entry's
			// address, not the loop's last value.
			final int i = icount;

			// Inflated without a parent and added to the vertical LL below, one row per entry.
			View addView = li.inflate(R.layout.dialog_book_buy, null);

			Button btn = (Button) addView.findViewById(R.id.BTN_BOOKBUY);
			btn.setVisibility(View.VISIBLE);
			btn.setText(json.getBookName(icount));
			btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Parsing the stored address and firing ACTION_VIEW lets the system pick the
					// activity; the dialog is then dismissed if it was assigned.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(bookUrls[i]));
					_Activity.startActivity(intent);
					if (alert != null)
						alert.dismiss();
				}
			});

			LL.addView(addView);

		}

		// The negative button's handler is empty; AlertDialog dismisses itself after the button is
		// pressed. Reassigning alert here replaces any earlier dialog reference.
		alert = new AlertDialog.Builder(_Activity).setView(LL)
				.setNegativeButton(R.string.str_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();

	}

}
