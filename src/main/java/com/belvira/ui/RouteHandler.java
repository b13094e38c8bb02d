package com.belvira.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Asks the directions web service for the route between two points on a background thread and
 * hands the route's points to its listener on the main thread.
 */
public class RouteHandler {
    private static final String TAG = RouteHandler.class.getSimpleName();

    private final OnRouteCalcCompleted mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RouteHandler(OnRouteCalcCompleted listener) {
        mListener = listener;
    }

    /**
     * Mode 1 asks for a walking route, any other for a driving one. The listener hears
     * onRouteCalcBegin first and then onRouteCompleted, with an empty list on any failure.
     */
    public void calculateRoute(double fromLat, double fromLon, double toLat, double toLon, int mode) {
        final String url = System.getProperty("belvira.directions.url",
                "http://maps.googleapis.com/maps/api/directions/json")
                + "?origin=" + fromLat + "," + fromLon
                + "&destination=" + toLat + "," + toLon
                + "&mode=" + (mode == 1 ? "walking" : "driving");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRouteCalcBegin();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<LatLng> route = new ArrayList<LatLng>();
                try {
                    JSONObject json = new JSONObject(download(url));
                    JSONArray routes = json.getJSONArray("routes");
                    if (routes.length() > 0) {
                        route.addAll(decodePolyline(routes.getJSONObject(0)
                                .getJSONObject("overview_polyline").getString("points")));
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onRouteCompleted(route);
                    }
                });
            }
        }).start();
    }

    private static String download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Decodes the encoded polyline format: each coordinate is a signed difference from the one
     * before, in 1e-5 degrees, written in 5-bit chunks offset by 63.
     */
    private static ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < encoded.length()) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }

        return points;
    }
}
