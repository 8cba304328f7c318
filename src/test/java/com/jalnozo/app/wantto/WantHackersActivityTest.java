/*
 * Runs the inquiry form of WantHackersActivity under Robolectric. Helpers open the form with
 * intent extras and granted permissions, type into fields, tap views, pick files into the slots of
 * its RecyclerView and answer its AlertDialogs, idling the main looper after each step. Attached
 * files go through the view model's compression, which finishes asynchronously, so waitUntil polls
 * each slot's compress state. Sending uploads the files and then the inquiry, and inquiry() reads
 * the stored entry back to check what arrived. Further tests cover the validation alerts, a
 * refused upload, camera capture and deletion, the size limit, vanished files, CryptoUtil and
 * video mode.
 */
package com.jalnozo.app.wantto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalnozo.core.CoreTestUtil.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnozo.app.wantto.adapter.UploadFileAdapter;
import com.jalnozo.app.wantto.model.UploadFile;
import com.jalnozo.app.wantto.repository.FILE_COMPRESS_STATE;
import com.jalnozo.app.wantto.repository.WANT_HACKERS_STATE;
import com.jalnozo.app.wantto.utils.CryptoUtil;
import com.jalnozo.app.wantto.viewmodels.WantHackersViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

import stubserver.StubServerProcess;

