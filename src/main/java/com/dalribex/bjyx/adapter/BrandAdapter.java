package com.dalribex.bjyx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.SreachModelOne;
import com.dalribex.bjyx.model.SreachModelThree;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字母分组的城市列表：每行一个城市，每组第一行显示字母；点城市把它交回打开本页的页面
 */
public class BrandAdapter extends BaseAdapter implements SectionIndexer {

    private Activity context;
    private List<SreachModelOne> cities = new ArrayList<SreachModelOne>();
    private List<String> letters = new ArrayList<String>();// 与 cities 一一对应的字母

    public BrandAdapter(Activity context, List<SreachModelThree> list) {
        this.context = context;
        for (SreachModelThree group : list) {
            if (group.getSreachModelTwo() == null || group.getSreachModelTwo().getList() == null) {
                continue;
            }
            for (SreachModelOne city : group.getSreachModelTwo().getList()) {
                cities.add(city);
                letters.add(group.getName());
            }
        }
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_city, parent, false);
        }
        TextView letterTxt = (TextView) convertView.findViewById(R.id.search_city_letter);
        TextView nameTxt = (TextView) convertView.findViewById(R.id.search_city_name);
        letterTxt.setText(letters.get(position));
        letterTxt.setVisibility(getPositionForSection(letters.get(position).charAt(0)) == position ? View.VISIBLE : View.GONE);
        final SreachModelOne city = cities.get(position);
        nameTxt.setText(city.getName());
        nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity(context, city);
            }
        });
        return convertView;
    }

    /**
     * 选中城市：把城市交回打开城市选择页的页面
     */
    static void selectCity(Activity context, SreachModelOne city) {
        Intent data = new Intent();
        data.putExtra("name", city.getName());
        data.putExtra("id", city.getId());
        data.putExtra("provincename", city.getProvincename());
        data.putExtra("gis_lat", city.getGis_lat());
        data.putExtra("gis_lng", city.getGis_lng());
        context.setResult(Activity.RESULT_OK, data);
        context.finish();
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    /**
     * 字母（char 值）对应的第一行，没有该字母时 -1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < letters.size(); i++) {
            if (letters.get(i).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return letters.get(position).charAt(0);
    }
}
