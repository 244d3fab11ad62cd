package com.seatgeek.placesautocomplete;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.google.gson.Gson;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Stand-in for PlacesAutocompleteTextView (com.seatgeek:placesautocomplete), written for this
 * project because no registry serves the library. As the user types it asks
 * {@code BASE_URL + "/places/autocomplete?input=TEXT"} for matching places and lists them; a
 * picked place goes to the OnPlaceSelectedListener, and getDetailsFor asks
 * {@code BASE_URL + "/places/details?placeid=ID"} for its address and coordinates.
 */
public class PlacesAutocompleteTextView extends AppCompatAutoCompleteTextView {

    private static final String TAG = "PlacesAutocomplete";

    /**
     * The places service: the stub server, which the clubapp.server.url system property moves
     * elsewhere on this machine, as it moves the app's own server.
     */
    private static final String BASE_URL = System.getProperty("clubapp.server.url", "http://localhost:8089");

    private final Gson gson = new Gson();
    private OnPlaceSelectedListener onPlaceSelectedListener;

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs) {
        // No attributes are read, so the library's Google Maps API key is neither needed nor
        // checked.
        super(context, attrs);
        setAdapter(new PlacesAdapter(context));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onPlaceSelectedListener != null) {
                    onPlaceSelectedListener.onPlaceSelected((Place) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        onPlaceSelectedListener = listener;
    }

    /**
     * Fetches the details of the place on a background thread and answers on the main thread.
     */
    public void getDetailsFor(final Place place, final DetailsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final PlaceDetails details = get("/places/details?placeid="
                            + URLEncoder.encode(place.place_id, "UTF-8"), DetailsReply.class).result;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(details);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private <T> T get(String path, Class<T> type) throws IOException {
        Reader reader = new InputStreamReader(new URL(BASE_URL + path).openStream(), "UTF-8");
        try {
            return gson.fromJson(reader, type);
        } finally {
            reader.close();
        }
    }

    private static class AutocompleteReply {
        List<Place> predictions;
    }

    private static class DetailsReply {
        PlaceDetails result;
    }

    /**
     * Suggestion list; its filter runs on the filter thread, so it fetches synchronously.
     */
    private class PlacesAdapter extends ArrayAdapter<Place> {

        PlacesAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    try {
                        results.values = get("/places/autocomplete?input="
                                + URLEncoder.encode(String.valueOf(constraint), "UTF-8"), AutocompleteReply.class).predictions;
                    } catch (IOException e) {
                        Log.d(TAG, "autocomplete failed", e);
                    }
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clear();
                    if (results.values != null) {
                        addAll((List<Place>) results.values);
                    }
                }
            };
        }
    }
}
