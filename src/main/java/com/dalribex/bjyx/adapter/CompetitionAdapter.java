/*
 * Lists order-grab requests as rows and turns taps on them into callbacks or screen changes. The
 * owner passes a comptitionInter to the constructor and feeds data through refresh, which swaps
 * the list and redraws. getView fills each recycled row from one Competition: the send type
 * decides how the location and delivery fee look, and the status decides which action buttons show
 * and whether they respond. Decline, accept and avatar taps go to the callback with action codes
 * 0, 1 and 2. Location, distance and accepted-order taps open activities directly.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.DetailLoactionActivity;
import com.dalribex.bjyx.activity.user.my.DetailsOrderActivity;
import com.dalribex.bjyx.model.Competition;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CompetitionAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before the first refresh.
     */
    private List<Competition> list = new ArrayList<Competition>();
    private comptitionInter comptitionInter;// 抢单操作回调接口
    private Context context;

    public CompetitionAdapter(Context context, comptitionInter comptitionInter) {

        this.comptitionInter = comptitionInter;
        this.context = context;

    }

    /**
     * Keeps the caller's list by reference and redraws. A null list makes getCount throw on the
     * next layout.
     */
    public void refresh(List<Competition> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int arg0) {

        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return arg0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup arg2) {

        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the lookups below run only
        // when a row is first inflated.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.item_list_message_competition_new, null);
            holder = new ViewHolder();
            holder.text_returnCar = (TextView) converView.findViewById(R.id.huanche_item_cdqd_tv);
            holder.text_time = (TextView) converView.findViewById(R.id.time_item_cdqd_tv);
            holder.text_flase = (TextView) converView.findViewById(R.id.bujie_item_cdqd_btn);
            holder.text_ture = (TextView) converView.findViewById(R.id.jiedan_item_cdqd_btn);
            holder.text_handoverCar = (TextView) converView.findViewById(R.id.location_item_cdqd_tv);
            holder.text_take_car = (TextView) converView.findViewById(R.id.quche_item_cdqd_tv);
            holder.text_sendFfare = (TextView) converView.findViewById(R.id.songche_price_item_cdqd_tv);
            holder.text_rent = (TextView) converView.findViewById(R.id.price_item_cdqd_tv);
            holder.image_head = (RoundImageView) converView.findViewById(R.id.avatar_item_cdqd_iv);
            holder.time_name = (TextView) converView.findViewById(R.id.name_item_cdqd_tv);
            holder.text_distance = (TextView) converView.findViewById(R.id.mileage_item_cdqd_tv);
            holder.lease_term_show = (TextView) converView.findViewById(R.id.time_item_sdqd_tv);
            holder.license_plate_show = (TextView) converView.findViewById(R.id.number_item_cdqd_tv);

            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Captured as final so each click listener set below acts on the item this row shows now.
        // This is why the listeners are set again on every call, including for recycled rows.
        final Competition Competition = list.get(position);
        holder.text_returnCar.setText("还车：" + Competition.getEnd_time());
        holder.lease_term_show.setText("共" + Competition.getRent_date());
        holder.license_plate_show.setText(Competition.getPlate_no());
        holder.text_take_car.setText("取车：" + Competition.getBegin_time());

        // Send type "1" shows the address as a tappable link with the distance and, when present,
        // the delivery fee; a price of "20" reads "(含送车20元)". Any other value, null included,
        // takes the else branch.
        if ("1".equals(Competition.getSend_type())) {

            if (StringUtil.isEmpty(Competition.getSend_car_price())) {
                holder.text_sendFfare.setVisibility(View.GONE);
            } else {
                holder.text_sendFfare.setVisibility(View.VISIBLE);
                holder.text_sendFfare.setText("(含送车" + Competition.getSend_car_price() + "元)");
            }
            holder.text_handoverCar.setText(Competition.getAddress());
            holder.text_handoverCar.setEnabled(true);
            holder.text_distance.setText(Competition.getDistance());
            holder.text_distance.setVisibility(View.VISIBLE);

        } else {
            // Here the location is plain prefixed text, disabled and without compound drawables,
            // and the distance is hidden.
            holder.text_handoverCar.setText("取车位置：" + Competition.getAddress());
            holder.text_sendFfare.setVisibility(View.GONE);
            holder.text_handoverCar.setEnabled(false);
            holder.text_distance.setVisibility(View.GONE);
            holder.text_handoverCar.setCompoundDrawables(null, null, null, null);

        }
        // When StringUtil.isEmpty reports the price empty the row shows "0" rather than a blank
        // amount.
        if (StringUtil.isEmpty(Competition.getOrder_price())) {
            holder.text_rent.setText("0");
        } else {
            holder.text_rent.setText(Competition.getOrder_price());
        }

        holder.text_time.setText(Competition.getCreate_time());
        holder.time_name.setText(Competition.getUser_name());

        AppContext.getInstance().getImageLoader()
                .displayImageWithDefaultOption(Competition.getAvatar(), holder.image_head);
        //判断展示按钮
        if (Competition.getStatus() == -1) {
            // Status -1 is the only state with both buttons: a visible decline button and an
            // enabled, orange accept button with fixed labels.
            holder.text_ture.setEnabled(true);
            holder.text_flase.setText("不接了");
            holder.text_ture.setText("立即接单");
            holder.text_flase.setVisibility(View.VISIBLE);
            holder.text_ture.setBackgroundResource(R.drawable.c_selector_lay_white);
            holder.text_ture.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            //可点击样式
            if (Competition.getStatus() == 3) {
                // Status 3 keeps the button enabled and orange; its tap opens the order details
                // instead of calling back.
                holder.text_ture.setEnabled(true);
                holder.text_ture.setTextColor(context.getResources().getColor(R.color.orange));
                holder.text_ture.setBackgroundResource(R.drawable.c_selector_lay_white);
            } else {
                // Every other status disables the button and shows it as blue text on a
                // transparent background.
                holder.text_ture.setEnabled(false);
                holder.text_ture.setTextColor(context.getResources().getColor(R.color.c_blue));
                holder.text_ture.setBackgroundResource(android.R.color.transparent);
            }
            holder.text_flase.setVisibility(View.GONE);
            // Outside status -1 the label comes from the item's status_desc, and the decline
            // button is hidden.
            holder.text_ture.setText(Competition.getStatus_desc());
        }

        //不接了按钮
        holder.text_flase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Action 0 passes the request id and the item's is_refuse value.
                comptitionInter.comptition(Competition.getRequest_id(), 0, Competition.getIs_refuse());
            }
        });
        //接单，查看详情按钮
        holder.text_ture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //接单成功后，跳转到详情
                if (Competition.getStatus() == 3) {
                    // Logs an analytics event before leaving for the order details.
                    MobclickAgent.onEvent(context, "MSG_robOrder_clickSuccessOrder");//抢单列表跳转到订单详情
                    Intent intent = new Intent(context, DetailsOrderActivity.class);
                    // The order id goes out as a string, so 5 becomes "5".
                    intent.putExtra("orderId", "" + Competition.getOrder_id());
                    // The cast on the next line needs the adapter's context to be a
                    // FragmentActivity, or it throws ClassCastException. The result returns to
                    // that activity with request code 1001.
                    intent.putExtra("isCheDong", true);
                    ((FragmentActivity) context).startActivityForResult(intent, 1001);
                } else {
                    // Only status -1 reaches here from a tap, because other non-3 statuses disable
                    // the button and a disabled view ignores clicks.
                    comptitionInter.comptition(Competition.getRequest_id(), 1, Competition.getIs_refuse());
                }
            }
        });

        holder.image_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Action 2 passes the user id instead of the request id.
                comptitionInter.comptition(Competition.getUser_id(), 2, Competition.getIs_refuse());
            }
        });

        //取车位置跳转地图
        holder.text_handoverCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Coordinates go to the map as strings under bylat and bylon, with isshow false.
                // When the send type isn't "1" the view is disabled, so this listener gets no
                // taps.
                String latitude = Competition.getGis_lat();
                String longitude = Competition.getGis_lng();
                Intent intentMap = new Intent(context, DetailLoactionActivity.class);
                intentMap.putExtra("bylat", latitude);
                intentMap.putExtra("bylon", longitude);
                intentMap.putExtra("isshow", false);
                context.startActivity(intentMap);

            }
        });

        //距离跳转地图
        holder.text_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opens the same map as the location tap. The distance view is hidden unless the
                // send type is "1".
                String latitude = Competition.getGis_lat();
                String longitude = Competition.getGis_lng();
                Intent intentMap = new Intent(context, DetailLoactionActivity.class);
                intentMap.putExtra("bylat", latitude);
                intentMap.putExtra("bylon", longitude);
                intentMap.putExtra("isshow", false);
                context.startActivity(intentMap);
            }
        });

        return converView;
    }

    /**
     * Static, so it holds no reference to the adapter; each row's tag keeps one instance.
     */
    static class ViewHolder {

        private TextView text_returnCar;
        private TextView text_time;
        private TextView text_flase;
        private TextView text_ture;
        private TextView text_handoverCar;
        private TextView text_take_car;
        private TextView text_sendFfare;
        private TextView text_rent;
        private RoundImageView image_head;
        private TextView time_name;
        private TextView text_distance;
        private TextView lease_term_show;
        private TextView license_plate_show;
    }

    /**
     * First argument is a request id or a user id depending on lx: 0 decline, 1 accept, 2 avatar.
     * refused carries the item's is_refuse value unchanged.
     */
    public interface comptitionInter {
        void comptition(int type, int lx, int refused);
    }


}
