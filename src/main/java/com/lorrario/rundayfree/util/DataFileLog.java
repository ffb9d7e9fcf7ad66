/*
 * Writes timestamped text lines to a log file under the app's external files directory, and reads
 * GPS fixes back out of such files. The constructor fixes the path in a subfolder chosen by the
 * data type and deletes any earlier file there, so each instance starts empty. log and writeLine
 * then append one line per call. The static loadLocations builds the path the same way and parses
 * only the lines that carry the location marker.
 */
package com.lorrario.rundayfree.util;

import android.content.Context;
import android.location.Location;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataFileLog {
	public static enum DataType {
		GPS, ETC,;
	}

	private String filePath;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public DataFileLog(Context context, DataType dataType, String fileName) {
		this.filePath = context.getExternalFilesDir(null) + "/" + getFolderName(dataType) + "/" + fileName;
		// Because of this delete, a new instance with the same type and name drops the previous
		// run's log.
		FileUtil.deleteFile(filePath);
	}

	private static String getFolderName(DataType dataType) {
		switch (dataType) {
			case GPS:
				return "gps";
			default:
				return "etc";
		}
	}

	public static List<Location> loadLocations(Context context, DataType fileType, String fileName) {
		List<Location> GPSs = new ArrayList<Location>();

		try {
			String filePath = context.getExternalFilesDir(null) + "/" + getFolderName(fileType) + "/" + fileName;
			BufferedReader br = new BufferedReader(new FileReader(filePath));
			String str;
			while ((str = br.readLine()) != null) {
				if (str.contains("LocationData//")) {
					// The marker is 14 characters long, so the substring starts right after it and
					// also drops the line's final character. For example
					// "xLocationData//gps/1000/37.5/127.0/0/0/0/5.0;" yields provider gps, time
					// 1000, latitude 37.5, longitude 127.0 and accuracy 5.0; fields 4 to 6 are
					// skipped.
					String targetStr = str.substring(str.indexOf("LocationData//") + 14, str.length() - 1);
					String[] infos = targetStr.split("/");
					Location newLocation = new Location(infos[0]);
					newLocation.setTime(Long.parseLong(infos[1]));
					newLocation.setLatitude(Double.parseDouble(infos[2]));
					newLocation.setLongitude(Double.parseDouble(infos[3]));
					newLocation.setAccuracy(Float.parseFloat(infos[7]));
					GPSs.add(newLocation);
				}
			}
			br.close();

		} catch (Exception e) {
			e.printStackTrace();

		}

		return GPSs;
	}

	public void log(String value) {
		LogUtil.log(value);

		writeLine(value);
	}

	public void writeLine(String value) {
		if (StringUtil.isEmpty(filePath))
			return;

		try {
			File f = new File(filePath);

			f.getParentFile().mkdirs();

			if (!f.exists()) {
				f.createNewFile();
			}

			String date = dateFormat.format(new Date());
			// Append mode keeps earlier lines; the file is reopened and closed on every call.
			Writer fileWriter = new FileWriter(filePath, true);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.append("[" + date + "]" + value);
			bufferedWriter.newLine();
			bufferedWriter.flush();
			bufferedWriter.close();
			fileWriter.close();

		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	public void discard(String value) {
	}
}
