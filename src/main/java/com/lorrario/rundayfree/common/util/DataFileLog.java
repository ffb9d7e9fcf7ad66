/*
 * Keeps a text log for one instance in the app's external files directory, in a "gps" or "etc"
 * subfolder chosen by DataType, and reads GPS fixes back from such files. The constructor deletes
 * any file already at its path, so each instance starts with an empty log. readLocations builds
 * the same path, so it reads what an instance with the same type and name wrote.
 */
package com.lorrario.rundayfree.common.util;

import android.content.Context;
import android.location.Location;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger;

public class DataFileLog {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public enum DataType {
        GPS,
        ETC
    }

    private String filePath;

    /**
     * Only lines containing "LocationData//" are parsed. Any exception, such as a short line or a
     * bad number, ends the loop and returns the fixes read so far, so the list may be partial or
     * empty.
     */
    public static List<Location> readLocations(Context context, DataType dataType, String fileName) {
        List<Location> locations = new ArrayList<>();

        try {
            String filePath = context.getExternalFilesDir(null) + "/" + getFolderName(dataType) + "/" + fileName;

            BufferedReader br = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = br.readLine()) != null) {
                String marker = "LocationData//";
                if(line.contains(marker)) {
                    // Takes the text after the marker minus the line's last character:
                    // "LocationData//gps/1000/37.5/127.0/a/b/c/5.0]" gives eight values, read as
                    // provider, time, latitude, longitude and, at index 7, accuracy; indexes 4 to
                    // 6 are skipped.
                    String data = line.substring(line.indexOf(marker) + marker.length(), line.length() - 1);
                    String[] values = data.split("/");
                    Location newLocation = new Location(values[0]);
                    newLocation.setTime(Long.parseLong(values[1]));
                    newLocation.setLatitude(Double.parseDouble(values[2]));
                    newLocation.setLongitude(Double.parseDouble(values[3]));
                    newLocation.setAccuracy(Float.parseFloat(values[7]));
                    locations.add(newLocation);
                }
            }
            br.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return locations;
    }

    private static String getFolderName(DataType dataType) {
        switch(dataType) {
            case GPS: return "gps";
            case ETC: return "etc";
        }
        return "etc";
    }

    /**
     * A second instance with the same type and name erases what the first wrote.
     */
    public DataFileLog(Context context, DataType dataType, String logFileName) {
        this.filePath = context.getExternalFilesDir(null) + "/" +
                getFolderName(dataType) + "/" +
                logFileName;
        FileUtil.deleteFile(this.filePath);
    }

    public void log(String text) {
        Logger.log(text);
        writeLine(text);
    }

    public void ignore(String text) {

    }

    /**
     * Opens, appends and closes the file on each call, creating the folder and the file on first
     * use. Each line is "[yyyy-MM-dd HH:mm:ss]" then the text with no space between. I/O failures
     * are printed and the line is lost.
     */
    public void writeLine(String text) {
        if(TextUtil.isNullOrEmpty(this.filePath)) return;
        try {
            File output = new File(this.filePath);
            output.getParentFile().mkdirs();
            if (!output.exists()) {
                output.createNewFile();
            }

            String nowTime = this.dateFormat.format(new Date());

            FileWriter fileWriter = new FileWriter(this.filePath, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append("[" + nowTime + "]" + text);
            bufferedWriter.newLine();
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}
