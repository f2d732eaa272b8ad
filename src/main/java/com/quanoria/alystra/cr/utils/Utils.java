/*
 * Static helpers used across the app: lookup tables that turn server codes for events, order
 * states, cargo kinds and stop types into display labels, formatting and parsing of timestamps,
 * Base64 encoding of bitmaps and files, input clean-up and lenient number parsing, and vibration
 * with a short sound. Most helpers rebuild their maps and formatters on every call, so the only
 * state that lasts between calls is held in preferences. Preferences back three parts: the
 * language index read by updateDefaultLanguage, the login values compared by isBackDoor, and
 * per-permission flags. Those flags are written by savePermission and read by isPermissionGranted
 * and isPermissionBlocked, so a flag must be saved after a permission request before the blocked
 * case can be detected.
 */
package com.quanoria.alystra.cr.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.Variable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Utils {

	/**
	 * Log tag; the permission checks append the method name to it, and the timestamp parsers log
	 * their failures under it.
	 */
	public static String TAG = "Utils";

	/**
	 * Builds a new map on every call, so a caller can change its copy without affecting others.
	 * Several codes share one label, and a code that is not listed gives null from get.
	 */
	public static HashMap<String, String> getLastEventTranslation() {
		HashMap<String, String> orderCodeTranslation = new HashMap<String, String>();

		orderCodeTranslation.put("ASSIGNMENT_ACCEPTED", "Accepterad");
		orderCodeTranslation.put("STRATEGIC_ASSIGNMENT_REGISTRATED",
				"Strategisk");
		orderCodeTranslation.put("OPERATIONAL_ASSIGNMENT_REGISTRATED",
				"Registrerad");
		orderCodeTranslation.put("ASSIGNMENT_PREDISPATCHED", "Förplanerad");
		orderCodeTranslation.put("ASSIGNMENT_DISPATCHED", "Fördelad");
		orderCodeTranslation.put("ASSIGNMENT_REJECTED", "Ej accepterad");
		orderCodeTranslation.put("ASSIGNMENT_ROUTE_DISPATCHED",
				"Lagt på rutt");
		orderCodeTranslation.put("ASSIGNMENT_ROUTE_PREDISPATCHED",
				"ANVÄNDS EJ");
		orderCodeTranslation.put("ASSIGNMENT_WORKSHIFT_DISPATCHED",
				"ANVÄNDS EJ");
		orderCodeTranslation.put("ASSIGNMENT_WORKSHIFT_PREDISPATCHED",
				"Manuell avisering");
		orderCodeTranslation
				.put("ASSIGNMENT_DISPATCHED_TIMOUT", "Accepttid ute");
		orderCodeTranslation.put("ASSIGNMENT_MANUALLY_DELIVERED",
				"Manuellt avrapporterad");
		orderCodeTranslation.put("ASSIGNMENT_DELIVERED", "Levererad");
		orderCodeTranslation.put("ASSIGNMENT_POD", "POD");
		orderCodeTranslation.put("ASSIGNMENT_MODIFYED", "Ändrad");
		orderCodeTranslation.put("ASSIGNMENT_COLLECTED", "Hämtad");
		orderCodeTranslation.put("ASSIGNMENT_DELIVERY", "TBD");
		orderCodeTranslation.put("MOBIL_STATUS", "TBD");
		orderCodeTranslation.put("TFKL_STATUS", "TBD");
		orderCodeTranslation.put("COUNTERED", "Kontraorder");
		orderCodeTranslation.put("LAGD_PÅ_ARBETSPASS", "TBD");
		orderCodeTranslation.put("ASSIGNMENT_RELEASED", "Frisläppt");
		orderCodeTranslation.put("ASSIGNMENT_ANNULATED", "Makulerad");
		orderCodeTranslation.put("ASSIGNMENT_STARTED", "Påbörjad");
		orderCodeTranslation.put("ASSIGNMENT_COPIED", "Kopierad");
		orderCodeTranslation.put("ASSIGNMENT_SPLITTED", "Delad");
		orderCodeTranslation.put("ASSIGNMENT_ORDERINFO_PRINTED",
				"Körorder utskriven");
		orderCodeTranslation.put("ASSIGNMENT_ROUTE_REMOVED",
				"Borttagen från rutt");
		orderCodeTranslation.put("MANUAL", "Manuell händelse");
		orderCodeTranslation.put("CUSTOMER_ASSIGNMENT_CANCELLED_PICKUP",
				"Bomkörning");
		orderCodeTranslation.put("CUSTOMER_ASSIGNMENT_CANCELLED_DELIVERY",
				"Returkörning");
		orderCodeTranslation.put("ASSIGNMENT_IOD", "IOD");
		orderCodeTranslation.put("ASSIGNMENT_UPDATE_INVOICE", "Fakturerad");
		orderCodeTranslation.put("ASSIGNMENT_CLOSEDAY", "Dagsavslut");
		orderCodeTranslation.put("ASSIGNMENT_SETTLEMENT_PROCESS_UPDATE",
				"Avräknad");
		orderCodeTranslation.put("ASSIGNMENT_CREATED_FROM_STRATEGIC",
				"Utrullad");
		orderCodeTranslation.put("ASSIGNMENT_DEVIATION", "Avvikelse");
		orderCodeTranslation.put("VALUEADDEDSERVICE_ADDED", "VÖT tillagd");
		orderCodeTranslation.put("PORT_DELIVERED", "Port utförd");
		orderCodeTranslation.put("PREPAID_COUPON_REGISTERED_AS_USED",
				"Prepaid registrerad");
		orderCodeTranslation.put("ASSIGNEMT_TIMED_OUT_OFFLINE",
				"Accepttid ute - Offline");
		orderCodeTranslation.put("ASSIGNEMT_TIMED_OUT_ONLINE",
				"Accepttid ute - Online");
		orderCodeTranslation.put("ASSIGNMENT_MODIFIED_DISPATCHED",
				"Modifierad och utskickad");
		orderCodeTranslation.put("ASSIGNMENT_MODIFIED_CONFIRMED",
				"Modifiering bekräftad");
		orderCodeTranslation.put("ASSIGNMENT_CONFLICTED", "Konflikt");
		orderCodeTranslation.put("ASSIGNMENT_COUNTERED_CONFIRMED",
				"Kontraorder Bekräftad");
		orderCodeTranslation.put("ASSIGNMENT_ACKNOWLEDGED", "Mottagen");
		orderCodeTranslation.put("ASSIGNMENT_FREIGHTDOCUMENT_PRINTED",
				"Fraktdok utskrivet");

		orderCodeTranslation.put("EXECUTED_PICKUP_PORT", "Hämtad");
		orderCodeTranslation.put("EXECUTED_DELIVERY_PORT", "Levererad");
		orderCodeTranslation.put("INVOICING_PREVENTED_NO_PROFIT_CENTER",
				"Ej fakturerad, inget profit center");
		orderCodeTranslation.put("INVOICING_PREVENTED_WRONG_PROFIT_CENTER",
				"Ej fakturerad, felaktigt profit center");
		orderCodeTranslation.put("ASSIGNMENT_DEVIATION_REGISTRATED",
				"Reklamation registrerad");
		orderCodeTranslation.put("ASSIGNMENT_DEVIATION_MODIFYED",
				"Reklamation ändrad");
		orderCodeTranslation.put("ASSIGNMENT_NOT_RELEASED", "Ej frisläppt");
		orderCodeTranslation.put("PREPAID_COUPON_MANUALLY_REGISTERED",
				"Kupong manuellt registrerad");

		orderCodeTranslation.put("WORKSHIFT_LOGON", "Påloggad");
		orderCodeTranslation.put("WORKSHIFT_LOGOFF", "Avloggad");
		orderCodeTranslation.put("WORKSHIFT_REQUESTED", "Begärd av chaufför");

		orderCodeTranslation.put("ASSIGNMENT_MODIFYED_WITH_UPDATE_ACTION",
				"Ändrad med uppdatering till mobil enhet");
		orderCodeTranslation.put("CREDIT_INVOICE_RESTORED",
				"Kreditering av hel faktura återställd");
		orderCodeTranslation.put("CREDIT_COMPLETE_INVOICE_REGISTRATED",
				"Registrerad");
		orderCodeTranslation.put("CREDIT_COMPLETE_INVOICE_UPDATE", "Fakturerad");

		orderCodeTranslation.put("ASSIGNMENT_OMEX", "OMEX på terminal");
		orderCodeTranslation.put("ASSIGNMENT_FAILED_DELIVERY",
				"Ej lev åter terminal");
		orderCodeTranslation.put("ASSIGNMENT_RETURNED_TO_TERMINAL",
				"Retur till terminal");
		orderCodeTranslation.put("ASSIGNMENT_RETURNED_TO_CONSIGNOR",
				"Retur till avsändare");
		orderCodeTranslation.put("ASSIGNMENT_REINVOICE_REGISTERED",
				"Registrerad");

		orderCodeTranslation.put("UNSETTLEMENT_ORDER_CREATED",
				"Mellanhavandeorder skapad");
		orderCodeTranslation.put("TRANSPORT_ORDER_INVOICE_TO_SELFBILLING",
				"Fakt. till avr");
		orderCodeTranslation.put("TRANSPORT_ORDER_INVOICE_TO_HISTORY",
				"Fakt. till hist");

		orderCodeTranslation.put("INVOICE_PROCESS_CREATED", "Skapad");
		orderCodeTranslation.put("INVOICE_PROCESS_EXECUTE_STARTED",
				"Fakturering påbörjad");
		orderCodeTranslation
				.put("INVOICE_PROCESS_EXECUTE_DONE", "Fakturering klar");
		orderCodeTranslation.put("INVOICE_PROCESS_ORDER_CHANGED",
				"Order ändrad");
		orderCodeTranslation.put("INVOICE_PROCESS_JOURNAL", "Journal");
		orderCodeTranslation.put("INVOICE_PROCESS_JOURNAL_WITH_FAILURE",
				"Journal med (-)");
		orderCodeTranslation.put("INVOICE_PROCESS_REPORT", "Rapporter");
		orderCodeTranslation.put("INVOICE_PROCESS_UPDATED", "Uppdaterad");
		orderCodeTranslation.put("INVOICE_PROCESS_EPP", "EPP");
		orderCodeTranslation.put("INVOICE_PROCESS_SAP", "SAP");
		orderCodeTranslation.put("INVOICE_PROCESS_BILLING", "Billing");
		orderCodeTranslation.put("INVOICE_PROCESS_MAS", "MAS");
		orderCodeTranslation.put("INVOICE_PROCESS_KOS", "KOS");
		orderCodeTranslation.put("INVOICE_PROCESS_SKV", "SKV");
		orderCodeTranslation.put("INVOICE_PROCESS_PROD_DATA", "Proddata");
		orderCodeTranslation.put("INVOICE_PROCESS_SLL", "SLL");
		orderCodeTranslation.put("INVOICE_PROCESS_NAVISION", "Navision");
		orderCodeTranslation.put("INVOICE_PROCESS_ALYSTRA_XML", "Alystra XML");
		orderCodeTranslation.put("INVOICE_PROCESS_PDF", "Epost PDF");
		orderCodeTranslation.put("INVOICE_PROCESS_INVOICE", "Skapa fakturor");
		orderCodeTranslation.put("INVOICE_PROCESS_VISMA", "Visma");
		orderCodeTranslation.put("INVOICE_PROCESS_INVOICE_FAILURE",
				"Fel då fakturor skapas");
		orderCodeTranslation.put("INVOICE_PROCESS_QUERY_FAILURE",
				"Fel vid sökning av fakturerbara order");
		orderCodeTranslation.put("INVOICE_PROCESS_REPORT_MISSING_LAYOUT",
				"Layout saknas");
		orderCodeTranslation.put(
				"INVOICE_PROCESS_REPORT_MISSING_CUSTOMER_LAYOUT",
				"Saknad kundlayout");
		orderCodeTranslation.put("INVOICE_PROCESS_EMPTY_QUERY",
				"Inga order hittades");
		orderCodeTranslation.put("INVOICE_PROCESS_ERROR", "Fel");
		orderCodeTranslation.put("INVOICE_PROCESS_ADJUSTED",
				"Justerad faktura");
		orderCodeTranslation.put("INVOICE_PROCESS_SPEC_REPORT",
				"Specifikation");
		orderCodeTranslation.put("INVOICE_PROCESS_REFERENCE_REPORT",
				"Referensbilaga");
		orderCodeTranslation.put("INVOICE_PROCESS_EMPTY_PROCESS",
				"Inga fakturor skapades.");

		orderCodeTranslation.put("CONTAINER_BOOKING_TYPE_DEPRECATED",
				"Makulerad");
		orderCodeTranslation.put("CONTAINER_BOOKING_TYPE_DEDEPRECATED",
				"Avmakulerad");
		orderCodeTranslation.put("CONTAINER_BOOKING_TYPE_ENDED", "Avslutad");
		orderCodeTranslation.put("CONTAINER_BOOKING_TYPE_CREATED", "Skapad");
		orderCodeTranslation.put("CONTAINER_BOOKING_TYPE_MODIFIED", "Ändra");
		orderCodeTranslation.put("TRANSPORT_LEG_SCHEME_CHANGED",
				"Borttagna transportordrar (efter omgenerering)");
		orderCodeTranslation.put("ORDER_TEMPLATE_CREATED", "Registrerad");
		orderCodeTranslation.put("ORDER_TEMPLATE_UPDATED", "Ändrad");

		orderCodeTranslation.put("ORDER_TEMPLATE_PRICE_UPDATED",
				"Uppdaterad prisförändring");
		orderCodeTranslation.put("INVOICING_PREVENTED_TO_NO_COMPLETION_TIME",
				"Ej fakturerad, transportorder saknar klar tid");
		orderCodeTranslation.put("ORDER_COPY_ACTIVATED", "Orderkopia aktiverad");
		orderCodeTranslation.put("INVOICING_PREVENTED_TO_NO_UNIT",
				"Ej fakturerad, transportorder saknar enhet");
		orderCodeTranslation.put("UNIT_CHANGED_FROM_306", "Enhet ändrad");
		orderCodeTranslation.put("UNIT_CHANGED_FROM_312", "Enhet ändrad");
		orderCodeTranslation.put("TRANSPORT_ORDER_PREDISPATCHED_CANCEL",
				"Planering återtagen");
		orderCodeTranslation.put("TRANSPORT_ORDER_COMPLETED",
				"Transportorder färdig");
		orderCodeTranslation.put("TRANSPORT_ORDER_REASSIGN_TO_OPERATION",
				"Transportorder omfördelad till annan verksamhet");
		return orderCodeTranslation;
	}

	/**
	 * Shortens text to whole words plus an ellipsis. For "hello big world" with size 8, the first
	 * 8 characters are "hello bi" and the last space is at index 5, so "hello..." is returned.
	 * With no space in the first size characters the cut is hard, so "abcdefghij" with size 4
	 * gives "abcd...". The result can be up to three characters longer than size. Text of length
	 * size or less comes back unchanged, and null gives an empty string.
	 */
	public static String getWords(String text, int size) {
		String newText = "";
		if (text == null)
			return newText;
		if (text.length() > size) {
			newText = text.substring(0, size);
			// breakPoint is an index into newText, which is a prefix of text, so cutting text at
			// that index gives the same result as cutting newText.
			int breakPoint = newText.lastIndexOf(" ");
			if (breakPoint != -1) {
				newText = text.substring(0, breakPoint);
			}

			return newText + "...";
		}

		return text;
	}

	public static int dipToPixel(float dip, Context c) {
		float scale = c.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
		// 1.5, 10 dip gives 15.5, which is truncated to 15. At density 2.75 it gives 27.5 + 0.5 =
		// 28.
		int pixel = (int) ((dip) * scale + 0.5f);
		return pixel;
	}

	public static String getTimestamp() {
		Date currentTime = new Date();
		// The pattern is the date, a literal T, the time with milliseconds, then the general time
		// zone, all in the default time zone. The three parsers below use the same pattern and
		// locale. A new formatter per call means no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
		return sdf.format(currentTime);
	}

	public static long getTimestampInMiliSec() {
		long millis = System.currentTimeMillis();
		return millis;
	}

	public static String getCurrentDate() {
		Date currentTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		return sdf.format(currentTime);
	}

	/**
	 * Zero is treated as no time and gives null. Any other value, negative ones included, loses
	 * its milliseconds by integer division (1500 becomes 1 second) and is shown to the minute.
	 */
	public static String getDateAndTimeFromMilliSeconds(long time) {
		if (time != 0)
			return getDateAndTimeFromSeconds(time / 1000);
		return null;
	}

	/**
	 * The format string uses the codes of android.text.format.DateFormat. The calendar carries the
	 * default time zone, so the same instant reads differently on devices in different zones.
	 */
	public static String getDateAndTimeFromMiliSecondsByFormat(long time,
			String format) {

		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTimeInMillis(time);
		String date = DateFormat.format(format, cal).toString();
		return date;
	}

	public static String getDateAndTimeFromSeconds(long time) {

		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		// The input is in whole seconds, so it is multiplied back to milliseconds before
		// formatting.
		cal.setTimeInMillis(time * 1000);
		String date = DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
		return date;
	}

	/**
	 * Formats the given Date as a two-digit year, month and day, a space, then hours:minutes,
	 * using the locale of the current resource configuration.
	 */
	public static String getChatMessageDateTimeFromSeconds(Context context,
			Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd HH:mm", context
				.getResources().getConfiguration().locale);
		return sdf.format(date);
	}

	/**
	 * Parses the shape produced by getTimestamp and reformats it as date and minutes in the
	 * default time zone. Input that does not match, null included, is caught by the catch-all,
	 * logged, and gives null, so callers must check for null.
	 */
	public static String getTimeAndStringFromLongTimestamp(String timestamp) {
		SimpleDateFormat longDateTimeFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
		try {
			Date parsedDate = longDateTimeFormat.parse(timestamp);
			return DateFormat.format("yyyy-MM-dd HH:mm", parsedDate).toString();

		} catch (Exception e) {
			Log.e(TAG, "Couldn't parse dateTime: " + timestamp);
			return null;
		}
	}

	/**
	 * Same parse as above, keeping only the date part; failures are logged and give null.
	 */
	public static String getDateStringFromLongTimestamp(String timestamp) {
		SimpleDateFormat longDateTimeFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
		try {
			Date parsedDate = longDateTimeFormat.parse(timestamp);
			return DateFormat.format("yyyy-MM-dd", parsedDate).toString();

		} catch (Exception e) {
			Log.e(TAG, "Couldn't parse dateTime: " + timestamp);
			return null;
		}
	}

	/**
	 * Same parse again, keeping only hours and minutes; failures are logged and give null.
	 */
	public static String getTimeStringFromLongTimestamp(String timestamp) {
		SimpleDateFormat longDateTimeFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
		try {
			Date parsedDate = longDateTimeFormat.parse(timestamp);
			return DateFormat.format("HH:mm", parsedDate).toString();

		} catch (Exception e) {
			Log.e(TAG, "Couldn't parse dateTime: " + timestamp);
			return null;
		}
	}

	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 300 milliseconds
		vibrator.vibrate(300);

		MediaPlayer mp = MediaPlayer.create(context, R.raw.unhappy_beep);
		// The completion listener is attached before start, so it is in place even for a very
		// short sound. It releases the player, and nothing keeps mp after this method returns.
		releaseWhenDone(mp);
		mp.start();
	}

	/**
	 * Releases the player when playback ends, which frees its native resources; the player must
	 * not be used after that.
	 */
	private static void releaseWhenDone(MediaPlayer mp) {
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
	}

	/**
	 * With made-up values, maker "abc" and model "abc Z1" give "Abc Z1", and model "Z1" also gives
	 * "Abc Z1" because the maker is added in front. The startsWith test is case-sensitive, so
	 * model "ABC Z1" gives "Abc ABC Z1".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character and leaves the rest as it is; null or empty input gives
	 * an empty string.
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * This is an exact, case-sensitive match against Variable.TC55_MODEL. The constant must
	 * therefore be written the way getDeviceName builds the name, with its first letter
	 * capitalised.
	 */
	public static boolean isTC55Device() {
		String deviceName = getDeviceName();
		if (deviceName.equals(Variable.TC55_MODEL))
			return true;
		return false;
	}

	/**
	 * Replaces the value of every "sessionId" string field. The lookbehind needs the key, colon
	 * and opening quote with no spaces between them, and the lazy match stops at the next quote.
	 * So {"sessionId":"abc","x":1} with "new" becomes {"sessionId":"new","x":1}, and an empty
	 * value is replaced too. The new id is a regex replacement, so a $ or backslash in it is read
	 * as a group reference or an escape.
	 */
	public static String replaceSessionId(String params, String newSessionId) {
		String pattern = "(?<=\"sessionId\":\").*?(?=\")";
		String newParams = params.replaceAll(pattern, newSessionId);
		return newParams;
	}

	public static void reportException(Exception exception, String tag,
			String message) {
	}

	public static String encodeBitmap(Bitmap bitmap) {
		return encodeBitmap(bitmap, 100);
	}

	/**
	 * quantity is the JPEG quality, from 0 to 100, passed straight to compress. Base64.DEFAULT
	 * wraps the output into lines, so the string contains newlines.
	 */
	public static String encodeBitmap(Bitmap bitmap, int quantity) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Compress the bitmap as JPEG and convert it to Base64
		bitmap.compress(Bitmap.CompressFormat.JPEG, quantity,
				byteArrayOutputStream);
		String encoded = Base64.encodeToString(
				byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
		return encoded;
	}

	/**
	 * Reads the whole file into memory in 8 KB chunks and returns it as Base64 (flag 0 is DEFAULT,
	 * with line breaks). A missing or unreadable file is logged and gives null.
	 */
	public static String getEncodedPhoto(String path) {
		String encodedString = null;
		try {

			InputStream inputStream = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int bytesRead;
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			while ((bytesRead = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
			byte[] bytes = output.toByteArray();
			inputStream.close();
			encodedString = Base64.encodeToString(bytes, 0);
		} catch (FileNotFoundException e1) {
			Log.e("Photo", "FileNotFoundException: " + e1.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Photo", "IOException: " + e.toString());
		}

		return encodedString;
	}

	/**
	 * Uses the provider's display name for content URIs and otherwise the last path segment. A
	 * path of /x/y/b.jpg gives "b.jpg", and a path with no slash is returned whole.
	 */
	public static String getFileName(Uri uri, Context context) {
		String result = null;
		if (uri.getScheme().equals("content")) {
			Cursor cursor = context.getContentResolver().query(uri, null, null,
					null, null);
			try {
				// moveToFirst is false for an empty cursor, which leaves result null so the path
				// fallback runs. The finally block closes the cursor on every route.
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor
							.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}

	/**
	 * Same read-and-encode loop as getEncodedPhoto, but the stream is opened through the
	 * ContentResolver, so content URIs work; the buffer is 1 KB. Errors are logged and give null.
	 */
	public static String getEncodedfile(Uri uri, Context context) {
		String encodedString = null;
		try {
			InputStream inputStream = context.getContentResolver()
					.openInputStream(uri);
			byte[] buffer = new byte[1024];
			int bytesRead;
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			while ((bytesRead = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
			byte[] bytes = output.toByteArray();
			inputStream.close();
			encodedString = Base64.encodeToString(bytes, 0);
		} catch (FileNotFoundException e1) {
			Log.e("Photo", "FileNotFoundException: " + e1.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Photo", "IOException: " + e.toString());
		}

		return encodedString;
	}

	/**
	 * Decodes an image file scaled down by a whole-number factor to roughly fit width by height.
	 * Unlike the rest of the class, this is an instance method.
	 */
	Bitmap resizeImage(String file, final int width, final int height) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
		// outHeight, so the size is known without allocating pixels.
		bmpFactoryOptions.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);

		// Example: a 4000x3000 image with a 1000x1000 target gives heightRatio = ceil(3.0) = 3 and
		// widthRatio = ceil(4.0) = 4.
		int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight
				/ (float) height);
		int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth
				/ (float) width);

		// If either ratio is greater than 1,
		// one of the sides of the image is larger than requested
		if (heightRatio > 1 || widthRatio > 1) {
			// The larger ratio wins so that both sides fit; in the example inSampleSize becomes 4,
			// which gives about 1000x750. BitmapFactory may round the sample size down to a power
			// of two, so the output can be larger than requested. When neither ratio exceeds 1,
			// the default of 1 keeps the full size.
			if (heightRatio > widthRatio) {
				// Height ratio is larger, scale according to it
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				// Width ratio is larger, scale according to it
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}

		// Decode it for real
		bmpFactoryOptions.inJustDecodeBounds = false;
		// The flag must be cleared before this second decode; otherwise it would again return no
		// pixels.
		bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);

		return bmp;
	}

	public static String getFormattedTimestamp() {
		Date currentTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
		return sdf.format(currentTime);
	}

	/**
	 * Checks only the length, not which characters are used. A value longer than 17 that starts
	 * with "402" first loses those three characters, so 20 characters become 17 and pass, while 18
	 * characters without the prefix fail. After that the length must be 10 to 17 inclusive. A
	 * value of 17 or fewer characters is never stripped.
	 */
	public static boolean isValidWaybillId(String waybillId) {

		// Cut off the leading 402
		if (waybillId.length() > 17 && waybillId.startsWith("402")) {
			waybillId = waybillId.substring(3);

		}
		if (waybillId.length() > 17)
			return false;

		if (waybillId.length() < 10)
			return false;

		return true;
	}

	public static HashMap<String, String> getStateTranslation() {
		HashMap<String, String> orderCodeTranslation = new HashMap<String, String>();

		orderCodeTranslation.put("OPERATIVE_STARTED", "Startad (operativ)");
		orderCodeTranslation.put("OPERATIVE_COMPLETED", "Klar (operativ)");
		orderCodeTranslation.put("OPERATIVE_ON_HOLD", "Avvaktar (operativ)");
		orderCodeTranslation.put("INVOICE_ON_HOLD", "Avvaktar fakturering");
		orderCodeTranslation.put("INVOICE_PENDING", "Inväntar fakturering");
		orderCodeTranslation.put("INVOICE_STARTED", "Fakturering påbörjad");
		orderCodeTranslation.put("HISTORY", "Historik");
		orderCodeTranslation.put("HISTORY_CANCELLED", "Makulerad");
		orderCodeTranslation.put("OPERATIVE_PENDING", "Inväntar (operativ)");
		orderCodeTranslation.put("OPERATIVE_PLANNED", "Planerad (operativ)");
		return orderCodeTranslation;
	}

	/**
	 * Same keys as the long table, with abbreviated labels for some states.
	 */
	public static HashMap<String, String> getStateTranslationShort() {
		HashMap<String, String> orderCodeTranslation = new HashMap<String, String>();

		orderCodeTranslation.put("OPERATIVE_STARTED", "Startad (op.)");
		orderCodeTranslation.put("OPERATIVE_COMPLETED", "Klar (operativ)");
		orderCodeTranslation.put("OPERATIVE_ON_HOLD", "Avvaktar (op.)");
		orderCodeTranslation.put("INVOICE_ON_HOLD", "Avv. fakturering");
		orderCodeTranslation.put("INVOICE_PENDING", "Inväntar fakturering");
		orderCodeTranslation.put("INVOICE_STARTED", "Fakturering påbörjad");
		orderCodeTranslation.put("HISTORY", "Historik");
		orderCodeTranslation.put("HISTORY_CANCELLED", "Makulerad");
		orderCodeTranslation.put("OPERATIVE_PENDING", "Inväntar (op.)");
		orderCodeTranslation.put("OPERATIVE_PLANNED", "Planerad (op.)");
		return orderCodeTranslation;
	}

	/**
	 * The map is rebuilt on every call. An unknown key comes back unchanged; that includes
	 * REFRIGERATED_FROZEN_CARGO, which only translateCargo knows.
	 */
	public static String getNatureOfCargoTranslation(String key) {
		HashMap<String, String> natureOfCargo = new HashMap<String, String>();
		natureOfCargo.put("GENERAL_CARGO", "Generell");
		natureOfCargo.put("REFRIGERATED_CARGO", "Kylgods");
		natureOfCargo.put("FROZEN_CARGO", "Frysgods");
		natureOfCargo.put("HEAT_CARGO", "Värmegods");
		natureOfCargo.put("DRY_CARGO", "Torrgods");
		natureOfCargo.put("DANGEROUS_CARGO", "Farligt gods");
		natureOfCargo.put("ENVIRONMENTAL_POLLUTANT_CARGO", "Miljöfarligt");
		natureOfCargo.put("PALLETIZED_CARGO", "Pallgods");
		natureOfCargo.put("CONTAINERIZED_CARGO", "Container");
		natureOfCargo.put("LIQUID_CARGO", "Vätska");

		if (natureOfCargo.containsKey(key)) {
			return natureOfCargo.get(key);
		}
		return key;
	}

	/**
	 * Uses English labels when the configured language is "en" and Swedish for any other language.
	 * An unknown code falls through both switches and is returned as given. A switch on a null
	 * string throws NullPointerException, so cargo must not be null.
	 */
	public static String translateCargo(Context context, String cargo) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale.getLanguage().equalsIgnoreCase("en")) {
			switch (cargo) {
			case "GENERAL_CARGO":
				return "General cargo";
			case "ENVIRONMENTAL_POLLUTANT_CARGO":
				return "Environmental pollutant";
			case "REFRIGERATED_FROZEN_CARGO":
				return "Refrigerated and Frozen";
			case "REFRIGERATED_CARGO":
				return "Refridgerated";
			case "FROZEN_CARGO":
				return "Frozen";
			case "DRY_CARGO":
				return "Dry";
			case "HEAT_CARGO":
				return "Heat";
			case "PALLETIZED_CARGO":
				return "Pallets";
			case "DANGEROUS_CARGO":
				return "Dangerous goods";
			case "CONTAINERIZED_CARGO":
				return "Containers";
			case "LIQUID_CARGO":
				return "Liquid";
			}
		} else {
			switch (cargo) {
			case "GENERAL_CARGO":
				return "Generell";
			case "ENVIRONMENTAL_POLLUTANT_CARGO":
				return "Miljöfarligt gods";
			case "REFRIGERATED_FROZEN_CARGO":
				return "Kyl och Fryst";
			case "REFRIGERATED_CARGO":
				return "Kylgods";
			case "FROZEN_CARGO":
				return "Frysgods";
			case "DRY_CARGO":
				return "Torrgods";
			case "HEAT_CARGO":
				return "Värmegods";
			case "PALLETIZED_CARGO":
				return "Pallgods";
			case "DANGEROUS_CARGO":
				return "Farligt gods/avfall";
			case "CONTAINERIZED_CARGO":
				return "Container";
			case "LIQUID_CARGO":
				return "Vätska";
			}
		}
		return cargo;

	}

	/**
	 * Labels come from string resources, so they follow the current locale. An unknown key gives
	 * the OTHER_WORK_TYPE label rather than the key itself.
	 */
	public static String getStopTypeTranslation(Context context, String key) {
		HashMap<String, String> stopType = new HashMap<String, String>();
		stopType.put("DELIVER_WORK_TYPE",
				context.getString(R.string.DELIVER_WORK_TYPE));
		stopType.put("PICKUP_WORK_TYPE",
				context.getString(R.string.PICKUP_WORK_TYPE));
		stopType.put("OTHER_WORK_TYPE",
				context.getString(R.string.OTHER_WORK_TYPE));

		if (stopType.containsKey(key)) {
			return stopType.get(key);
		}
		return context.getString(R.string.OTHER_WORK_TYPE);
	}

	/**
	 * Looks the state up in the short-label table and returns the state itself when it is not
	 * listed.
	 */
	public static String getStateTranslation(String state) {
		String stateTranslation = state;
		if (getStateTranslationShort().containsKey(state)) {
			return getStateTranslationShort().get(state);
		}
		return stateTranslation;
	}

	/**
	 * Removes every carriage return and line feed. Null gives an empty string, whereas
	 * cleanExtraCharacters returns null.
	 */
	public static String removeCarriage(String value) {
		if (value == null)
			return "";
		return value.replaceAll("(\\r|\\n)", "");
	}

	/**
	 * Because Double.parseDouble is used, "1e3", "NaN", "Infinity" and text with surrounding
	 * spaces all count as numeric. For null, parseDouble throws NullPointerException, which is not
	 * caught here.
	 */
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Any unparsable input gives 0, which looks the same as a parsed "0". "12.5", "", values
	 * outside the int range such as "3000000000", and null all return 0; Integer.parseInt reports
	 * null as a NumberFormatException.
	 */
	public static int parseInt(String s) {
		try {
			int d = Integer.parseInt(s);
			return d;
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	/**
	 * Unparsable text gives 0.0. Null is not covered, because Double.parseDouble throws
	 * NullPointerException for it.
	 */
	public static double parseDouble(String s) {
		try {
			double d = Double.parseDouble(s);
			return d;
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	/**
	 * True only when both arguments exactly equal the values stored under the two Variable keys;
	 * the comparison is case-sensitive.
	 */
	public static boolean isBackDoor(String username, String password) {
		CPreferenceManager preferences = new CPreferenceManager(App.getInstance());
		if (username.equals(preferences.getStringValue(Variable.BACKDOOR_USERNAME))
				&& password.equals(preferences.getStringValue(Variable.BACKDOOR_PASSWORD)))
			return true;

		return false;
	}

	/**
	 * A null view is ignored; otherwise the keyboard is hidden for the view's window with no
	 * flags.
	 */
	public static void hideKeyboard(Context context, View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Same steps as vibrate: a 300 ms vibration and the beep, with the player released when it
	 * completes.
	 */
	public static void unHappyVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 300 milliseconds
		vibrator.vibrate(300);

		MediaPlayer mp = MediaPlayer.create(context, R.raw.unhappy_beep);
		releaseWhenDone(mp);
		mp.start();
	}

	/**
	 * Removes only line feeds and leaves carriage returns; null and empty strings are returned as
	 * they are.
	 */
	public static String stripNextLine(String name) {
		if (name != null && name.length() > 0)
			name = name.replace("\n", "");

		return name;
	}

	/**
	 * Returns a cache folder under external storage and creates it, with any missing parents, when
	 * it does not exist yet.
	 */
	public static File getSignatureDirectory() {
		File sdCard = Environment.getExternalStorageDirectory();
		String path = sdCard + File.separator + "Alystra" + File.separator
				+ "cache";
		File myDir = new File(path);
		if (myDir.exists()) {
			return myDir;
		}
		myDir.mkdirs();
		return myDir;
	}

	public static String cleanExtraCharacters(String value) {
		if (value != null && value.length() > 0)
			return value.replace("\n", "").replace("\r", "");

		return value;
	}

	public static String getFormattedNumber(double number) {
		// Locale.GERMAN uses a comma as the decimal separator and adds no grouping, so 1234.5
		// becomes "1234,50".
		return String.format(Locale.GERMAN, "%.02f", number);
	}

	/**
	 * Returns true only when the permission is granted; every other case just logs its state and
	 * returns false. Although the log text says location, any permission name works.
	 */
	public static boolean isPermissionGranted(Context context,
			Activity activity, String locationPermission) {
		final String SUB_TAG = TAG + ":isPermissionGranted";
		// Check whether the permission is granted
		if (ContextCompat.checkSelfPermission(context, locationPermission) == PackageManager.PERMISSION_GRANTED) {
			Log.d(SUB_TAG, "Native: Location permission Granted");
			return true;
		} else {
			// A false rationale covers two cases: a permission never asked for, and one denied
			// with "don't ask again". The flag stored by savePermission tells them apart, so it
			// has to be saved once the permission has been requested.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
					locationPermission)) {
				if (isPermission(context, locationPermission)) {
					Log.d(SUB_TAG, "Native: Location permission Blocked");
				} else {
					Log.d(SUB_TAG, "Native: Location permission First");
				}

			} else {
				Log.d(SUB_TAG, "Native: Location permission Denied");

			}
		}
		return false;
	}

	public static boolean isPermission(Context context, String permission) {
		return getPermission(context, permission);
	}

	/**
	 * The permission string itself is the preference key, with false as the default. The value
	 * stays false until savePermission stores true, and nothing in this class clears it.
	 */
	public static boolean getPermission(Context context, String permission) {
		return new CPreferenceManager(context).getBooleanValue(permission,
				false);
	}

	/**
	 * True only for the blocked case: not granted, no rationale to show, and the saved flag set.
	 * The granted, first-time and plain-denied cases all return false.
	 */
	public static boolean isPermissionBlocked(Context context,
			Activity activity, String locationPermission) {
		final String SUB_TAG = TAG + ":isPermissionBlocked";
		// Check whether the permission is granted
		if (ContextCompat.checkSelfPermission(context, locationPermission) == PackageManager.PERMISSION_GRANTED) {
			Log.d(SUB_TAG, "Native: Location permission Granted");

		} else {

			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
					locationPermission)) {
				if (isPermission(context, locationPermission)) {
					Log.d(SUB_TAG, "Native: Location permission Blocked");
					return true;
				} else {
					Log.d(SUB_TAG, "Native: Location permission First");
				}

			} else {
				Log.d(SUB_TAG, "Native: Location permission Denied");
			}
		}
		return false;
	}

	public static void setPermission(Context context, String permission) {
		savePermission(context, permission);
	}

	public static void savePermission(Context context, String permission) {
		new CPreferenceManager(context).setBooleanValue(permission, true);
	}

	/**
	 * Index 0 selects Swedish and any other stored value selects English. The locale becomes the
	 * JVM default and is written into the resource configuration. updateConfiguration then applies
	 * it, so later string lookups through this context use it.
	 */
	public static void updateDefaultLanguage(Context context) {
		CPreferenceManager pref = new CPreferenceManager(context);
		int languageIndex = pref
				.getIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE);
		Locale locale;
		if (languageIndex == 0) {
			locale = new Locale("sv");
		} else {
			locale = new Locale("en");
		}

		Locale.setDefault(locale);

		Configuration config = context.getResources().getConfiguration();
		Locale.setDefault(locale);
		// Below API 17 the public locale field is assigned; from API 17 setLocale is used instead.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.locale = locale;
		} else {
			context.getResources().getConfiguration().setLocale(locale);
		}

		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());

	}

}
