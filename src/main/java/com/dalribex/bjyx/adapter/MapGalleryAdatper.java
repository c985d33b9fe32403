/*
 * Feeds a Gallery with car cards built from a list of CarList records, making the strip appear
 * endless by reporting a huge item count while the list is non-empty and folding every position
 * back onto the list with a modulo. getView inflates car_map_item once per recycled view, caches
 * its children in a ViewHolder stored as the view tag, then rebinds every field from the record at
 * the folded position. The index set through setSelectItem is compared with that folded position
 * to show the two highlight views, and images load through a BitmapUtils instance configured in
 * the constructor.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.task.CustomBitmapLoadCallBack;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

public class MapGalleryAdatper extends BaseAdapter {
    private Context context;
    /**
     * Folded list index of the highlighted card; -1 matches no position, so no card starts
     * highlighted.
     */
    private int selectItem = -1;
    /**
     * Only the reference is stored, and every method reads it live, so changes to the list show
     * after notifyDataSetChanged; an empty list makes the adapter report zero items.
     */
    List<CarList> dataList;
    private BitmapUtils bitmapUtils = null;

    public MapGalleryAdatper(Context context, List<CarList> dataList) {
        this.dataList = dataList;
        this.context = context;
        // Loading and failed images both use new_c_lod_bg, and RGB_565 stores two bytes per pixel
        // against four for ARGB_8888, halving decoded image memory.
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        // For example with 5 cars, Gallery positions 0, 5 and 10 all show the first car.
        return dataList.size()>0?Integer.MAX_VALUE:0;// 返回很大的值使得getView中的position不断增大来实现循环
    }

    @Override
    public Object getItem(int position) {
        // With a non-empty list this returns the folded index as an Integer, not the CarList;
        // position 12 with 5 cars gives 2.
        return dataList.size()>0?position % dataList.size():dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Same folding as getItem, so ids repeat every list-size positions; position 7 with 3 cars
        // gives id 1.
        return dataList.size()>0?position % dataList.size():position;
    }

    /**
     * Callers pass the folded list index, not the raw Gallery position; the views are refreshed
     * only when the value actually changes, so repeated calls with the same index do nothing.
     */
    public void setSelectItem(int selectItem) {
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new card is inflated only when the Gallery offers no recycled view; otherwise the
        // cached holder is reused, so every field set below must also be reset for other cars to
        // avoid stale content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_map_item, parent, false);

            // Each card spans the width recorded on BJApplication minus 100 raw pixels (not dp),
            // with its height wrapping the content.
            Gallery.LayoutParams LayoutParams1 = new Gallery.LayoutParams(BJApplication.getMYIntance().widthPixels - 100, Gallery.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(LayoutParams1);
            holder = new ViewHolder();
            holder.transView = convertView.findViewById(R.id.transView);
            holder.transView1 = convertView.findViewById(R.id.transView1);
            holder.layout_body = (LinearLayout) convertView.findViewById(R.id.linlay_body);
            holder.linlay_left = (LinearLayout) convertView.findViewById(R.id.linlay_left);
            holder.image = (ImageView) convertView.findViewById(R.id.car_list_item_img);
            holder.tv_price = (TextView) convertView.findViewById(R.id.car_list_item_price);
            holder.tv_xianxing = (TextView) convertView.findViewById(R.id.car_list_item_xianxing);
            holder.tv_limit = (TextView) convertView.findViewById(R.id.car_list_item_limit);
            holder.tv_address = (TextView) convertView.findViewById(R.id.car_list_item_address);
            holder.car_list_item_info = (ImageView) convertView.findViewById(R.id.car_list_item_info);
            holder.car_list_item_jz = (ImageView) convertView.findViewById(R.id.car_list_item_jz);
            holder.car_list_item_dy = (ImageView) convertView.findViewById(R.id.car_list_item_dy);
            holder.car_info_lay = (LinearLayout) convertView.findViewById(R.id.car_info_lay);
            holder.car_list_item_energy = (ImageView) convertView.findViewById(R.id.car_list_item_Energy);
            holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
            holder.car_list_item_title_txt = (TextView) convertView.findViewById(R.id.car_list_item_title_txt);
            holder.car_list_item_title_year = (TextView) convertView.findViewById(R.id.car_list_item_title_year);
            holder.car_list_item_renttime = (TextView) convertView.findViewById(R.id.car_list_item_renttime);
            holder.tv_return_car = (TextView) convertView.findViewById(R.id.return_car_text);
            holder.car_list_item_mask = (ImageView) convertView.findViewById(R.id.car_list_item_mask);
            holder.tv_favorable_price = (TextView) convertView.findViewById(R.id.favorable_price_text);
            holder.tv_single_rate = (TextView) convertView.findViewById(R.id.single_rate_text);
            holder.car_list_item_ATMT = (ImageView) convertView.findViewById(R.id.car_list_item_ATMT); //自动手动挡
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty list nothing is bound and the inflated or recycled view is returned as it
        // is.
        if (dataList.size()>0){
            // Position 13 with 5 cars folds to 3, so that card shows both highlight views when
            // selectItem is 3.
            if (selectItem == position % dataList.size()) {
                holder.transView.setVisibility(View.VISIBLE);
                holder.transView1.setVisibility(View.VISIBLE);
            } else {
                holder.transView.setVisibility(View.GONE);
                holder.transView1.setVisibility(View.GONE);
            }
            // The record is always taken at the folded index, so the lookup never runs past the
            // end of the list.
            CarList po = dataList.get(position % dataList.size());
            /**1 新能源*/
            if (1 == po.getNew_energy_status()) {
                holder.car_list_item_energy.setVisibility(View.VISIBLE);
            } else {
                holder.car_list_item_energy.setVisibility(View.GONE);
            }
            // A record with id "-10000" hides the whole body and skips all of the binding below.
            if ("-10000".equals(po.getId())) {
                holder.layout_body.setVisibility(View.GONE);
    
            } else {
                holder.layout_body.setVisibility(View.VISIBLE);
                bitmapUtils.display(holder.image, po.getPicture_url(), new CustomBitmapLoadCallBack());
                // A price that SystemUtils.isChinese accepts is shown as is after the currency
                // sign; any other gets "/天" appended, so "200" becomes "¥200/天".
                String price = "¥" + (SystemUtils.isChinese(po.getPrice()) ? po.getPrice() : po.getPrice() + "/天");
    
                // An empty price clears the earlier text in a recycled view.
                holder.tv_price.setText("");
                if (!StringUtil.isEmpty(po.getPrice())) {
                    Spannable WordtoSpan = new SpannableString(price);
                    int slashIndex = price.indexOf("/");
                    // 文字价格没有"/"，不分段设置字体
                    if (slashIndex != -1) {
                        // In "¥200/天" the slash is at index 4, so "¥200" gets the 14dp span and
                        // "/天" the 10dp span; span end indices are exclusive.
                        WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 14F)), 0, slashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
                        WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10F)), slashIndex, price.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
                    }
                    holder.tv_price.setText(WordtoSpan);
    
                }
    
                String shop_brand = po.getShop_brand();
                holder.car_list_item_title_txt.setText(shop_brand);
                holder.car_list_item_title_year.setText(" " + po.getYear_style());
    
                //限行
                if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
                    holder.tv_xianxing.setVisibility(View.VISIBLE);
                    holder.tv_xianxing.setText(po.getLimit_day_desc());
                } else {
                    holder.tv_xianxing.setVisibility(View.GONE);
                }
    
                //优惠价
                if (!StringUtil.isEmpty(po.getPreferential_describe()) &&
                        -1 != po.getPreferential_describe().indexOf("元")) {
                    // The text is split at the first "元" and both parts get a 12dp span; when the
                    // text is empty or has no "元", the favorable price is cleared and its mask
                    // hidden.
                    Spannable WordtoSpan = new SpannableString(po.getPreferential_describe());
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12F)), 0, po.getPreferential_describe().indexOf("元"), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12F)), po.getPreferential_describe()
                            .indexOf("元"), po.getPreferential_describe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
                    holder.tv_favorable_price.setText(WordtoSpan);
                    holder.car_list_item_mask.setVisibility(View.VISIBLE);
                } else {
                    holder.car_list_item_mask.setVisibility(View.GONE);
                    holder.tv_favorable_price.setText("");
                }
    
                // The agree rate text is shown verbatim; an empty value hides the view entirely
                // rather than leaving blank space.
                if (!StringUtil.isEmpty(po.getOwner_agree_rate())) {
                    holder.tv_single_rate.setVisibility(View.VISIBLE);
                    holder.tv_single_rate.setText(po.getOwner_agree_rate());
                } else {
                    holder.tv_single_rate.setVisibility(View.GONE);
    
                }
    
                // 1是有优惠
                if (1 == po.getPreferential_status()) {
                    holder.car_list_item_info.setVisibility(View.VISIBLE);
                    holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);
                } else {
                    holder.car_list_item_info.setVisibility(View.GONE);
                }
    
                //是否支持包时
                if ("1".equals(po.getSupport_hour())) {
                    holder.car_list_item_renttime.setVisibility(View.VISIBLE);
    
                    // With hour price "30" the text is "¥30/时" (length 5), so indices 0 to 2
                    // ("¥30") get 12dp and the last two characters "/时" get 10dp; the split always
                    // treats the final two characters as the suffix.
                    String hourPriceShow = "¥" + po.getHour_price() + "/时";
                    Spannable WordtoSpan = new SpannableString(hourPriceShow);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12F)), 0, hourPriceShow.length() - 2, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 10F)), hourPriceShow
                            .length() - 2, hourPriceShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体
                    holder.car_list_item_renttime.setText(WordtoSpan);
    
                    // The text colour is set only in this branch; a hidden view keeps whatever
                    // colour it already had.
                    holder.car_list_item_renttime.setTextColor(context.getResources().getColor(R.color.c_3F3F42));// 字色颜色
                } else {
                    holder.car_list_item_renttime.setVisibility(View.GONE);
                }
    
                // 1是有优惠
                if (1 == po.getPreferential_status()) {
                    // This second check repeats the earlier discount test and decides the final
                    // badge: discount when preferential_status is 1, otherwise recommend when
                    // getRecommand is "1", otherwise hidden, so the earlier block's setting never
                    // survives.
                    holder.car_list_item_info.setVisibility(View.VISIBLE);
                    holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_discount);
                } else if ("1".equals(po.getRecommand()) && (1 != po.getPreferential_status())) {
                    holder.car_list_item_info.setVisibility(View.VISIBLE);
                    holder.car_list_item_info.setBackgroundResource(R.drawable.car_list_item_left_recommend);
                } else {
                    holder.car_list_item_info.setVisibility(View.GONE);
                }
    
    
                int supportSendHome = po.getSupportSendHome();
                // Only 0 hides the return-car text; any other value, including negatives, shows
                // it.
                if (supportSendHome == 0) {
                    holder.tv_return_car.setVisibility(View.GONE);
                } else {
                    holder.tv_return_car.setVisibility(View.VISIBLE);
                }
    
                if (1 == po.getBoxplus_install()) {
                    holder.car_list_item_dy.setVisibility(View.VISIBLE);
                } else {
                    holder.car_list_item_dy.setVisibility(View.GONE);
                }
    
                if (StringUtil.isEmpty(po.getAddress())) {
                    // INVISIBLE rather than GONE keeps the address view's space in the layout; the
                    // text is still set below, so a recycled view drops the old address.
                    holder.tv_address.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_address.setVisibility(View.VISIBLE);
    
                }
                holder.tv_address.setText(po.getAddress());// 地址
    
                // The gearbox icon, review count and distance are cleared first and filled only
                // when a transmission is present.
                holder.car_list_item_ATMT.setBackgroundResource(0);
                holder.text_count.setVisibility(View.GONE);
                holder.tv_limit.setText("");
                if (!StringUtil.isEmpty(po.getTransmission())) {
                    // Only the exact string "自动挡" picks the automatic icon; any other non-empty
                    // transmission gets the manual icon.
                    if (po.getTransmission().equals("自动挡")) {
                        holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_at);
                    } else {
                        holder.car_list_item_ATMT.setBackgroundResource(R.drawable.car_list_item_mt);
                    }

                    int reviewCount = po.getReview_count();
                    // A review count of 0 keeps the count hidden; otherwise it reads "好评" followed
                    // by the number, so 12 gives "好评12".
                    if (reviewCount == 0) {
                        holder.text_count.setVisibility(View.GONE);
                    } else {
                        holder.text_count.setVisibility(View.VISIBLE);
                        holder.text_count.setText("好评" + reviewCount);
                    }
    
                    holder.tv_limit.setText(po.getJuli());
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the child views looked up once at inflation, so rebinding a recycled card avoids
     * repeating the findViewById calls.
     */
    class
    ViewHolder {
        private View transView;// 控制选中时候背景透明
        private View transView1;// 控制选中时候背景透明
        private TextView tv_price, tv_xianxing, tv_limit, tv_shouzi, tv_address, tv_single_rate, tv_favorable_price, tv_return_car;
        private ImageView image, car_list_item_info, car_list_item_jz, car_list_item_dy, car_list_item_energy, car_list_item_ATMT;
        private TextView car_list_item_title_txt, car_list_item_title_year, text_count; // 车型 车系
        private TextView car_list_item_renttime;//包时信息
        private LinearLayout car_info_lay;
        private LinearLayout layout_body;// 是否是更多
        private LinearLayout linlay_left;
        private ImageView car_list_item_mask; // 价格蒙版

    }

}
