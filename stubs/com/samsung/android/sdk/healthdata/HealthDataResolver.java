// Stand-in for the Samsung Health Data SDK (not served here): no Samsung Health app on this device, so a read finds no rows.
package com.samsung.android.sdk.healthdata;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

public class HealthDataResolver {
    public HealthDataResolver(HealthDataStore store, Handler handler) {
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        return new HealthResultHolder<>(new ReadResult(new MatrixCursor(request.properties)));
    }

    public static class Filter {
        private Filter() {
        }

        /**
         * Every factory here gives the same empty Filter and ignores its arguments, unlike the
         * SDK, whose filters hold their conditions.
         */
        public static Filter and(Filter first, Filter... others) {
            return new Filter();
        }

        public static <T> Filter greaterThanEquals(String property, T value) {
            return new Filter();
        }

        public static <T> Filter lessThanEquals(String property, T value) {
            return new Filter();
        }

        public static <T> Filter in(String property, T[] values) {
            return new Filter();
        }
    }

    public static class ReadRequest {
        final String dataType;
        final String[] properties;

        ReadRequest(String dataType, String[] properties) {
            this.dataType = dataType;
            this.properties = properties;
        }

        public static class Builder {
            private String dataType;
            private String[] properties = new String[0];

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                this.properties = properties;
                return this;
            }

            /**
             * The filter is dropped here; the SDK reads only the records that match it.
             */
            public Builder setFilter(Filter filter) {
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest(dataType, properties);
            }
        }
    }

    public static class ReadResult {
        private final Cursor cursor;

        ReadResult(Cursor cursor) {
            this.cursor = cursor;
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }
}
