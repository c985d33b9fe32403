/*
 * Flattens two lists, user rows first and then trade rows, into one list of title and value rows.
 * Positions below user.size() read the user list, and later ones read the trade list at position
 * minus user.size(). The last row of each section gets the bottom-edge background, and the first
 * trade row gets extra top padding to set it apart. A new view is inflated on every call, so the
 * rows are never recycled.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.ChedongNearDetailInfo;

/**
 * 描述.附近车东需求--详情界面适配器
 */
public class ChedongNearDetailAdapter extends BaseAdapter {
    private Context context;
    private ChedongNearDetailInfo chedongNearInfo;
    /**
     * Scratch value shared across getView calls, recomputed on each call before it is read.
     */
    private int newPos;

    public ChedongNearDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(ChedongNearDetailInfo chedongNearInfo) {
        this.chedongNearInfo = chedongNearInfo;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With data set, both lists must be non-null. For example, 3 user rows and 2 trade rows
        // give 5 rows.
        return chedongNearInfo != null ? (chedongNearInfo.user.size() + chedongNearInfo.trade.size()) : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated every time, so stale background or
        // padding never carries over.
        convertView = View.inflate(context, R.layout.chedong_near_car_detail_view_item,
                null);
        TextView tv_title = (TextView) convertView
                .findViewById(R.id.tv_title);
        TextView tv_value = (TextView) convertView
                .findViewById(R.id.tv_value);
        LinearLayout ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
        // With 3 user rows, positions 0 to 2 read the user list and position 3 reads trade index
        // 0.
        if (position <= chedongNearInfo.user.size() - 1) {
            ChedongNearDetailInfo.DetailUserInfo detailUserInfo = chedongNearInfo.user.get(position);
            newPos = position - chedongNearInfo.user.size();
            tv_title.setText(detailUserInfo.title);
            tv_value.setText(detailUserInfo.value);
        } else {
            newPos = position - chedongNearInfo.user.size();
            ChedongNearDetailInfo.DetailTradeInfo detailTradeInfo = chedongNearInfo.trade.get(newPos);
            tv_title.setText(detailTradeInfo.title);
            tv_value.setText(detailTradeInfo.value);
        }
        // The last user row and the last trade row get the bottom-edge box. newPos is set on every
        // call before this check (negative for user rows).
        if (position != chedongNearInfo.user.size() - 1 && newPos != chedongNearInfo.trade.size() - 1) {
            ll_detail.setBackgroundResource(R.drawable.message_near_rectangle_box);
        } else {
            ll_detail.setBackgroundResource(R.drawable.message_near_rectangle_bottom_box);
            // This reset has no effect on later rows, because every call reassigns newPos before
            // the check.
            newPos = 0;
        }
        // Only the first trade row gets this top padding of 15 pixels; setPadding also sets the
        // other three sides to 0.
        if (position == chedongNearInfo.user.size()) {
            convertView.setPadding(0, 15, 0, 0);
        }
        return convertView;
    }

}
