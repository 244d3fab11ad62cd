/*
 * Supplies the rows of a navigation-drawer menu, one per FeatureConfigMap, each showing the
 * config's name and icon. A divider view in each row is hidden unless setViewSelected has marked
 * that position false; setViewSelected stores the flag and redraws every row.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

public class MenuAdapter extends BaseAdapter {

    private ArrayList<DuoOptionView> mOptionView = new ArrayList<>();
    private ArrayList<String> mOptions = new ArrayList<>();
    private final Context context;
    List<BaseConfig.FeatureConfigMap> sliderConfig;
    /**
     * One holder shared by all rows; getView overwrites its fields on each call, so it holds only
     * the views of the last row built.
     */
    ViewHolder viewHolder = new ViewHolder();

    private boolean isSelected;
    /**
     * The rows given to setViewSelected, by position; a row not given keeps its line hidden.
     */
    private SparseBooleanArray selectedRows = new SparseBooleanArray();
    private TypedArray mImageSlider;

    MenuAdapter(List<BaseConfig.FeatureConfigMap> sliderConfig, Context context) {
        this.sliderConfig = sliderConfig;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sliderConfig.size();
    }

    @Override
    public Object getItem(int position) {
        return sliderConfig.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so no recycled state
        // needs resetting.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_menu_item, parent, false);

        viewHolder.name = (TextView) row.findViewById(R.id.menuName);
        viewHolder.image = (ImageView) row.findViewById(R.id.menuImage);
        viewHolder.lineimage = (View) row.findViewById(R.id.lineImage);

        String configName= sliderConfig.get(position).getConfigName();
        // Must be a drawable resource id; a null would fail when unboxed for getDrawable.
        Integer iconId = sliderConfig.get(position).getConfigIcon();

        viewHolder.name.setText(configName.toString());
        viewHolder.image.setImageDrawable(context.getResources().getDrawable(iconId));

        // Example: after setViewSelected(2, false), row 2 shows its line while every position
        // never passed stays hidden.
        viewHolder.lineimage.setVisibility(selectedRows.get(position, true) ? View.GONE : View.VISIBLE);

        return row;
    }

    /**
     * Marks the row at the position and rebuilds the rows; a selected row hides the line and an
     * unselected one shows it.
     */
    void setViewSelected(int position, boolean val) {
        // isSelected keeps only the last value passed; the per-row state lives in selectedRows.
        isSelected = val;
        selectedRows.put(position, isSelected);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView name;
        ImageView image;
        View lineimage;
    }
}
