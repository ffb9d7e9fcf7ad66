/*
 * String helpers: file-name suffixing, number and date formatting, null and blank checks,
 * list-to-array conversion, and URL encoding. Each method is independent and static.
 */
package com.lorrario.rundayfree.common.util;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TextUtil {
	
	public static String appendToFileName(String targetValue, String fileName) {
		// 파일이름 추출
		String baseName = fileName.substring(fileName.lastIndexOf('/') + 1,
				(fileName).length());

		// Example: "dir/a.mp3" with "_1" gives base "a.mp3", name "a" and extension ".mp3",
		// producing "dir/a_1.mp3".
		String fileNameWithoutExtension = baseName.substring(0,
				baseName.lastIndexOf('.'));

		// 확장자 추출
		String ext = fileName
				.substring(fileName.lastIndexOf("."));

		if (TextUtil.isNullOrEmpty(baseName)) {
			return "";
		} else {
			return fileName.replace(baseName,
					fileNameWithoutExtension + targetValue + ext);
		}
	}
	
	public static String formatNumberWithComma(final String value) {

		if (value == null || value.length() == 0) {
			return "";
		}

		try {
			// Example: "1234567" becomes "1,234,567" in the default locale. A non-numeric input
			// prints the stack trace and returns an empty string.
			long number = Long.parseLong(value);
			DecimalFormat format = new DecimalFormat("###,##0");
			return format.format(number);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	
	public static String formatDateTime(final long timeMillis) {
		// A new formatter is built on each call and uses the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/  HH/mm/ss");
		return formatter.format(new Date(timeMillis));
	}
	
	public static boolean isBlank(final String str) {
		// Whitespace-only strings count as blank because of the trim.
		return (isNull(str) ? true : (str.trim().length() > 0 ? false : true));
	}

	public static boolean isNullOrEmpty(final CharSequence str) {
		return (isNull(str) ? true : (str.length() > 0 ? false : true));
	}

	public static boolean isNull(final CharSequence str) {
		return (str == null ? true : false);
	}
	
	public static String[] toStringArray(final ArrayList<String> arrayList) {
		String[] array = null;

		int size = 0;
		// A null or empty list returns null, not an empty array.
		if (arrayList != null && arrayList.size() > 0) {
			size = arrayList.size();
			array = new String[size];

			for (int i = 0; i < arrayList.size(); i++) {
				array[i] = arrayList.get(i);
			}
		}
		return array;
	}
	
	public static String urlEncode(final String path) throws Exception {

		/*
		 * Use URLEncoder to format path.
		 */
		return URLEncoder.encode(path, "utf-8");
	}
	
	public static String formatIntWithComma(int distance) {
		DecimalFormat df = new DecimalFormat("###,###,###,###");
		return df.format(distance);
	}


}
