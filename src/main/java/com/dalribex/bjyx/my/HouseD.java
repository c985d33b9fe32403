/*
 * Grid adapter for the property-certificate items. Each row shows a thumbnail downloaded from a
 * signed URL built from the item's file_path, plus a status icon and text chosen from
 * verify_status. The activity replaces the data through setList, which also refreshes the grid.
 * Once a row's image view holds a drawable, the computed URL is stored on the item so that later
 * binds reuse it instead of rebuilding it.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.HouseAuthM;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.ParamsUtil;

import java.util.List;

/**
 * 房产证明列表适配器
 */
public class HouseD extends BaseAdapter {
    Context context;
    /**
     * A single holder field is reused across getView calls; it points at whichever row is being
     * bound.
     */
    ViewHolder holder;
    List<HouseAuthM> list;
    private AbImageDownloader mAbImageDownloader = null;//下载缓存图片
    /**
     * Scratch value shared by all rows; getView sets it fresh before each use.
     */
    private String mImagePath = "";

    public HouseD(Context context, List<HouseAuthM> list) {
        this.context = context;
        this.list = list;
        mAbImageDownloader = new AbImageDownloader(context);
        // Thumbnails are requested at 300 by 200, smaller than the activity's full-screen preview.
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setNoImage(R.drawable.image_no);

    }

    public List<HouseAuthM> getList() {
        return list;
    }

    public void setList(List<HouseAuthM> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        // The position doubles as the id, so ids follow list order and change when setList
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.house_auth_item, null);
            holder = new ViewHolder();
            holder.auth_iv_photo = (ImageView) converView.findViewById(R.id.auth_iv_photo);
            holder.auth_photo_status = (ImageView) converView.findViewById(R.id.auth_photo_status);
            holder.auth_reason = (TextView) converView.findViewById(R.id.auth_reason);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        HouseAuthM houseAuthItem = list.get(position);

        //下载图片
        RequestParams params = new RequestParams();
        // Sets cid to everything after the first '=' in file_path, so 'x?cid=7' gives 7; with no
        // '=' the whole path is used. The query pairs parsed below are then put into the same
        // params.
        params.put("cid", list.get(position).getFile_path().substring(list.get(position).getFile_path().indexOf("=") + 1, list.get(position).getFile_path().length()));

        if (AbStrUtil.isEmpty(list.get(position).getmImagePath())) {
            // Uses the same URL shape as the activity's preview: the prefix up to and including
            // the first '?', then the signed parameters.
            mImagePath = Constants.INTER + list.get(position).getFile_path().substring(0, list.get(position).getFile_path().indexOf("?") + 1) + ParamsUtil.getSignParams("get", getRequestParamsByUrl(list.get(position).getFile_path(), params)).toString();

        } else {
            mImagePath = list.get(position).getmImagePath();
        }
        mAbImageDownloader.display(holder.auth_iv_photo, mImagePath);
        //判断加载出来没
        if (holder.auth_iv_photo.getDrawable() != null) {
            list.get(position).setmImagePath(mImagePath);
        }
        setInit(holder.auth_photo_status, holder.auth_reason, houseAuthItem.getVerify_status());
        return converView;
    }

    /**
     * Maps status 0, 1 and 2 to the failed, pending and passed icon, text and colour. Any other
     * value leaves the recycled views as they were.
     */
    private void setInit(ImageView image, TextView tv, int status) {
        switch (status) {
            case 0:
                image.setImageBitmap(ImageUtil.scaleImage(context, R.drawable.add_new_shangchuangshibai));
                tv.setText("未过审核，请重传");
                tv.setTextColor(context.getResources().getColorStateList(R.color.upimg_red));
                break;
            case 1:
                image.setImageBitmap(ImageUtil.scaleImage(context, R.drawable.add_new_dengdaishenhe));
                tv.setText("等待审核");
                tv.setTextColor(context.getResources().getColorStateList(R.color.upimg_black));
                break;
            case 2:
                image.setImageBitmap(ImageUtil.scaleImage(context, R.drawable.add_new_shangchuangchenggong));
                tv.setText("审核通过");
                tv.setTextColor(context.getResources().getColorStateList(R.color.upimg_green));
                break;
            default:
                break;
        }

    }

    /**
     * Same parsing as HouseAuthActivity.getRequestParamsByUrl: it takes the pairs after the first
     * '?', keeps empty values through the -1 limit and skips pieces without '='.
     */
    public RequestParams getRequestParamsByUrl(String url, RequestParams params) {
        if (url.indexOf("?") != -1) {//如果有要请求的参数
            //1.获得配置的参数

            String[] parString1 = url.substring(url.indexOf("?") + 1, url.length()).split("&");
            int size = parString1.length;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (parString1[i].indexOf("=") != -1) {
                        String[] parms = parString1[i].split("=", -1);
                        params.put(parms[0], parms[1]);
                    }
                }
            }
        }
        return params;
    }

    class ViewHolder {
        ImageView auth_iv_photo;
        ImageView auth_photo_status;
        TextView auth_reason;
    }

}
