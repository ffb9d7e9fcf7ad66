// Stand-in for Google Maps: the shape at a line's end.
package com.google.android.gms.maps.model;

public class Cap {
}
