package com.dalribex.bjyx.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.volley.RequestParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告条：getAdInfo向服务器取对应渠道的广告，有广告（is_show为1且data不空）时显示第一条的图片，
 * 点击打开广告链接，点右上角关闭则隐藏并回调OnCloseImageClickListener
 */
public class AdvertLayout extends FrameLayout {
    private ImageView adImage;
    private String adUrl = "";
    private OnCloseImageClickListener onCloseImageClickListener;

    public interface OnCloseImageClickListener {
        void onCloseImageClick();
    }

    public AdvertLayout(Context context) {
        this(context, null);
    }

    public AdvertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        adImage = new ImageView(context);
        adImage.setAdjustViewBounds(true);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adUrl)) {
                    getContext().startActivity(new Intent(getContext(), UrlIntentDefaultActivity.class).putExtra("url", adUrl));
                }
            }
        });
        addView(adImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(18);
        close.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (onCloseImageClickListener != null) {
                    onCloseImageClickListener.onCloseImageClick();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setVisibility(GONE);
    }

    /**
     * 获取广告（from为请求广告的渠道）
     */
    public void getAdInfo(int from) {
        RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("isCarOwner", BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false) ? 1 : 0);
        AppContext.getInstance().getRequestManager().get(getContext(), Constants.INTER + "List/GetAd?",
                ParamsUtil.getParams(params), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            JSONArray data = jsonObject.optJSONArray("data");
                            if (data != null && data.length() > 0 && "1".equals(jsonObject.optString("is_show"))) {
                                JSONObject ad = data.getJSONObject(0);
                                adUrl = ad.optString("url");
                                AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(ad.optString("img"), adImage);
                                setVisibility(VISIBLE);
                            } else {
                                setVisibility(GONE);
                            }
                        } catch (Exception e) {
                            setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        setVisibility(GONE);
                    }
                });
    }

    public void setOnCloseImageClickListener(OnCloseImageClickListener onCloseImageClickListener) {
        this.onCloseImageClickListener = onCloseImageClickListener;
    }
}
