/*
 * Tests the scanner activity QRCodeCapture under Robolectric. The first test drives it from the
 * camera-permission request through a registered back camera and its surface callbacks. It then
 * feeds preview frames that hold generated QR codes and waits for the decoded result dialog,
 * checking that the scan was saved to history and that pausing and resuming release and reopen the
 * camera. The second test skips the camera and hands results straight to onScanResult. It checks
 * which activity the dialog's positive button starts for a URL, plain text and a contact card.
 * After each test, forgetCamera clears the static CameraManager instance.
 */
package com.evvotia.android.search.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.evvotia.android.search.R;
import com.evvotia.android.search.ZUMBrowser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ScanHistoryStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner: permission, camera, a preview frame decoded by zxing, the result dialog and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest
{
	@After
	public void forgetCamera()
	{
		// CameraManager keeps its instance in a static field. Clearing it by reflection makes the
		// next test create a new manager rather than reuse this test's camera.
		ReflectionHelpers.setStaticField(CameraManager.class, "cameraManager", null);
	}

	/** An NV21 preview frame, white, with the QR code of the text in its middle. */
	private static byte[] frame(String text, int width, int height) throws Exception
	{
		// The code is drawn 200 by 200 pixels. The preview must be at least that large in both
		// directions, or left and top go negative and the writes fall outside the plane.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// NV21 holds a full-size luminance plane followed by an interleaved chroma plane of half
		// that size, hence width * height * 3 / 2 bytes. Filling every byte with 0xff makes the
		// luminance white.
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 0xff);
		int left = (width - qr.getWidth()) / 2, top = (height - qr.getHeight()) / 2;
		// Only the luminance plane is written: each dark module sets the brightness at row top + y
		// and column left + x to 0, with rows width bytes long. For a 640 by 480 preview, left is
		// (640 - 200) / 2 = 220 and top is (480 - 200) / 2 = 140.
		for (int y = 0; y < qr.getHeight(); y++)
			for (int x = 0; x < qr.getWidth(); x++)
				if (qr.get(x, y))
					data[(top + y) * width + left + x] = 0;
		return data;
	}

	private static AlertDialog resultDialog(QRCodeCapture capture) throws InterruptedException
	{
		// Sleeps 20 ms and idles the main looper up to 250 times, about five seconds in all,
		// stopping as soon as capture.dialog is set. Returns null if no dialog appeared in that
		// time.
		for (int i = 0; i < 250 && capture.dialog == null; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (AlertDialog) capture.dialog;
	}

	@Test
	public void scanOfACameraFrameShowsTheResultAndKeepsItInHistory() throws Exception
	{
		// Registers camera 0 as a back camera mounted at 90 degrees. The preview is later expected
		// to use a display orientation of 90 from it.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		ActivityController<QRCodeCapture> controller = Robolectric.buildActivity(QRCodeCapture.class).setup();
		QRCodeCapture capture = controller.get();
		shadowOf(Looper.getMainLooper()).idle();

		// no permission yet: the rationale dialog asks for it with request code 2
		assertEquals(View.VISIBLE, capture.findViewById(R.id.tv_camera_error).getVisibility());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The rationale dialog's positive button asked with request code 2. The grant is then
		// recorded in the shadow application and reported to the activity with that same code.
		assertEquals(2, shadowOf(capture).getLastRequestedPermission().requestCode);
		shadowOf(capture.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		capture.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});

		// Surface creation is simulated by calling the fake holder's callbacks directly. The
		// callback list is copied first so the loop is not disturbed if a callback adds or removes
		// callbacks.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(capture.captureView.surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
		assertEquals(View.GONE, capture.findViewById(R.id.tv_camera_error).getVisibility());
		// The open camera is read from CameraManager's private "camera" field to inspect its
		// preview state and orientation.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());

		// Frames are built at the preview size the camera parameters report, so the frame matches
		// the size the decoder is given.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame("http://m.search.evvotia.com/qr", size.width, size.height));
		AlertDialog dialog = resultDialog(capture);
		assertTrue(dialog.isShowing());
		assertEquals("http://m.search.evvotia.com/qr", shadowOf(dialog).getMessage().toString());

		// A second store over the same database shows the scan was saved before the dialog was
		// answered.
		ScanHistoryStore store = new ScanHistoryStore(capture);
		store.open();
		assertEquals("http://m.search.evvotia.com/qr", store.loadHistory().get(0).getText());
		store.helper.close();

		// cancel: scanning goes on with the next frame
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancelling clears capture.dialog. Decoding a second frame then shows that scanning
		// resumed.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(capture.dialog);
		shadowOf(camera).invokePreviewCallback(frame("second code", size.width, size.height));
		assertEquals("second code", shadowOf(resultDialog(capture)).getMessage().toString());

		// pausing releases the camera, resuming opens it again
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(capture.captureView.captureHandler);
		controller.resume();
		Camera reopened = ReflectionHelpers.getField(CameraManager.get(), "camera");
		assertTrue(shadowOf(reopened).isPreviewing());
		controller.pause();
	}

	private static Intent answer(QRCodeCapture capture, String text)
	{
		// No camera is involved here: the result goes straight to onScanResult, the dialog is
		// accepted, and the looper is idled so the started activity is recorded.
		capture.onScanResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
		((AlertDialog) capture.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(capture).getNextStartedActivity();
	}

	@Test
	public void urlOpensTextSearchesAndContactIsAdded()
	{
		QRCodeCapture capture = Robolectric.buildActivity(QRCodeCapture.class).setup().get();
		// The history button starts QRCodeHistoryActivity.
		capture.findViewById(R.id.btn_qrcode_history).performClick();
		assertEquals(QRCodeHistoryActivity.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());

		// A URL and plain text both go to the browser activity as a WEB_SEARCH whose query is the
		// scanned text, and the scanner then finishes.
		Intent url = answer(capture, "https://m.portal.example/page");
		assertEquals(ZUMBrowser.class.getName(), url.getComponent().getClassName());
		assertEquals(Intent.ACTION_WEB_SEARCH, url.getAction());
		assertEquals("https://m.portal.example/page", url.getStringExtra(SearchManager.QUERY));
		assertTrue(capture.isFinishing());

		capture = Robolectric.buildActivity(QRCodeCapture.class).setup().get();
		Intent text = answer(capture, "plain words");
		assertEquals(ZUMBrowser.class.getName(), text.getComponent().getClassName());
		assertEquals("plain words", text.getStringExtra(SearchManager.QUERY));

		capture = Robolectric.buildActivity(QRCodeCapture.class).setup().get();
		// A contact card starts an INSERT instead. The name is taken from the card's N field with
		// its two comma-separated parts swapped and joined by a space, and the phone from TEL. The
		// scanner stays open.
		Intent contact = answer(capture, "MECARD:N:Lee,Ann;TEL:0101234;EMAIL:ann@example.com;;");
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		assertEquals("Ann Lee", contact.getStringExtra("name"));
		assertEquals("0101234", contact.getStringExtra("phone"));
		assertFalse(capture.isFinishing());
	}
}
