/*
 * Adapts the list of home-screen icon entries to grid tiles. Each position gets its own inflated
 * tile showing the background image, the icon and the name, with the circle behind the icon tinted
 * from the entry's colour. getItem and getItemId both return the position itself, so callers index
 * the shared list directly rather than reading items from the adapter.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

import java.util.List;

public class SquareTileFragmentAdapter extends BaseAdapter {
  /**
   * The inflater is static, so all adapter instances share it and each constructor overwrites it
   * with one from its own context.
   */
  private static LayoutInflater inflater = null;
  Context context;
  private List<BaseConfig.HomeScreenIconMap> homeConfig;

  public SquareTileFragmentAdapter(Context context,
      List<BaseConfig.HomeScreenIconMap> homeConfig) {
    this.context = context;
    this.homeConfig = homeConfig;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public int getCount() {
    return homeConfig.size();
  }

  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    // Each call inflates a fresh tile and builds a new Holder; convertView is not reused, and the
    // holder is not attached to the view.
    final Holder holder = new Holder();
    View view = inflater.inflate(R.layout.list_item_squaretile, null);
    holder.imageBack = (ImageView) view.findViewById(R.id.memberImage);
    holder.imgCircle = (ImageView) view.findViewById(R.id.imgCircle);
    holder.imageIcon = (ImageView) view.findViewById(R.id.imgIcon);
    holder.title = (TextView) view.findViewById(R.id.title);
    holder.backgroundView = view.findViewById(R.id.backgroundView);
    String title = homeConfig.get(position).getIconName();
    Integer icon = homeConfig.get(position).getIcon();
    // The icon and background values are drawable resource ids passed to getDrawable, so each must
    // name an existing resource.
    Integer backbackground = homeConfig.get(position).getBackgroundImage();
    holder.imageBack.setImageDrawable(context.getResources().getDrawable(backbackground));
    holder.imageIcon.setImageDrawable(context.getResources().getDrawable(icon));
    holder.title.setText(title.toString());
    String strColor = homeConfig.get(position).getIconColor();

    // Inserting 95 after the hash turns a six-digit colour into an eight-digit ARGB string with
    // alpha 0x95. For example, #FF5722 becomes #95FF5722, so the configured colour must be in
    // #RRGGBB form for Color.parseColor to read it.
    String lightColorText = strColor.toString().replace("#", "#95");

    String darkColorText = strColor.toString().replace("#", "#45");

    // The circle view's background must be a GradientDrawable for this cast to succeed. Its fill
    // is then replaced with the translucent colour.
    GradientDrawable bgShape = (GradientDrawable) holder.imgCircle.getBackground();
    GradientDrawable bgS = (GradientDrawable) holder.backgroundView.getBackground();
    bgShape.setColor(Color.parseColor(lightColorText));
    return view;
  }

  public class Holder {
    View backgroundView;
    ImageView imageBack;
    ImageView imgCircle;
    ImageView imageIcon;
    TextView title;
    View itemView;
  }
}