@RunWith(RobolectricTestRunner.class)
public class WantHackersActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once for the whole class, before any test opens the form or calls inquiry().
		StubServerProcess.ensureRunning();
	}

	/** Opens the form with the extras the report menu item of BaseActivity puts in. */
	private static WantHackersActivity open(boolean withAppCode) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Both permissions are granted up front, so the gallery and camera paths never wait on a
		// permission answer.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		Intent intent = new Intent(app, WantHackersActivity.class);
		// The accent colour is passed as a hex string with a leading "#". For an opaque colour,
		// Integer.toHexString gives eight digits with alpha first, so 0xFF112233 becomes
		// "#ff112233".
		intent.putExtra("app_color_key", "#" + Integer.toHexString(app.getResources().getColor(R.color.colorAccent)));
		if (withAppCode) {
			// Without app_code_key the server refuses both inquiries and uploads, and two tests
			// below depend on that.
			intent.putExtra("app_code_key", app.getString(R.string.app_code));
		}
		WantHackersActivity activity = Robolectric.buildActivity(WantHackersActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		idle();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The message of the alert or confirm dialog on top, or null. */
	private static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog counts, so a dismissed dialog or another kind of dialog
		// returns null and waitUntil keeps polling.
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			return null;
		}
		return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
	}

	private static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	private static UploadFileAdapter adapter(Activity activity) {
		return (UploadFileAdapter) ((RecyclerView) activity.findViewById(R.id.rc_upload)).getAdapter();
	}

	private static View slot(Activity activity, int position, int id) {
		RecyclerView rc = activity.findViewById(R.id.rc_upload);
		// findViewHolderForAdapterPosition returns null for positions the RecyclerView has not
		// laid out, so only visible slots can be reached this way.
		return rc.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	private static File photo(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a real 40×30 JPEG, so the compression step has an image it can decode.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Taps the slot and the sheet's option; returns the Activity the app started. */
	private static Intent choose(WantHackersActivity activity, int position, int option) {
		slot(activity, position, R.id.iv_add).performClick();
		idle();
		// The option views belong to the bottom sheet that the slot tap opened. After the tap, the
		// activity the app started is read from the shadow.
		activity.getBottomSheetDialog().getDialog().findViewById(option).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void answerAndWait(WantHackersActivity activity, int position, Intent request, Intent result)
			throws Exception {
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		UploadFile item = adapter(activity).getItemList().get(position);
		// Compression finishes after the result arrives, so the helper polls the slot's LiveData
		// until it reads COMPLETE.
		waitUntil(() -> item.getCompressState().getValue() == FILE_COMPRESS_STATE.COMPLETE);
	}

	/** Picks file from the gallery for the slot and waits for its compression; returns the picker request. */
	private static Intent attachFromGallery(WantHackersActivity activity, int position, File file) throws Exception {
		Intent pick = choose(activity, position, R.id.layout_gallery);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		answerAndWait(activity, position, pick, new Intent().setData(Uri.fromFile(file)));
		return pick;
	}

	private static JSONObject inquiry(String appCode, String content) throws Exception {
		// Lists the inquiries stored for an app code and returns the one whose user_content
		// matches. The tests add System.nanoTime() to their message so that entries from earlier
		// runs cannot match.
		try (InputStream in = new URL("https://www.jobportal.example/?m=cs&a=cs_counsel_api&app_code=" + appCode).openStream()) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			in.transferTo(data);
			JSONArray list = new JSONArray(data.toString("UTF-8"));
			for (int i = 0; i < list.length(); i++) {
				if (content.equals(list.getJSONObject(i).getString("user_content"))) {
					return list.getJSONObject(i);
				}
			}
			return null;
		}
	}

	@Test
	public void sendsTheFilesThenTheInquiryAndOkClosesTheForm() throws Exception {
		WantHackersActivity activity = open(true);
		int accent = activity.getResources().getColor(R.color.colorAccent);
		// The send button's background is a ColorDrawable of exactly the accent colour given in
		// the extras.
		assertEquals(accent, ((ColorDrawable) activity.findViewById(R.id.btn_send).getBackground()).getColor());

		type(activity, R.id.tv_name, "홍길동");
		type(activity, R.id.tv_email, "gildong");
		click(activity, R.id.tv_email_category);
		RadioGroup domains = activity.getBottomSheetDialog().getDialog().findViewById(R.id.rg_items);
		// The second radio choice of the domain sheet fills tv_email_address. The second question
		// category below is later sent as ask_type "2".
		domains.getChildAt(1).performClick();
		idle();
		assertEquals("gmail.com", ((TextView) activity.findViewById(R.id.tv_email_address)).getText().toString());
		click(activity, R.id.tv_question_category);
		((RadioGroup) activity.getBottomSheetDialog().getDialog().findViewById(R.id.rg_items)).getChildAt(1).performClick();
		idle();
		String message = "사진 두 장을 보냅니다 " + System.nanoTime();
		type(activity, R.id.tv_content, message);
		click(activity, R.id.cb_agree);

		assertEquals("image/*", attachFromGallery(activity, 0, photo("first.jpg")).getType());
		attachFromGallery(activity, 1, photo("second.jpg"));
		click(activity, R.id.btn_send);
		waitUntil(() -> "문의가 정상적으로 접수되었습니다.".equals(alert()));

		JSONObject sent = inquiry("hackersjob", message);
		assertNotNull(sent);
		assertEquals("gildong@gmail.com", sent.getString("user_email"));
		assertEquals("2", sent.getString("ask_type"));
		JSONArray files = sent.getJSONArray("files");
		assertEquals(2, files.length());
		// The inquiry carries the uploaded files' uids joined by comma and space in slot order, so
		// uids 11 and 12 give "11, 12".
		assertEquals(files.getJSONObject(0).getInt("uid") + ", " + files.getJSONObject(1).getInt("uid"),
				sent.getString("file_uid[]"));
		assertTrue(files.getJSONObject(0).getInt("size") > 0);

		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachMissingFieldHasItsAlertAndARefusalKeepsTheForm() throws Exception {
		WantHackersActivity activity = open(false);
		// Fields are checked in the order name, email, content, consent, and each send shows only
		// the first one that fails.
		click(activity, R.id.btn_send);
		assertEquals("이름을 입력해주세요.", alert());
		answer(AlertDialog.BUTTON_POSITIVE);
		type(activity, R.id.tv_name, "홍길동");
		type(activity, R.id.tv_email, "gildong");
		// A domain without a dot fails the email check in the same way a missing one does.
		type(activity, R.id.tv_email_address, "nodot");
		click(activity, R.id.btn_send);
		assertEquals("이메일을 입력해주세요.", alert());
		type(activity, R.id.tv_email_address, "example.com");
		click(activity, R.id.btn_send);
		assertEquals("문의 내용을 입력해주세요.", alert());
		String message = "첨부 없는 문의 " + System.nanoTime();
		type(activity, R.id.tv_content, message);
		click(activity, R.id.btn_send);
		assertEquals("개인정보 수집 및 이용 동의를 \n확인 해주세요.", alert());

		// Without an app code the server refuses the inquiry; its reason shows and OK keeps the form.
		click(activity, R.id.cb_agree);
		click(activity, R.id.btn_send);
		waitUntil(() -> "app_code 항목이 없습니다.".equals(alert()));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aFailedUploadEndsTheSending() throws Exception {
		WantHackersActivity activity = open(false); // the server refuses an upload without the app code
		type(activity, R.id.tv_name, "홍길동");
		type(activity, R.id.tv_email, "gildong");
		type(activity, R.id.tv_email_address, "example.com");
		type(activity, R.id.tv_content, "올라가지 못한 사진");
		click(activity, R.id.cb_agree);
		attachFromGallery(activity, 0, photo("refused.jpg"));
		click(activity, R.id.btn_send);
		// ViewModelProvider on the activity returns the view model instance the form itself uses,
		// so its state reflects the send.
		WantHackersViewModel model = new ViewModelProvider(activity).get(WantHackersViewModel.class);
		waitUntil(() -> model.getWantHackerState().getValue() == WANT_HACKERS_STATE.FAIL);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cameraPhotoIsDeletedOnlyAfterConfirming() throws Exception {
		WantHackersActivity activity = open(true);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "Camera";
		// Robolectric resolves no activity for an intent unless one is registered, so a camera
		// entry is added for ACTION_IMAGE_CAPTURE.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		Intent capture = choose(activity, 0, R.id.layout_media);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		UploadFile item = adapter(activity).getItemList().get(0);
		assertEquals(activity.getPackageName() + ".fileprovider",
				((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
		// File equality compares paths, so this also shows that the capture target lies in the
		// cache directory.
		assertEquals(item.getOriFile(), photo(item.getOriFile().getName())); // the camera writes the file the app made
		// The capture result carries no data, so the app compresses the file it created for the
		// camera.
		answerAndWait(activity, 0, capture, null);
		File compressed = item.getCompressFile();
		assertTrue(compressed.exists());

		slot(activity, 0, R.id.iv_delete).performClick();
		idle();
		assertEquals("첨부파일 삭제 시, 복구가 \n불가합니다. 삭제 하시겠습니까?", alert());
		// The negative answer keeps the compressed file.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(compressed.exists());

		slot(activity, 0, R.id.iv_delete).performClick();
		idle();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(compressed.exists());
		// Confirming resets the slot instead of removing it: the adapter still holds four slots,
		// the item is IDLE with no original file, and the total file size is back to 0.
		assertEquals(4, adapter(activity).getItemCount());
		assertEquals(FILE_COMPRESS_STATE.IDLE, item.getCompressState().getValue());
		assertNull(item.getOriFile());
		assertEquals(0, new ViewModelProvider(activity).get(WantHackersViewModel.class).getFileSize().getValue().intValue());
	}

	@Test
	public void moreThan50MbFailsWithItsAlert() throws Exception {
		WantHackersActivity activity = open(true);
		File big = new File(activity.getCacheDir(), "big.jpg");
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// 50 × 1024 × 1024 + 1 = 52,428,801 bytes, one byte over the limit. setLength sizes
			// the file without writing data.
			file.setLength(50 * 1024 * 1024 + 1);
		}
		UploadFile item = adapter(activity).getItemList().get(0);
		item.setOriFile(big);
		// Calling comPressMediaFile directly skips the picker, so the slot must already hold its
		// original file.
		new ViewModelProvider(activity).get(WantHackersViewModel.class).comPressMediaFile(activity, item);
		waitUntil(() -> "첨부할 수 있는 용량을 초과하였습니다.\n파일의 용량을 확인해주세요.".equals(alert()));
		assertEquals(FILE_COMPRESS_STATE.FAIL, item.getCompressState().getValue());
		assertNull(item.getCompressFile());
		assertEquals(View.VISIBLE, slot(activity, 0, R.id.iv_add).getVisibility());
	}

	@Test
	public void aFileThatIsGoneIsNotAttachedOrFails() throws Exception {
		WantHackersActivity activity = open(true);
		WantHackersViewModel model = new ViewModelProvider(activity).get(WantHackersViewModel.class);
		File gone = new File(activity.getCacheDir(), "gone.jpg");
		shadowOf(activity).receiveResult(choose(activity, 0, R.id.layout_gallery), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(gone)));
		// The picked Uri names a file that does not exist, so loading ends and the slot stays
		// empty.
		waitUntil(() -> !model.getLoading().getValue());
		UploadFile item = adapter(activity).getItemList().get(0);
		assertNull(item.getOriFile());
		// One that goes before its compression fails instead of stopping the app.
		item.setOriFile(gone);
		model.comPressMediaFile(activity, item);
		waitUntil(() -> item.getCompressState().getValue() == FILE_COMPRESS_STATE.FAIL);
	}

	@Test
	public void cryptoUtilTakesAFreshIvAndAKeptKeyThatIsNotThePackageName() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// getPackageKey returns the same key on each call, and that key is not the package name.
		// Encrypting the same text twice gives different output, yet each result decodes back to
		// the text.
		String key = CryptoUtil.INSTANCE.getPackageKey(app);
		assertNotEquals(app.getPackageName(), key);
		assertEquals(key, CryptoUtil.INSTANCE.getPackageKey(app));
		String sealed = CryptoUtil.INSTANCE.encodeAES256(key, "문의 내용");
		assertNotEquals(sealed, CryptoUtil.INSTANCE.encodeAES256(key, "문의 내용"));
		assertEquals("문의 내용", CryptoUtil.INSTANCE.decodeAES256(key, sealed));
	}

	@Test
	public void videoModeTakesOneVideo() throws Exception {
		WantHackersActivity activity = open(true);
		click(activity, R.id.btn_video);
		assertEquals(activity.getResources().getColor(R.color.colorAccent),
				((TextView) activity.findViewById(R.id.btn_video)).getCurrentTextColor());
		// Video mode colours the video button with the accent colour and disables slot 1.
		assertFalse(slot(activity, 1, R.id.layout_root).isEnabled());

		File video = new File(activity.getCacheDir(), "clip.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			// Writes 200 KB of zeros. The attached file later keeps exactly this length and the
			// .mp4 suffix, and its progress reaches 100.
			out.write(new byte[200 * 1024]);
		}
		slot(activity, 0, R.id.iv_add).performClick();
		idle();
		// The sheet hides its camera option in video mode. It is then dismissed so that
		// attachFromGallery can open it again from the slot.
		assertEquals(View.GONE, activity.getBottomSheetDialog().getDialog().findViewById(R.id.iv_camera).getVisibility());
		activity.getBottomSheetDialog().dismiss();
		idle();
		assertEquals("video/*", attachFromGallery(activity, 0, video).getType());
		UploadFile item = adapter(activity).getItemList().get(0);
		assertTrue(item.getCompressFile().getName().endsWith(".mp4"));
		assertEquals(video.length(), item.getCompressFile().length());
		assertEquals(100, item.getProgress().getValue().intValue());
	}
}
