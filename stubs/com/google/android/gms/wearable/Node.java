// Stand-in for Google Play services Wearable: a watch connected to the phone.
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
