/*
 * Shows and edits the signed-in member's profile. getData fetches it from the server and splits it
 * into a base list (name, nickname, email, password) and an other list (address, company, school).
 * It then messages the UI-thread handler, which shows either the lists or a retry view. Tapping a
 * row stores it in currentitem and opens one of three things: a shared bottom edit dialog, a
 * separate screen for address and password, or only a toast for a locked name. Confirmed edits go
 * through post, which reloads on success. The avatar is picked in another activity, decoded, shown
 * and uploaded by PostHead, and OK returns from the address, owner and driver screens reload the
 * profile.
 */
package com.dalribex.bjyx.activity.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbFileUtil;
import com.ab.util.AbImageUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.MineInfoAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.UpdatePsdActivity;
import com.dalribex.bjyx.model.MineInfoItem;
import com.dalribex.bjyx.activity.user.my.MineInfoAddressActivity;
import com.dalribex.bjyx.activity.user.DetailsChedongActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.bjyx.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 个人信息设置
 */
public class MineInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Fetched in init; used to force the keyboard open for the edit dialog and to hide it before
     * that dialog is dismissed.
     */
    private InputMethodManager imm;
    /**
     * Built on the first showDialogEdit call and reused for every field; it and the edit views
     * below stay null until then.
     */
    private Dialog dialogEdit;
    private View editView;
    private Button editBack;
    private TextView editTitle, editOK;
    private EditText editContent;

    /**
     * Taps on the avatar and on the retry layout are both routed to doClick, which tells them
     * apart by view id.
     */
    @AbIocView(click = "doClick", id = R.id.myinfo_head)
    private RoundImageView ivHead;
    @AbIocView(click = "doClick", id = R.id.myinfo_reget)
    private LinearLayout linReget;
    /**
     * Made visible only by message 1 after a successful load; message -1 hides it and shows
     * linReget instead.
     */
    @AbIocView(id = R.id.myinfo_show_Linlayout)
    private LinearLayout myinfo_show;
    @AbIocView(id = R.id.mine_info_otherinfo)
    private MyListView lvOtherInfo;
    @AbIocView(id = R.id.mine_info_baseinfo)
    private MyListView lvBaseInfo;

    /**
     * Owner verification status from the last successful load; showVerifyLayout maps "1", "2" and
     * any other value to three different labels.
     */
    private String owner_str;
    private TextView owner_TextView;
    private View owner_lay;

    /**
     * Driver verification status, read by showVerifyLayout with the same mapping as owner_str.
     */
    private String driver_str;
    private TextView driver_TextView;

    private View driver_lay;
    /**
     * Avatar URL from the last successful load; it starts empty, so message 1 keeps the current
     * image until a non-empty URL arrives.
     */
    private String avatar = "";
    private MineInfoAdapter adapterOther, adapterBase;
    /**
     * Backing lists for the two adapters; getData clears and refills them, so the order rows are
     * added there is the order onItemClick indexes into.
     */
    private List<MineInfoItem> listbase;
    private List<MineInfoItem> listother;
    /**
     * Row last tapped; the edit dialog's buttons and post read its key when they run, so it must
     * be set before showDialogEdit or post.
     */
    private MineInfoItem currentitem;
    private ActivityDialog dialogLoading;
    private AbImageDownloader mAbImageDownloader = null;

    /**
     * Created in init on the thread running onCreate, so its messages run on the UI thread; the
     * Timer in showDialogEdit uses it to get back there before touching the keyboard.
     */
    private Handler handler;
    private LinearLayout verify_ly;

    private String filePath;
    /**
     * False only when the last load reported real_name_can_change as "0"; then tapping the real
     * name row shows a toast instead of the editor.
     */
    private boolean nameCanChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mineinfo);
        // Records an analytics event each time this screen is created.
        MobclickAgent.onEvent(this, "MINE_info");
        // Binds views, builds the handler and starts the first load through getData.
        init();

        // Picks the image cache folder: Download/cache_images on external storage when it is
        // mounted, else a nested download/cache_files/cache_images path under the app's private
        // cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory() + "/Download/cache_images";
        } else {
            filePath = this.getCacheDir().getAbsolutePath() + File.separator + "download" + File.separator
                    + "cache_files" + File.separator + "cache_images";
        }
    }


    /**
     * 功能描述：初始化
     */
    @SuppressLint("HandlerLeak")
    private void init() {
        initTitle();
        my_title.setText("个人信息");

        verify_ly = (LinearLayout) findViewById(R.id.my_info_layout_verify);
        owner_lay = findViewById(R.id.mine_info_owner_verify_lay);
        owner_TextView = (TextView) findViewById(R.id.mine_info_owner_verify);
        // Opens the owner verification screen with request code 102; a RESULT_OK return reloads
        // the profile in onActivityResult.
        owner_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineInfoActivity.this, DetailsChedongActivity.class);
                startActivityForResult(intent, 102);
            }
        });

        driver_lay = findViewById(R.id.mine_info_driver_verify_lay);

        driver_TextView = (TextView) findViewById(R.id.mine_info_driver_verify);
        // Opens the driver membership screen with request code 101; a RESULT_OK return reloads the
        // profile.
        driver_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineInfoActivity.this, UpdateMembershipActivity.class);
                startActivityForResult(intent, 101);
            }
        });

        // Both lists start empty, so the adapters show no rows until the first load sends message
        // 1.
        listbase = new ArrayList<MineInfoItem>();
        listother = new ArrayList<MineInfoItem>();
        adapterBase = new MineInfoAdapter(this, listbase);
        adapterOther = new MineInfoAdapter(this, listother);
        lvBaseInfo.setAdapter(adapterBase);
        lvOtherInfo.setAdapter(adapterOther);
        // One listener serves both lists; onItemClick tells them apart by comparing parent.
        lvBaseInfo.setOnItemClickListener(this);
        lvOtherInfo.setOnItemClickListener(this);

        // Shown during each load and edit; each request is passed to its setRequest.
        dialogLoading = Loading.transparentLoadingDialog(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //下载
        mAbImageDownloader = new AbImageDownloader(this);
        // Remote avatar images are requested at 150 by 150; the type value is passed as is.
        mAbImageDownloader.setWidth(150);
        mAbImageDownloader.setHeight(150);
        mAbImageDownloader.setType(1);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 0 opens the keyboard for the edit field, -1 switches to the retry view, 1 shows
                // the loaded data; other codes do nothing.
                switch (msg.what) {
                    // 显示键盘
                    case 0:
                        // Reached 500 ms after the edit dialog is shown, once editContent has
                        // focus in the visible window.
                        imm.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        break;

                    case -1:
                        // On failure the avatar falls back to the path stored in preferences under
                        // "uerImgpath" (default empty), and the retry layout appears; tapping it
                        // calls getData again.
                        mAbImageDownloader.display(ivHead, BJApplication.getPerferenceUtil().getPerString("uerImgpath", ""));

                        linReget.setVisibility(View.VISIBLE);
                        myinfo_show.setVisibility(View.GONE);
                        dialogLoading.dismiss();
                        break;
                    // 数据ok
                    case 1:
                        myinfo_show.setVisibility(View.VISIBLE);
                        linReget.setVisibility(View.GONE);
                        // Keeps the current image when the server sent no avatar.
                        if (avatar != null && !"".equals(avatar)) {
                            mAbImageDownloader.display(ivHead, avatar);
                        }
                        adapterBase.refresh(listbase);
                        adapterOther.refresh(listother);
                        // Status labels are set only here, after a successful load, because
                        // owner_str and driver_str come from that response.
                        showVerifyLayout();
                        dialogLoading.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        // First load; it runs after the handler exists because every response path sends it a
        // message.
        getData();
    }

    /**
     * 功能描述：个人资料
     */
    private void getData() {
        // Shows the loader before the request; both callbacks dismiss it, and message -1 dismisses
        // it as well.
        dialogLoading.show();
        String urlGet = Constants.INTER + "MemberUser/MyInfo?";
        // Signed GET with no extra params; the reply is parsed as JSON with status,
        // chedong_status, jiake_status and a list whose first entry holds the profile.
        dialogLoading.setRequest(BJApplication.getHttpClientProcessor().get(
                this,
                urlGet,
                ParamsUtil.getSignParams("get", new RequestParams()),
                new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        // When this check returns true the body is not parsed and no message is
                        // sent, so the screen keeps its last state; the loader is still dismissed
                        // below.
                        if (!ParamsUtil.isLoginByOtherActivityFinish(content, MineInfoActivity.this)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // Any status other than "1" shows the retry view; a missing key, a
                                // non-JSON body or an empty list throws and reaches the same view
                                // through the catch.
                                if ("1".equals(jsonObject.getString("status"))) {
                                    owner_str = jsonObject.getString("chedong_status");
                                    driver_str = jsonObject.getString("jiake_status");
                                    // Only the first element of list is read; getJSONObject(0)
                                    // throws on an empty array.
                                    JSONObject jsonObject1 = jsonObject.getJSONArray("list").getJSONObject(0);

                                    // 头像
                                    avatar = jsonObject1.getString("avatar");
                                    // 响应是否可以修改的参数
                                    if ("0".equals(jsonObject1.getString("real_name_can_change"))) {
                                        // Any value other than "0", including unexpected text,
                                        // allows editing.
                                        nameCanChange = false;
                                    } else {
                                        nameCanChange = true;
                                    }

                                    // 基础信息
                                    listbase.clear();
                                    // getString turns a JSON null into the text "null", so both
                                    // that and "" show the placeholder 未填写, which showDialogEdit
                                    // clears from the edit field. The third argument is the key
                                    // that onItemClick, the edit dialog and post dispatch on.
                                    if (!"".equals(jsonObject1.getString("real_name")) && !"null".equals(jsonObject1.getString("real_name")))
                                        listbase.add(new MineInfoItem("真实名字", jsonObject1.getString("real_name"), "realname"));
                                    else
                                        listbase.add(new MineInfoItem("真实名字", "未填写", "realname"));
                                    if (!"".equals(jsonObject1.getString("nick_name")) && !"null".equals(jsonObject1.getString("nick_name")))
                                        listbase.add(new MineInfoItem("社区昵称", jsonObject1.getString("nick_name"), "nickname"));
                                    else
                                        listbase.add(new MineInfoItem("社区昵称", "未填写", "nickname"));
                                    if (!"".equals(jsonObject1.getString("email")) && !"null".equals(jsonObject1.getString("email")))
                                        listbase.add(new MineInfoItem("电子邮箱", jsonObject1.getString("email"), "email"));
                                    else
                                        listbase.add(new MineInfoItem("电子邮箱", "未填写", "email"));
                                    // The password row has no value and always sits at position 3;
                                    // tapping it opens UpdatePsdActivity instead of the editor.
                                    listbase.add(new MineInfoItem("修改密码", "", "pwd"));

                                    // 其他信息
                                    listother.clear();

                                    // The address row is position 0 of the other list and is
                                    // edited in its own screen with request code 5002.
                                    if (!"".equals(jsonObject1.getString("address")) && !"null".equals(jsonObject1.getString("address")))
                                        listother.add(new MineInfoItem("目前住址", jsonObject1.getString("address"), "address"));
                                    else
                                        listother.add(new MineInfoItem("目前住址", "未填写", "address"));
                                    if (!"".equals(jsonObject1.getString("company")) && !"null".equals(jsonObject1.getString("company")))
                                        listother.add(new MineInfoItem("工作单位", jsonObject1.getString("company"), "company"));
                                    else
                                        listother.add(new MineInfoItem("工作单位", "未填写", "company"));
                                    if (!"".equals(jsonObject1.getString("school")) && !"null".equals(jsonObject1.getString("school")))
                                        listother.add(new MineInfoItem("毕业院校", jsonObject1.getString("school"), "school"));
                                    else
                                        listother.add(new MineInfoItem("毕业院校", "未填写", "school"));
                                    // The lists are filled on this callback and handed to the
                                    // adapters by the handler's message 1.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    // 状态不为1时显示重新获取
                                    handler.sendEmptyMessage(-1);
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessage(-1);
                            }
                        }
                        // Runs whether parsing succeeded, failed or was skipped, so the loader
                        // never stays up after a reply.
                        if (dialogLoading.isShowing())
                            dialogLoading.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Network failure ends in the same retry view as a bad reply.
                        if (dialogLoading.isShowing())
                            dialogLoading.dismiss();
                        // 请求失败，显示重新获取
                        handler.sendEmptyMessage(-1);
                    }
                }));

    }

    /**
     * ListView点击事件监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each list is told apart by identity, and position indexes the same list its adapter
        // received.
        if (parent == lvBaseInfo) {
            currentitem = listbase.get(position);
            if (currentitem.getKey().equals("realname")) {
                // For example, after a load with real_name_can_change "0", tapping the name row
                // only shows a toast.
                if (nameCanChange) {
                    showDialogEdit();
                } else {
                    ToastUtil.showBottomtoast(MineInfoActivity.this, "认证后的姓名不能修改哦");
                }
            } else if (currentitem.getKey().equals("pwd")) {
                MobclickAgent.onEvent(this, "MINE_info_modiPWD");
                startActivity(new Intent(this, UpdatePsdActivity.class));
            } else {
                showDialogEdit();
            }
        } else if (parent == lvOtherInfo) {
            currentitem = listother.get(position);
            if (currentitem.getKey().equals("address")) {
                // The address screen returns with request code 5002, which triggers a reload.
                startActivityForResult(new Intent(this, MineInfoAddressActivity.class), 5002);
            } else
                showDialogEdit();
        }
    }

    /**
     * 功能描述：弹出输入窗口
     */
    @SuppressLint("NewApi")
    private void showDialogEdit() {

        // The first call inflates the layout and wires the buttons; later calls reuse the same
        // dialog and views and only reset the filter, text and title below.
        if (dialogEdit == null) {
            editView = LayoutInflater.from(this).inflate(R.layout.my_info_edit, null);
            editBack = (Button) editView.findViewById(R.id.myinfo_edit_back);
            editTitle = (TextView) editView.findViewById(R.id.myinfo_edit_title);
            editOK = (TextView) editView.findViewById(R.id.myinfo_edit_ok);
            editContent = (EditText) editView.findViewById(R.id.myinfo_edit_edit);
            editBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides the keyboard before dismissing, since it was forced open.
                    imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                    dialogEdit.dismiss();
                }
            });

            editOK.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {

                    String content = editContent.getText().toString();

                    // Empty input is rejected with a toast and the dialog stays open.
                    if ("".equals(content)) {
                        ToastUtil.showBottomtoast(MineInfoActivity.this, "请输入内容");
                    } else {
                        // Validation depends on the row tapped last, read at click time.
                        if (currentitem.getKey().equals("email")) {
                            // Accepts a local part of letters, digits, _, - and dots, then @, then
                            // either domain labels each ending in a dot or a bracketed three-part
                            // numeric prefix, then 2 to 4 letters or 1 to 3 digits and an optional
                            // closing bracket.
                            Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]"
                                    + "{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3}"
                                    + ")(\\]?)$");
                            Matcher matcher = pattern.matcher(content);
                            if (matcher.matches()) {
                                imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                                // The dialog is dismissed right after post starts; post's success
                                // handler dismisses it again and reloads.
                                post(content);
                                dialogEdit.dismiss();
                            } else {
                                ToastUtil.showBottomtoast(MineInfoActivity.this, "请输入正确的邮箱");
                            }
                        } else if (currentitem.getKey().equals("realname")) {
                            // The input is compared with the displayed value, so with the
                            // placeholder 未填写 any non-empty name passes, and retyping the same
                            // name is refused.
                            if (currentitem.getInfo().equals(content)) {
                                ToastUtil.showBottomtoast(MineInfoActivity.this, "请修改后再提交");
                            } else {
                                imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                                post(content);
                                dialogEdit.dismiss();
                            }
                        } else {
                            imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                            post(content);
                            dialogEdit.dismiss();
                        }
                    }
                }
            });

            dialogEdit = MyTools.showDialog(this, editView, Gravity.BOTTOM, 1.0, 1.0);
        }

        // Length caps are nickname 10, company and school 25, and every other edited key
        // (realname, email) 200. The filter is replaced on each call because the dialog is shared:
        // opening nickname after school swaps the 25 cap for 10.
        if (currentitem.getKey().equals("nickname")) {
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (currentitem.getKey().equals("company") || currentitem.getKey().equals("school")) {
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        } else {
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        }

        // The placeholder is never placed into the field, so the user starts from an empty box.
        if ("未填写".equals(currentitem.getInfo()) || "".equals(currentitem.getInfo())) {
            editContent.setText("");
        } else {
            editContent.setText(currentitem.getInfo());
        }
        editTitle.setText(currentitem.getTitle());
        // Focus is requested before show so the later keyboard message targets this field.
        editContent.setFocusable(true);
        editContent.setFocusableInTouchMode(true);
        editContent.requestFocus();
        dialogEdit.show();
        // A one-shot Timer waits 500 ms, then posts message 0 so the keyboard opens on the UI
        // thread; the task cancels its own Timer so its background thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                timer.cancel();
            }
        }, 500);
    }

    /**
     * Target of the annotated click bindings on the avatar and the retry layout.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.myinfo_head:
                MobclickAgent.onEvent(this, "MINE_info_uploadDoc");
                Intent intent = new Intent(this, PickPhotoActivity.class);
                // Opens the photo picker with request code 5001, passing a 300 by 300 size and
                // crop flags; the chosen file path comes back in the PATH extra.
                intent.putExtra("width", 300);
                intent.putExtra("height", 300);
                intent.putExtra("isCrop", true);
                intent.putExtra("bitmapBack", false);
                startActivityForResult(intent, 5001);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
                break;
            case R.id.myinfo_reget:
                // Hides the retry view and reloads; the handler shows it again if this load fails
                // too.
                linReget.setVisibility(View.GONE);
                getData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5001) {
                if (data != null) {
                    final String path = data.getStringExtra("PATH");
                    // Decoding waits 600 ms and then runs on the handler's thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!AbStrUtil.isEmpty(path)) {
                                    File mFilePath = new File(path);
                                    if (mFilePath != null && mFilePath.exists()) {
                                        // 按300x300读取图片，失败时再按原图读取
                                        Bitmap bitmap = AbFileUtil.getBitmapFromSD(mFilePath, 1, 300, 300);
                                        if (bitmap != null) {
                                            ivHead.setImageBitmap(bitmap);
                                            PostHead(path);
                                        } else {
                                            bitmap = AbImageUtil.getBitmap(mFilePath);
                                            if (bitmap != null) {
                                                ivHead.setImageBitmap(bitmap);
                                                PostHead(path);
                                            } else {
                                                ToastUtil.showBottomtoast(MineInfoActivity.this, "无法解析生成新图片");
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, 600);
                }
            } else if (requestCode == 5002) {
                // Reload so the address row shows the value saved in the address screen.
                getData();
            } else if (requestCode == 101 || requestCode == 102) {
                // Returns from the driver (101) and owner (102) screens reload the profile, which
                // also refreshes the status labels.
                getData();
            }
        }
    }

    /**
     * 功能描述：提交修改
     */
    private void post(String str) {
        dialogLoading.show();
        // 提交修改
        String urlPost = Constants.INTER
                + "MemberUser/PerfectMemberInfo?";
        RequestParams params = new RequestParams();
        // The server field is chosen by the row key, such as "nickname" or "email", so currentitem
        // must still be the edited row.
        params.put("type", currentitem.getKey());
        try {
            // The value is URL-encoded as UTF-8 before being added, so "a b" becomes "a+b" and "&"
            // becomes "%26".
            params.put("value", URLEncoder.encode(str, "utf-8"));
        } catch (Exception e) {
        }
        dialogLoading.setRequest(BJApplication.getHttpClientProcessor().post(
                this,
                urlPost,
                ParamsUtil.getSignParams("post", params),
                new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        dialogLoading.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String info = jsonObject.getString("info");
                            // On status "1" the server's info is shown and the profile reloaded so
                            // the list shows the saved value; otherwise only the message is shown
                            // and the list stays as it was.
                            if ("1".equals(jsonObject.getString("status"))) {
                                ToastUtil.showBottomtoast(MineInfoActivity.this, info);
                                getData();
                                dialogEdit.dismiss();
                            } else {
                                ToastUtil.showBottomtoast(MineInfoActivity.this, info);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialogLoading.dismiss();
                        ToastUtil.showBottomtoast(MineInfoActivity.this, "提交失败");
                    }
                }));
    }

    /**
     * 功能描述：上传头像
     */
    private void PostHead(String filePath) {
        // Replaces the shared loading dialog with one labelled 正在上传...; every later show and
        // dismiss in this activity acts on this new dialog.
        dialogLoading = Loading.transparentLoadingDialog(this, "正在上传...");
        dialogLoading.show();
        String url = Constants.INTER + "Member/AccountAvatar?";
        RequestParams params = new RequestParams();
        // Sends dir "user" and the local file path under "avatar", with the signed params passed
        // to the client's put method.
        params.put("dir", "user");
        try {
            params.put("avatar", filePath);
        } catch (Exception e) {
        }
        dialogLoading.setRequest(BJApplication.getHttpClientProcessor().put(
                this,
                url,
                ParamsUtil.getSignParams("post", params),
                new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        dialogLoading.dismiss();

                        try {
                            JSONObject object = new JSONObject(content);
                            // Only the server's message is shown; the avatar view already holds
                            // the local bitmap and no reload follows.
                            ToastUtil.showBottomtoast(MineInfoActivity.this, object.getString("info"));

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        dialogLoading.dismiss();
                        ToastUtil.showBottomtoast(MineInfoActivity.this, "头像上传失败");
                    }
                }));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; onResume and onPause report as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK so a caller that started this screen for a result receives OK, then
        // closes it through ActivityManager.finishCurrent and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            ActivityManager.finishCurrent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps each status: "2" gives 升级认证 in grey, "1" gives 已认证 in grey, and any other value gives
     * 未认证 in red. A null status leaves that label as it was, though the block is still made
     * visible.
     */
    private void showVerifyLayout() {
        verify_ly.setVisibility(View.VISIBLE);
        if (owner_str != null) {
            if (owner_str.equals("2")) {
                owner_TextView.setText("升级认证");
                owner_TextView.setTextColor(Color.parseColor("#999999"));
            } else if (owner_str.equals("1")) {
                owner_TextView.setText("已认证");
                owner_TextView.setTextColor(Color.parseColor("#999999"));
            } else {
                owner_TextView.setText("未认证");
                owner_TextView.setTextColor(Color.parseColor("#FF0000"));
            }
        }

        if (driver_str != null) {
            if (driver_str.equals("2")) {
                driver_TextView.setText("升级认证");
                driver_TextView.setTextColor(Color.parseColor("#999999"));
            } else if (driver_str.equals("1")) {
                driver_TextView.setText("已认证");
                driver_TextView.setTextColor(Color.parseColor("#999999"));
            } else {
                driver_TextView.setText("未认证");
                driver_TextView.setTextColor(Color.parseColor("#FF0000"));
            }
        }
    }
}
