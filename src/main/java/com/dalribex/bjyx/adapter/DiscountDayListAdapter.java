/*
 * Shows a list of Discount offers, one row each, with a title, a one-day or multi-day label, a
 * colour scheme picked by the offer type, and a nested grid of the offer's comma-separated dates.
 * Each bind gives the row's three text buttons new listeners that capture that row's data. The
 * start button posts the flipped status, and on status 1 it asks the hosting
 * DiscountDayListActivity to reload through doConnect. The delete button asks for confirmation,
 * then posts a delete and, on status 1, removes the row from the list. The modify button opens
 * DiscountDaySetActivity. One loadingDialog, built in the constructor, is shared by both kinds of
 * request.
 */
package com.dalribex.bjyx.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.publish.DiscountDayListActivity;
import com.dalribex.bjyx.activity.common.publish.DiscountDaySetActivity;
import com.dalribex.bjyx.model.Discount;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠详情list
 */

public class DiscountDayListAdapter extends BaseAdapter {

    private Context context;
    private List<Discount> list;
    /**
     * Built once per adapter and reused for every request; setRequest attaches each posted request
     * to it.
     */
    private ActivityDialog loadingDialog;
    /**
     * Holds the confirmation dialog from the latest delete tap, so the confirm listener can
     * dismiss it. Each tap replaces it.
     */
    public Dialog ad;
    /**
     * Not used when a row is bound. It is only handed on to DiscountDaySetActivity when modify is
     * tapped.
     */
    private int  dayPrice;

    public DiscountDayListAdapter(Context context, List<Discount> list,int dayPrice) {
        this.context = context;
        this.list = list;
        this.dayPrice=dayPrice;
        loadingDialog = Loading.transparentLoadingDialog(context);
    }

