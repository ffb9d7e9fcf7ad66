// Stand-in for the Samsung Health Data SDK (not served here): reads a structured blob (gzip-compressed JSON
// array) into objects with Gson.
package com.samsung.android.sdk.healthdata;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class HealthDataUtil {
    public static <T> List<T> getStructuredDataList(byte[] blob, Class<T> type) {
        if (blob == null) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(blob)),
                StandardCharsets.UTF_8)) {
            List<T> list = new Gson().fromJson(reader, TypeToken.getParameterized(List.class, type).getType());
            return list == null ? new ArrayList<>() : list;
        } catch (IOException e) {
            throw new IllegalArgumentException("not a structured data blob", e);
        }
    }
}
