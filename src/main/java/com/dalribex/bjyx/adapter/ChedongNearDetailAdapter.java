/*
 * Shows one flat list built from two groups of title/value pairs: all user entries first, then all
 * trade entries. setData must be called before any rows appear, and each getView inflates a new
 * row. The last row of each group gets a closing box background, and the first trade row gets top
 * padding that separates the two groups.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.ChedongNearDetailInfo;

public class ChedongNearDetailAdapter extends BaseAdapter {
    private Context context;
    private ChedongNearDetailInfo chedongNearInfo;
    /**
     * Index into the trade list for the row being built. It is set only for trade rows, reset to 0
     * after a closing row, and read by the background check.
     */
    private int newPos;

    public ChedongNearDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setData(ChedongNearDetailInfo chedongNearInfo) {
        this.chedongNearInfo = chedongNearInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 user entries and 2 trade entries give 5 rows.
        return chedongNearInfo != null ? chedongNearInfo.user.size() + chedongNearInfo.trade.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // User rows come first, followed by trade rows
        itemView = View.inflate(context, R.layout.chedong_near_car_detail_view_item, null);
        TextView tv_title = (TextView)itemView.findViewById(R.id.tv_title);
        TextView tv_value = (TextView)itemView.findViewById(R.id.tv_value);
        LinearLayout ll_detail = (LinearLayout)itemView.findViewById(R.id.ll_detail);
        ChedongNearDetailInfo.DetailTradeInfo detailTradeInfo;
        ChedongNearDetailInfo.DetailUserInfo detailUserInfo ;
        // With 3 user entries, positions 0 to 2 read the user list, and positions 3 and 4 map to
        // trade indexes 0 and 1.
        if (position <= chedongNearInfo.user.size() - 1) {
            detailUserInfo = chedongNearInfo.user.get(position);
            tv_title.setText(detailUserInfo.title);
            tv_value.setText(detailUserInfo.value);
        } else {
            newPos = position - chedongNearInfo.user.size();
            detailTradeInfo = chedongNearInfo.trade.get(newPos);
            tv_title.setText(detailTradeInfo.title);
            tv_value.setText(detailTradeInfo.value);
        }
        // The last row of each group gets the closing box
        if (position == chedongNearInfo.user.size() - 1
                || (position >= chedongNearInfo.user.size() && newPos == chedongNearInfo.trade.size() - 1)) {
            ll_detail.setBackgroundResource(R.drawable.message_near_rectangle_bottom_box);
            newPos = 0;
        } else {
            ll_detail.setBackgroundResource(R.drawable.message_near_rectangle_box);
        }
        if (position == chedongNearInfo.user.size()) {
            // Adds 15 pixels of top padding to the first trade row only.
            itemView.setPadding(0, 15, 0, 0);
        }
        return itemView;
    }
}
