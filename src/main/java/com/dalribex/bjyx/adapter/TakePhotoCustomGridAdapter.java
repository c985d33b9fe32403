package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.ImageTakePhoto;

import java.util.List;

/**
 * 验车拍照页的自定义照片格子：已拍的照片，加一个"添加照片"格子，最多 4 张 (PhotoTakeActivity)。
 */
public class TakePhotoCustomGridAdapter extends BaseAdapter {
    private static final int MAX = 4;
    private Context context;
    private List<ImageTakePhoto> list;
    private AbImageDownloader mAbImageDownloader;

    public TakePhotoCustomGridAdapter(Context context, List<ImageTakePhoto> list) {
        this.context = context;
        this.list = list;
        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
    }

    @Override
    public int getCount() {
        return Math.min(list.size() + 1, MAX);
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_photo_custom, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_take_photo_custom_iv);
        TextView addTv = (TextView) convertView.findViewById(R.id.item_take_photo_custom_tv);
        if (position < list.size()) {
            addTv.setVisibility(View.GONE);
            String path = list.get(position).getImagePath();
            // 本地刚拍的照片用文件路径，服务器返回的用网址
            mAbImageDownloader.display(imageView, path.startsWith("/") ? "file://" + path : path);
        } else {
            addTv.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(null);
        }
        return convertView;
    }
}