    @Override
    public int getCount() {
        // The list is held by reference. deleteItem removes from this same list, so the caller's
        // list shrinks too.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts for later rows after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (converView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout_ attributes on the item layout's root are not
            // applied.
            converView = LayoutInflater.from(context).inflate(R.layout.item_discount_day_list, null);
            holder.tv_modify = (TextView) converView.findViewById(R.id.discount_item_modify);
            holder.tv_start = (TextView) converView.findViewById(R.id.discount_item_start);
            holder.tv_delete = (TextView) converView.findViewById(R.id.discount_item_delete);
            holder.top_lay = (RelativeLayout) converView.findViewById(R.id.discount_item_top_lay);
            holder.tv_title = (TextView) converView.findViewById(R.id.discount_item_title);
            holder.tv_is_many = (TextView) converView.findViewById(R.id.discount_item_is_many);
            holder.gridview= (GridView) converView.findViewById(R.id.discount_period_gridview);
            // Set only when the row is inflated. Recycled rows keep the grid visible from then on.
            holder.gridview.setVisibility(View.VISIBLE);//设置布局显示
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        // Everything below is set again on every bind, because a recycled view may still hold
        // another offer's text, colours and listeners.
        final Discount discount = list.get(position);
        holder.tv_title.setText(discount.getTitle());
        // Only "0" shows the one-day label. Any other value, including null, shows the multi-day
        // label.
        if ("0".equals(discount.getIs_many())) {
            holder.tv_is_many.setText("仅一天");
        } else {
            holder.tv_is_many.setText("可多天");
        }
        // getStatus() must not be null here, because equals is called on it. Status "0" shows 启用
        // (enable); any other value shows 停用 (stop).
        if (discount.getStatus().equals("0")) {
            holder.tv_start.setText("启用");
        } else {
            holder.tv_start.setText("停用");
        }

        // Type "1" gets the youhui background and blue text selectors. Any other type, including
        // null, gets the tejia background and yellow selectors.
        if ("1".equals(discount.getType())) {
            holder.top_lay.setBackgroundResource(R.drawable.discount_list_bg_youhui);
            holder.tv_modify.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
            holder.tv_start.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
            holder.tv_delete.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_blue_gray));
        } else {
            holder.top_lay.setBackgroundResource(R.drawable.discount_list_bg_tejia);
            holder.tv_modify.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
            holder.tv_start.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
            holder.tv_delete.setTextColor(context.getResources().getColor(R.drawable.c_selector_text_yellow_gray));
        }

        //得到当前的活动时间
        String[] dates=discount.getDate().split(",");

        //适配器并且 向类中传入 dates作为参数
        MyAdapter adapter=new MyAdapter(dates);
        // A new date adapter is set on every bind, so a recycled row's grid shows this offer's
        // dates. Split on commas, "a,b" gives two cells, and an empty date string gives one empty
        // cell, because "".split(",") returns [""].
        holder.gridview.setAdapter(adapter);

        // The position captured here is later used by deleteItem as the index to remove.
        holder.tv_delete.setOnClickListener(new DeleteItemOnClickListener(position, discount.getItem_id()));
        // The same dates array backs this row's grid.
        holder.tv_modify.setOnClickListener(new ModifyItemOnClickListener(discount.getPrice(), discount.getItem_id(), discount.getRent_id(), discount.getIs_many(),dates));
        // The status is the value at bind time. The button text changes only after the activity
        // reloads and the rows bind again.
        holder.tv_start.setOnClickListener(new StartItemOnClickListener(discount.getStatus(), discount.getItem_id(), discount.getRent_id()));
        return converView;
    }

    /**
     * Sends the opposite of the bound status for this offer. It does not change the list itself;
     * the reload does that.
     */
    @NBSInstrumented
    class StartItemOnClickListener implements View.OnClickListener {

        private String status;
        private String itemId;
        private String rentId;

        public StartItemOnClickListener(String status, String itemId, String rentId) {
            super();
            this.itemId = itemId;
            this.rentId = rentId;
            this.status = status;
        }

        @Override
        public void onClick(View arg0) {
            RequestParams params = new RequestParams();
            params.put("itemId", itemId);
            params.put("rentId", rentId);
            // Any status other than "0" counts as on. For example, a row bound with "1" sends "0",
            // and a row bound with "0" sends "1".
            params.put("status", status.equals("0") ? "1" : "0");

            // The request goes to the RentActivityUpdate path under Constants.INTER, with the
            // params passed through ParamsUtil.getSignParams for a post.
            loadingDialog.setRequest(AppContext.getInstance().getRequestManager()
                    .post(context, Constants.INTER + "PublishCar/RentActivityUpdate?",
                            ParamsUtil.getSignParams("post", params), new BaseCallback() {
                                @Override
                                public void onSuccess(String content) {
                                    try {
                                        JSONObject obj = new JSONObject(content);
                                        // The server's info text is toasted whatever the status.
                                        ToastUtil.showBottomtoast(context, obj.optString("info"));
                                        // Only status 1 reloads, and the rows come back from the
                                        // activity. The cast requires the adapter's context to be
                                        // a DiscountDayListActivity.
                                        if (obj.optInt("status") == 1) {
                                            ((DiscountDayListActivity) context).doConnect(context);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(Throwable t, String strMsg) {
                                    // A failure is only logged. No toast is shown and the row
                                    // stays as it was.
                                    t.printStackTrace();
                                }
                            }));

        }
    }


    /**
     * Only carries the row's data to showDeleteDialog. Nothing is sent until the user confirms.
     */
    @NBSInstrumented
    class DeleteItemOnClickListener implements View.OnClickListener {
        private String itemId;
        private int position;

        public DeleteItemOnClickListener(int position, String itemId) {
            super();
            this.itemId = itemId;
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            showDeleteDialog(itemId, position);
        }
    }

    /**
     * Carries the offer's price, ids, multi-day flag and dates, as they were at bind time, to the
     * edit screen.
     */
    @NBSInstrumented
    class ModifyItemOnClickListener implements View.OnClickListener {
        private String itemId;
        private int price;
        private String rentId;
        private String isMany;
        private String[] dates;

        public ModifyItemOnClickListener(int price, String itemId, String rentId, String isMany, String[] dates) {
            super();
            this.itemId = itemId;
            this.rentId = rentId;
            this.price = price;
            this.isMany = isMany;
            this.dates = dates;
        }

        @Override
        public void onClick(View arg0) {
            // Only "0" counts as one day, matching the row binding. A flag of true means
            // the offer is for one day only.
            boolean flag = "0".equals(isMany);
            // The arguments go in getInstance's order: true, the context, rentId, the adapter-wide
            // dayPrice, itemId, the per-offer price, the one-day flag and the dates.
            Intent intent = DiscountDaySetActivity.getInstance(true, context, rentId, dayPrice,
                    itemId, price, Boolean.valueOf(flag), dates);
            context.startActivity(intent);
        }
    }

    /**
     * Only the confirm button gets a listener. The cancel action passes null.
     */
    private void showDeleteDialog(final String itemId, final int position) {
        ad = MyTools.showDialogue(context, "确认删除当前活动？", "确定删除", "暂不删除", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The confirmation is closed first, so it is gone before deleteItem shows
                        // the loading dialog.
                        ad.dismiss();
                        deleteItem(itemId, position);
                    }
                }, null, null, 0, true, true, false);
    }

    /**
     * Shows the shared loading dialog, posts the delete, and dismisses the dialog on both success
     * and failure.
     */
    public void deleteItem(String itemId, final int position) {
        RequestParams params = new RequestParams();
        params.put("itemId", itemId);
        loadingDialog.show();
        loadingDialog
                .setRequest(AppContext
                        .getInstance()
                        .getRequestManager()
                        .post(context, Constants.INTER + "PublishCar/RentActivityDelete?",
                                ParamsUtil.getSignParams("post", params),
                                new BaseCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        // Dismissed before parsing, so the dialog closes even when
                                        // the response is not valid JSON.
                                        loadingDialog.dismiss();
                                        try {
                                            JSONObject obj = new JSONObject(content);
                                            ToastUtil.showBottomtoast(context, obj.optString("info"));
                                            if (obj.optInt("status") == 1) {
                                                // Removes by the position captured at bind time. For
                                                // example, with three rows, deleting row 1 shifts
                                                // the old row 2 to index 1. notifyDataSetChanged
                                                // then rebinds the rows, so their listeners capture
                                                // the new positions.
                                                list.remove(position);
                                                notifyDataSetChanged();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t,
                                                          String strMsg) {
                                        t.printStackTrace();
                                        loadingDialog.dismiss();
                                    }
                                }));

    }



    /**
     * Grid adapter for one offer's date strings, one text cell per date.
     */
    class MyAdapter extends BaseAdapter{
        private String[] dates;
        public  MyAdapter(String[] dates){
            this.dates=dates;

        }
        @Override
        public int getCount() {
            // A null array shows no cells.
            return (dates==null?0:dates.length);
        }

        @Override
        public Object getItem(int i) {
            return dates[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call. The recycled view passed in is not used.
            View view1=LayoutInflater.from(context).inflate(R.layout.discount_date_gridview_item,null);
            TextView textview= (TextView) view1.findViewById(R.id.tv_discount_gridview_item);
            textview.setText(dates[i]);

            return view1;
        }
    }

    /**
     * Caches the row's views after findViewById. It is kept in the row's tag and read back when
     * the row is recycled.
     */
    public class ViewHolder {
        public TextView tv_title;
        public TextView tv_is_many;
        public TextView tv_modify;
        public TextView tv_start;
        public TextView tv_delete;
        public RelativeLayout top_lay;
        public GridView gridview;
    }

}
