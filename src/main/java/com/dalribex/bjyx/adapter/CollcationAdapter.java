package com.dalribex.bjyx.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CollcationList;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import org.json.JSONObject;

import java.util.List;

/**
 * 我的收藏列表：每行一辆收藏的车，可取消收藏；取消成功后通知页面重新加载
 */
public class CollcationAdapter extends BaseAdapter {
    private Activity context;
    private List<CollcationList> list;
    private RefreshListview refresh;
    private ActivityDialog loadDialog;
    private PullToRefreshView pullView;

    public interface RefreshListview {
        void toRefresh();

        void todismiss();

        void toshow();
    }

    public CollcationAdapter(Activity context, List<CollcationList> list, RefreshListview refresh,
                             ActivityDialog loadDialog, PullToRefreshView pullView) {
        this.context = context;
        this.list = list;
        this.refresh = refresh;
        this.loadDialog = loadDialog;
        this.pullView = pullView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collcation_item, parent, false);
        }
        final CollcationList car = list.get(position);
        ((TextView) convertView.findViewById(R.id.collcation_item_title)).setText(car.getCarBrand() + " "
                + (car.getCarSeries() == null ? "" : car.getCarSeries()));
        ((TextView) convertView.findViewById(R.id.collcation_item_price)).setText("¥" + car.getPrice() + "/天");
        ((TextView) convertView.findViewById(R.id.collcation_item_juli)).setText(car.getJuli());
        // 刷新、加载更多时不取图片
        if (!pullView.ismPullLoadingload() && !pullView.ismPullRefreshingload()) {
            AppContext.getInstance().getImageLoader().displayImage(car.getPicture_url(),
                    (ImageView) convertView.findViewById(R.id.collcation_item_image));
        } else {
            ((ImageView) convertView.findViewById(R.id.collcation_item_image)).setImageDrawable(null);
        }
        convertView.findViewById(R.id.collcation_item_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFavorite(car);
            }
        });
        return convertView;
    }

    /**
     * 取消收藏
     */
    private void removeFavorite(CollcationList car) {
        RequestParams params = new RequestParams();
        params.put("rent_id", car.getRent_content_id());
        params.put("item_id", car.getCar_item_id());
        refresh.toshow();
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "Car/removeFavorite?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        refresh.todismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            if ("1".equals(json.getString("status"))) {
                                ToastUtil.showBottomtoast(context, "取消收藏成功");
                                refresh.toRefresh();
                            } else {
                                ToastUtil.showBottomtoast(context, json.optString("info", "操作失败"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(context, "操作失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        refresh.todismiss();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}
