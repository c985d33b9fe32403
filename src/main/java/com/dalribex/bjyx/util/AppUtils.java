/*
 * Static helpers shared across the app: a current-activity log, a view flip animation, a decimal
 * input limiter, an empty-view builder, a coordinate offset formula, a map navigation launch, file
 * URIs for installs, phone-number checks, and resource lookups. The resource lookups go through
 * the BJApplication instance and fall back to defaults on error, so callers never receive an
 * exception from them. NoticeUpdateService uses getUriWithPermission and getString to build its
 * install intent and notification text.
 */
package com.dalribex.bjyx.util;

import com.dalribex.sdk.util.LogUtil;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.DalriBexLatLng;
import com.dalribex.bjyx.view.RotateAnimation;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * 获取当前activity的名字
     */
    public static void getCurrentActivityName(Context ctx) {
        // Reads only the top task. get(0) assumes the returned list is not empty.
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo cinfo = activityManager.getRunningTasks(1).get(0);
        LogUtil.e("current activity is ", cinfo.topActivity.getClassName());
    }

    /**
     * 翻转动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void applyRotation(View icon, boolean forward, RotateAnimation.InterpolatedTimeListener listener) {
        // Find the center of the container
        final float centerX = icon.getWidth() / 2.0f;
        // The pivot is the view's centre. A 200x100 view rotates about (100, 50), so the width and
        // height must already be laid out, or both are zero.
        final float centerY = icon.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        final RotateAnimation rotation = new RotateAnimation(centerX, centerY, forward);
        // The listener gets the interpolated time while the animation runs, and fill-after keeps
        // the final rotation once it ends.
        rotation.setInterpolatedTimeListener(listener);
        rotation.setFillAfter(true);

        icon.startAnimation(rotation);

        // A hardware layer is set only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            icon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * @param edt
     * @param junpercount 整数位数
     * @param runpercount 小数位数
     */
    public static void setPricePoint(final EditText edt, final int junpercount, final int runpercount) {
        // The watcher trims after each change instead of blocking keys. junpercount is the integer
        // digit limit and runpercount the decimal digit limit.
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." typed into an empty field is cleared, so the value cannot start with
                // a point.
                if (start == 0) {
                    if (s.toString().equals(".") && count == 1) {
                        edt.setText("");
                        return;
                    }
                }
                // Runs only on insertions (count != 0), and only once the whole text reaches
                // junpercount + 1 characters.
                if (s.length() >= junpercount + 1 && count != 0) {
                    if (s.toString().contains(".")) {
                        String[] text = s.toString().split("\\.");
                        if (text.length >= 2) {
                            // With runpercount 2 and junpercount 5, "12.345" (length 6) splits
                            // into "12" and "345". Three decimals exceed 2, so the last character
                            // is dropped, leaving "12.34", with the cursor at the end.
                            if (text[1].length() > runpercount) {
                                edt.setText(s.subSequence(0, s.toString().length() - 1));
                                edt.setSelection(s.toString().length() - 1);
                            }
                        }
                    } else {
                        // With no point, text of length junpercount + 1 is one digit too long.
                        // With a limit of 5, "123456" is cut back to "12345".
                        edt.setText(s.subSequence(0, s.toString().length() - 1));
                        edt.setSelection(s.toString().length() - 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 空白页面
    public static void setEmptyView(Context context, final AbsListView listView, String msg) {
        // The TextView is added to the list's parent, so that parent must be a ViewGroup that can
        // take another child.
        TextView emptyView = new TextView(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        emptyView.setLayoutParams(linearParams);
        emptyView.setText(msg);
        emptyView.setTextColor(Color.parseColor("#A7A7A7"));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starts GONE. setEmptyView then shows or hides it depending on whether the adapter has
        // items.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    /**
     * 国测局坐标加密为百度坐标
     */
    public static DalriBexLatLng bdEncrypt(double gg_lat, double gg_lon) {
        // Converts the input to polar form with small sine and cosine corrections, then shifts the
        // longitude and latitude by fixed offsets. Arguments are latitude first, but x is the
        // longitude.
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.00003 * Math.cos(x * x_pi);
        // The corrected radius and angle are converted back to rectangular coordinates before the
        // fixed offsets are added.
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        DalriBexLatLng bd = new DalriBexLatLng(bd_lat, bd_lon);
        return bd;
    }

    /**
     * @param context
     * @param destinationLat destination latitude
     * @param destinationLng destination Lon
     * @param coord_type     coord type
     * @param mode
     * @param src
     */
    public static void startBaiduNavi(Context context, String destinationLat, String destinationLng, String coord_type, String mode, String src) {
        // The strings are joined into the URI unescaped, so callers must pass values that are
        // already valid in a URI. startActivity throws if no installed app handles the baidumap
        // scheme.
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?destination=" + destinationLat + "," + destinationLng + "&coord_type=" + coord_type + "&mode=" + mode + "&src=" + src + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
        context.startActivity(intent);
    }

    /**
     * 7.0及以上通过FileProvider获取文件Uri
     */
    public static Uri getUri(Context context, File mFile) {
        Uri mUri;
        // From Android 7.0 on, file URIs cannot be passed to other apps, so a FileProvider content
        // URI is built with the app's provider authority. The file must lie under a path that the
        // provider declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(context, "com.dalribex.bjyx.fileprovider", mFile);
        } else {
            mUri = Uri.fromFile(mFile);
        }
        return mUri;
    }

    /**
     * 7.0打开Apk,Intent需要申请权限
     * @param context
     * @param mFile
     * @param mIntent
     * @return
     */
    public static Uri getUriWithPermission(Context context, File mFile,Intent mIntent) {
        Uri mUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any flags already on mIntent. Callers that need NEW_TASK must add
            // it afterwards.
            mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mUri = FileProvider.getUriForFile(context, "com.dalribex.bjyx.fileprovider", mFile);
        } else {
            mUri = Uri.fromFile(mFile);
        }
        return mUri;
    }


    /**
     * 手机验证
     *
     * @param mobile 手机号
     * @return 返回手机号是否有效
     */
    public static boolean isValidMobiNumber(String mobile) {
        // Null or empty input returns false without compiling the pattern.
        boolean flag = false;
        String regex = "^1\\d{10}$"; // 简单验证

        // Accepts exactly 11 digits starting with 1: "12345678901" passes, while "2345678901" and
        // "1234567890a" fail.
        if (!TextUtils.isEmpty(mobile)) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mobile);
            flag = matcher.matches();
        }
        return flag;
    }


    public static String getString(@StringRes int resid) {
        // Returns "" if the application instance or the resource lookup fails, for example with an
        // unknown id.
        String resultStr = "";
        try {
            BJApplication app = BJApplication.getInstance();
            // 获取string.xml中id为resid的值
            resultStr = app.getResources().getString(resid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    public static int getColor(@ColorRes int color) {
        // White is the fallback when the lookup fails.
        int resultColor = Color.WHITE;
        try {
            BJApplication app = BJApplication.getInstance();
            // 获取colors.xml中color为id的值
            resultColor = app.getResources().getColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultColor;
    }

    public static String replaceAllIgnoreCase(String input, String regex, String replacement) {
        // regex is a full regular expression, not literal text. For example, ("Hello hello",
        // "hello", "x") returns "x x".
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        String result = m.replaceAll(replacement);
        return result;
    }


}
