/*
 * Shows the home-screen tiles in a grid. The icon configuration comes from AppConfigNew and is
 * handed to SquareTileFragmentAdapter. Tapping a tile passes that entry's feature type and name to
 * iconClick. The same homeConfig list backs both the adapter and the click handler, so a clicked
 * position indexes the entry drawn at that position.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;
import com.fenvidor.android.apps.clubapp.util.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SquareTileFragment extends Fragment {

  private List<BaseConfig.HomeScreenIconMap> homeConfig = new ArrayList<BaseConfig.HomeScreenIconMap>();
  private SquareTileFragmentAdapter adapter;
  private MyGridView recyclerView;
  private TextView textView;
  /**
   * This class never assigns it, yet the click handler calls it directly, so it must be set before
   * any tile is tapped.
   */
  IconClick iconClick;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_squaretile, container, false);
    recyclerView = (MyGridView) view.findViewById(R.id.list);
    homeConfig = (List) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.ICON_CONFIG);
    // Without a configuration no adapter is set, so the grid stays empty and no item click can
    // occur.
    if(homeConfig!=null) {
      adapter = new SquareTileFragmentAdapter(getActivity(), homeConfig);
      recyclerView.setAdapter(adapter);
    }
    recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        homeConfig.get(i).getIconFeatureType();
        String title = homeConfig.get(i).getIconName();
        iconClick.iconClick(homeConfig.get(i).getIconFeatureType(), title.toString());
      }
    });
    return view;

  }
}
