package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Play services' map fragment, which needs the Play services host app: its map is
 * ready as soon as its view exists, so onMapReady runs.
 */
public class SupportMapFragment extends Fragment {

    private TextView view;
    private OnMapReadyCallback pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(221, 235, 221));
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    @Override
    public void onViewCreated(View created, Bundle savedInstanceState) {
        super.onViewCreated(created, savedInstanceState);
        if (pending != null) {
            OnMapReadyCallback callback = pending;
            pending = null;
            callback.onMapReady(new GoogleMap(view));
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (view == null) {
            // Only one waiting callback is kept, so a second call before the view exists replaces
            // the first, while the library calls each one.
            pending = callback;
        } else {
            view.post(() -> callback.onMapReady(new GoogleMap(view)));
        }
    }
}
