package com.lge.email.testing;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The platform's geocoder for every Geocoder the program makes (Robolectric's ShadowGeocoder answers per
 * instance): the places a test adds, nearest first for a position. Use with @Config(shadows = Places.class).
 */
@Implements(Geocoder.class)
public class Places {
    private static final List<Address> sPlaces = new ArrayList<>();

    public static void add(Address place) {
        sPlaces.add(place);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> out = new ArrayList<>(sPlaces);
        out.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
        return out.subList(0, Math.min(maxResults, out.size()));
    }

    @Resetter
    public static void reset() {
        sPlaces.clear();
    }
}
