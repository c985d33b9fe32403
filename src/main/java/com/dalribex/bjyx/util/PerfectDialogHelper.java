/*
 * Sends the user to the membership update screen with verification shown, either straight away or
 * from a dialog. The constructor inflates the dialog layout and wires the grid, the action button
 * and the close icon. showPerfectPersonalDialog builds the dialog once and sizes it, and every
 * action closes it through closePerfectDialog. setDialogData skips the dialog: it opens the update
 * screen directly and shows a toast.
 */
package com.dalribex.bjyx.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.adapter.PerfectGridAdapter;
import com.dalribex.bjyx.model.LoginComplete;
import com.dalribex.sdk.route.RouteManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class PerfectDialogHelper {

    private View perfectContentView;
    private Dialog perfectDialog;
    private TextView tv_perfect_personal_data_title;
    private TextView tv_perfect_personal_data_content;
    private TextView tv_perfect_personal_data_button;
    private ImageView tv_close_perfect_personal_data_dialog;
    private GridView gv_select_car_type;
    /**
     * Handed to PerfectGridAdapter and read by position in the item click handler, so grid
     * positions must line up with this list.
     */
    private List<LoginComplete.BranData> branDataList = new ArrayList<>();
    private PerfectGridAdapter perfectGridAdapter;
    private Context mContext;

    public PerfectDialogHelper(Context context) {
        this.mContext = context;
        initPerfectDialogLayout();
    }

    private void initPerfectDialogLayout() {
        perfectContentView = LayoutInflater.from(mContext).inflate(R.layout.perfect_personal_data_dialog,null);
        tv_perfect_personal_data_title = (TextView) perfectContentView.findViewById(R.id.tv_perfect_personal_data_title);
        tv_perfect_personal_data_content = (TextView) perfectContentView.findViewById(R.id.tv_perfect_personal_data_content);
        tv_perfect_personal_data_button = (TextView) perfectContentView.findViewById(R.id.tv_perfect_personal_data_button);
        gv_select_car_type = (GridView) perfectContentView.findViewById(R.id.gv_select_car_type);
        tv_close_perfect_personal_data_dialog = (ImageView) perfectContentView.findViewById(R.id.tv_close_perfect_personal_data_dialog);

        perfectGridAdapter = new PerfectGridAdapter(mContext, branDataList);
        gv_select_car_type.setAdapter(perfectGridAdapter);
        gv_select_car_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Only an item whose id is 0 reacts: it opens the supported car category route and
                // then closes the dialog. Any other item does nothing here.
                if (branDataList.get(position).id == 0) {
                    RouteManager.Builder.create().path("/1/SupportCarsCateActivity").build(mContext).navigation();
                    closePerfectDialog();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        tv_perfect_personal_data_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens UpdateMembershipActivity with isShowVerify set to true, then closes the
                // dialog.
                Intent intent = new Intent();
                intent.setClass(mContext, UpdateMembershipActivity.class);
                intent.putExtra("isShowVerify", true);
                mContext.startActivity(intent);
                closePerfectDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_close_perfect_personal_data_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                closePerfectDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Does nothing when the dialog has not been built yet or is not showing.
     */
    private void closePerfectDialog() {
        if (perfectDialog != null && perfectDialog.isShowing()) {
            perfectDialog.dismiss();
        }
    }

    /**
     * Creates the dialog once and reuses it on later calls. Because it is not cancelable, back
     * cannot close it, so the close icon, the button or the id 0 grid item must do so. The width
     * is set after show to 90% of the display width, so 1080 px gives 972. mContext must be an
     * Activity for the cast to reach its window manager.
     */
    private void showPerfectPersonalDialog(){
        if(perfectDialog == null) {
            perfectDialog = new Dialog(mContext, R.style.dialog_alert);
        }
        perfectDialog.setContentView(perfectContentView);
        perfectDialog.setCancelable(false);
        perfectDialog.show();
        Window dialogWindow = perfectDialog.getWindow();
        WindowManager m = ((Activity)mContext).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(p);
    }

    /**
     * 直接跳到完善个人资料页面
     */
    public void setDialogData(LoginComplete completeData) {
        // completeData is not read. The method starts UpdateMembershipActivity with isShowVerify
        // set to true and shows a centred toast, without building or showing the dialog.
        Intent intent = new Intent();
        intent.setClass(mContext, UpdateMembershipActivity.class);
        intent.putExtra("isShowVerify", true);
        mContext.startActivity(intent);
        com.dalribex.sdk.util.ToastUtil.showCentertoast(mContext,"请完成必要认证后在租车");
    }
}
