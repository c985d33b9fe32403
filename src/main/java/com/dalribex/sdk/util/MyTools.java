package com.dalribex.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 各种对话框。
 * 显示文字的对话框创建后立即显示；按钮的监听为 null 时点击只关闭对话框，否则只调用监听（由监听决定是否关闭）。
 * 放入自定义 View 的 showDialog/showWhiteDialog 只创建不显示，由调用方 show()。
 */
public class MyTools {

    private static final int DIALOG_STYLE = android.R.style.Theme_Dialog;

    private static final int COLOR_TEXT = 0xFF333333;

    private static final int COLOR_SUB = 0xFF999999;

    private static final int COLOR_BUTTON = 0xFF1E88E5;

    private static final int COLOR_ORANGE = 0xFFFF8F00;

    /**
     * 加载中对话框（不立即显示）
     */
    public static ActivityDialog showLoadDialog(Context context, String message) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int pad = dip(context, 16);
        panel.setPadding(pad, pad, pad, pad);
        panel.setBackground(roundRect(context, 0xCC000000));
        panel.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, dip(context, 8), 0, 0);
            panel.addView(tv);
        }
        ActivityDialog dialog = createDialog(context, DIALOG_STYLE, panel, Gravity.CENTER, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 放入自定义 View 的对话框，宽为屏宽（不立即显示）
     */
    public static ActivityDialog showDialog(Context context, View view, int gravity) {
        return createDialog(context, DIALOG_STYLE, view, gravity, 1.0, 0);
    }

    /**
     * 同上，宽高按屏幕的比例，比例为 0 时按内容
     */
    public static ActivityDialog showDialog(Context context, View view, int gravity, double widthRatio, double heightRatio) {
        return createDialog(context, DIALOG_STYLE, view, gravity, widthRatio, heightRatio);
    }

    /**
     * 同上，使用指定主题，宽高按内容（不立即显示）
     */
    public static ActivityDialog showDialog(Context context, View view, int gravity, int style) {
        return createDialog(context, style, view, gravity, 0, 0);
    }

    /**
     * 使用指定主题、宽为屏宽的对话框，立即显示
     */
    public static ActivityDialog showDialog(int style, Context context, View view, int gravity) {
        ActivityDialog dialog = createDialog(context, style, view, gravity, 1.0, 0);
        dialog.show();
        return dialog;
    }

    /**
     * 放入自定义 View 的对话框，宽高按屏幕的比例（为 0 时宽为屏宽、高按内容），立即显示
     */
    public static ActivityDialog showAutoDialog(Context context, View view, int gravity, double widthRatio, double heightRatio) {
        ActivityDialog dialog = createDialog(context, DIALOG_STYLE, view, gravity, widthRatio > 0 ? widthRatio : 1.0, heightRatio);
        dialog.show();
        return dialog;
    }

    /**
     * 白色圆角背景、宽为屏宽 85% 的对话框（不立即显示）
     */
    public static ActivityDialog showWhiteDialog(Context context, View view, int gravity) {
        view.setBackground(roundRect(context, Color.WHITE));
        return createDialog(context, DIALOG_STYLE, view, gravity, 0.85, 0);
    }

    public static ActivityDialog showDialogue(Context context, String content, String leftText, String rightText,
                                              View.OnClickListener leftListener, View.OnClickListener rightListener,
                                              String subContent, int contentGravity,
                                              boolean cancelable, boolean canceledOnTouchOutside, boolean singleButton) {
        return showDialogue(context, null, content, leftText, rightText, leftListener, rightListener, subContent,
                contentGravity, cancelable, canceledOnTouchOutside, singleButton);
    }

    /**
     * 标题、内容和两个按钮
     *
     * @param subContent     内容下方的小字，可为 null
     * @param contentGravity 内容的对齐方式，0 为居中
     * @param singleButton   为 true 时只显示左边的按钮
     */
    public static ActivityDialog showDialogue(Context context, String title, String content, String leftText, String rightText,
                                              View.OnClickListener leftListener, View.OnClickListener rightListener,
                                              String subContent, int contentGravity,
                                              boolean cancelable, boolean canceledOnTouchOutside, boolean singleButton) {
        ActivityDialog dialog = buildMessageDialog(context, title, content, subContent,
                contentGravity == 0 ? Gravity.CENTER : contentGravity,
                leftText, singleButton ? null : rightText, leftListener, rightListener, COLOR_BUTTON);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * 账单确认：内容较长，左对齐
     */
    public static ActivityDialog showBillDialogue(Context context, String content, String leftText, String rightText,
                                                  View.OnClickListener leftListener, View.OnClickListener rightListener,
                                                  int contentGravity, boolean cancelable, boolean canceledOnTouchOutside) {
        ActivityDialog dialog = buildMessageDialog(context, null, content, null,
                contentGravity == 0 ? Gravity.START : contentGravity,
                leftText, rightText, leftListener, rightListener, COLOR_BUTTON);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * 标题加多行内容（每项一行），两个按钮
     */
    public static ActivityDialog showCommonDialog(Context context, String title, List<String> lines, String leftText, String rightText,
                                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        return show(buildMessageDialog(context, title, joinLines(lines), null, Gravity.START,
                leftText, rightText, leftListener, rightListener, COLOR_BUTTON));
    }

    public static ActivityDialog showCommonDialogue(Context context, String title, List<String> lines, String leftText, String rightText,
                                                    View.OnClickListener leftListener, View.OnClickListener rightListener) {
        return showCommonDialog(context, title, lines, leftText, rightText, leftListener, rightListener);
    }

    /**
     * 有进行中订单等提示
     */
    public static ActivityDialog showOrderTipDialog(Context context, String content, String leftText, String rightText,
                                                    View.OnClickListener leftListener, View.OnClickListener rightListener) {
        return show(buildMessageDialog(context, null, content, null, Gravity.CENTER,
                leftText, rightText, leftListener, rightListener, COLOR_BUTTON));
    }

    /**
     * 标题、内容和一行附加说明（如浮动价格比例）
     *
     * @param showSub 为 true 且 sub 不为空时显示附加说明
     */
    public static ActivityDialog showTipDialog(Context context, String title, String content, String sub,
                                               boolean cancelable, boolean showSub, String leftText, String rightText,
                                               View.OnClickListener leftListener, View.OnClickListener rightListener) {
        ActivityDialog dialog = buildMessageDialog(context, title, content, showSub ? sub : null, Gravity.CENTER,
                leftText, rightText, leftListener, rightListener, COLOR_BUTTON);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 橙色按钮的标题对话框
     */
    public static ActivityDialog showTitleDialogOrange(Context context, String title, String leftText, String rightText, String content,
                                                       View.OnClickListener leftListener, View.OnClickListener rightListener,
                                                       boolean cancelable) {
        ActivityDialog dialog = buildMessageDialog(context, title, content, null, Gravity.CENTER,
                leftText, rightText, leftListener, rightListener, COLOR_ORANGE);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static ActivityDialog showOneBtnDialog(Context context, String title, String content, String buttonText,
                                                  View.OnClickListener listener) {
        return show(buildMessageDialog(context, title, content, null, Gravity.CENTER,
                buttonText, null, listener, null, COLOR_BUTTON));
    }

    public static ActivityDialog showOneButtonDialogue(Context context, String content, String buttonText,
                                                       View.OnClickListener listener) {
        return showOneBtnDialog(context, null, content, buttonText, listener);
    }

    /**
     * 说明提示，内容左对齐
     */
    public static ActivityDialog showMarkTipDialogue(Context context, String content, String buttonText,
                                                     View.OnClickListener listener) {
        return show(buildMessageDialog(context, null, content, null, Gravity.START,
                buttonText, null, listener, null, COLOR_BUTTON));
    }

    /**
     * 计价明细：标题、说明、合计和各项明细（明细项是文字，或键值对象时把各值连成一行）
     *
     * @param type 1 只显示“我知道了”；其它为“取消”“确认”两个按钮
     */
    public static ActivityDialog showStrokeDialog(Context context, String title, String content, String total,
                                                  List<?> details, int type,
                                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            sb.append(content);
        }
        if (details != null) {
            for (Object item : details) {
                String line;
                if (item instanceof Map) {
                    line = TextUtils.join("  ", ((Map<?, ?>) item).values());
                } else {
                    line = String.valueOf(item);
                }
                sb.append(sb.length() > 0 ? "\n" : "").append(line);
            }
        }
        boolean info = type == 1;
        return show(buildMessageDialog(context, title, sb.toString(), total, Gravity.START,
                info ? "我知道了" : "取消", info ? null : "确认", leftListener, rightListener, COLOR_BUTTON));
    }

    /**
     * 还车确认
     *
     * @param isFreeReturn 为 true 时显示免费还车提示
     * @param isUltraRange 为 1 时提示超出还车范围
     */
    public static ActivityDialog showReturnDialog(Context context, boolean isFreeReturn, String favorableTips, String title,
                                                  String address, String returnDesc, String returnTip, int isUltraRange,
                                                  View.OnClickListener cancelListener, View.OnClickListener confirmListener,
                                                  View.OnClickListener changeAddressListener) {
        StringBuilder sb = new StringBuilder();
        if (isFreeReturn && !TextUtils.isEmpty(favorableTips)) {
            sb.append(favorableTips).append('\n');
        }
        return showReturnDialog(context, sb, title, address, returnDesc, returnTip, isUltraRange,
                cancelListener, confirmListener, changeAddressListener);
    }

    public static ActivityDialog showReturnDialogue(Context context, String title, String address, String returnDesc,
                                                    String returnTip, int isUltraRange,
                                                    View.OnClickListener cancelListener, View.OnClickListener confirmListener,
                                                    View.OnClickListener changeAddressListener) {
        return showReturnDialog(context, new StringBuilder(), title, address, returnDesc, returnTip, isUltraRange,
                cancelListener, confirmListener, changeAddressListener);
    }

    private static ActivityDialog showReturnDialog(Context context, StringBuilder sb, String title, String address,
                                                   String returnDesc, String returnTip, int isUltraRange,
                                                   View.OnClickListener cancelListener, View.OnClickListener confirmListener,
                                                   View.OnClickListener changeAddressListener) {
        sb.append("还车地点：").append(address == null ? "" : address);
        if (!TextUtils.isEmpty(returnDesc)) {
            sb.append('\n').append(returnDesc);
        }
        if (isUltraRange == 1) {
            sb.append('\n').append("当前位置超出还车范围");
        }
        ActivityDialog dialog = buildMessageDialog(context, title, sb.toString(), returnTip, Gravity.START,
                "取消", "确认还车", cancelListener, confirmListener, COLOR_BUTTON);
        LinearLayout panel = (LinearLayout) dialog.getWindow().getDecorView().findViewWithTag(PANEL_TAG);
        panel.addView(button(context, dialog, "修改还车地点", changeAddressListener, COLOR_BUTTON),
                panel.getChildCount() - 1);
        dialog.show();
        return dialog;
    }

    /**
     * 列表选项：0 删除，1 取消
     */
    public static AlertDialog showSimpleListDialog(Context context, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setItems(new String[]{"删除", "取消"}, listener).show();
    }

    private static final String PANEL_TAG = "MyToolsPanel";

    private static ActivityDialog buildMessageDialog(Context context, String title, String content, String sub, int contentGravity,
                                                     String leftText, String rightText,
                                                     View.OnClickListener leftListener, View.OnClickListener rightListener,
                                                     int buttonColor) {
        LinearLayout panel = new LinearLayout(context);
        panel.setTag(PANEL_TAG);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = dip(context, 16);
        panel.setPadding(pad, pad, pad, dip(context, 8));
        panel.setBackground(roundRect(context, Color.WHITE));
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = text(context, title, COLOR_TEXT, 17, Gravity.CENTER);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setPadding(0, 0, 0, dip(context, 12));
            panel.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(content)) {
            panel.addView(text(context, content, COLOR_TEXT, 15, contentGravity));
        }
        if (!TextUtils.isEmpty(sub)) {
            TextView tvSub = text(context, sub, COLOR_SUB, 13, contentGravity);
            tvSub.setPadding(0, dip(context, 8), 0, 0);
            panel.addView(tvSub);
        }
        ActivityDialog dialog = createDialog(context, DIALOG_STYLE, panel, Gravity.CENTER, 0.8, 0);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, dip(context, 12), 0, 0);
        if (!TextUtils.isEmpty(leftText)) {
            buttons.addView(button(context, dialog, leftText, leftListener, COLOR_SUB),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (!TextUtils.isEmpty(rightText)) {
            buttons.addView(button(context, dialog, rightText, rightListener, buttonColor),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(buttons);
        return dialog;
    }

    private static Button button(Context context, final ActivityDialog dialog, String text,
                                 final View.OnClickListener listener, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return button;
    }

    private static TextView text(Context context, String text, int color, int sizeSp, int gravity) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(sizeSp);
        tv.setGravity(gravity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * 宽高为屏幕的比例，比例为 0 时按内容
     */
    private static ActivityDialog createDialog(Context context, int style, View view, int gravity, double widthRatio, double heightRatio) {
        ActivityDialog dialog = new ActivityDialog(context, style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        window.setLayout(widthRatio > 0 ? (int) (dm.widthPixels * widthRatio) : ViewGroup.LayoutParams.WRAP_CONTENT,
                heightRatio > 0 ? (int) (dm.heightPixels * heightRatio) : ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static ActivityDialog show(ActivityDialog dialog) {
        dialog.show();
        return dialog;
    }

    private static String joinLines(List<String> lines) {
        return lines == null ? "" : TextUtils.join("\n", lines);
    }

    private static GradientDrawable roundRect(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dip(context, 8));
        return drawable;
    }

    private static int dip(Context context, float dip) {
        return (int) ViewUtil.dip2px(context, dip);
    }
}
