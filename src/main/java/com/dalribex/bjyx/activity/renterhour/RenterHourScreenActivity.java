/*
 * Filter screen with two switches and two checkable lists of SearchCorpResult entries, one for car
 * types and one for the bike type. initView finds the views and wires the listeners. doBusiness
 * then takes the shared list from BJApplication, splits it in initDate and builds one adapter per
 * list, so it needs initView to have run first. The switches write straight to BJApplication
 * flags, and the select-all labels toggle every row through each adapter's selection map. goBack
 * returns to the main route, broadcasting a jump request first when buttonPosition is non-zero.
 */
package com.dalribex.bjyx.activity.renterhour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.annotations.route.Route;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.adapter.ScreenCarAdapter;
import com.dalribex.bjyx.fragment.IndexPageController;
import com.dalribex.bjyx.model.SearchCorpResult;
import com.dalribex.bjyx.view.NoScrollListView;
import com.dalribex.bjyx.view.UISwitchButton;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/1/RenterHourScreenActivity")
@NBSInstrumented
public class RenterHourScreenActivity extends AbstractBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,TraceFieldInterface {

    /**
     * These switches mirror BJApplication's selectHavaCarSite and selctFreeReturn flags. initDate
     * loads the flags into them, and onCheckedChanged writes changes back.
     */
    private UISwitchButton havaCarSiteBtn,freeReturnBtn;

    private TextView checkAllCar,checkAllBike;
    private RelativeLayout rl_car,rl_danche;
    private NoScrollListView carListView,bikeListView;
    /**
     * carlist takes entries whose corp car type is 1 or 3, and bikelist takes type 2. initDate
     * fills both lists, and carAdapter and bikeAdapter show them.
     */
    private List<SearchCorpResult> carlist = new ArrayList<SearchCorpResult>();
    private List<SearchCorpResult> bikelist = new ArrayList<SearchCorpResult>();

    /**
     * Both flags start true, so the first tap on either select-all label flips its flag to false
     * and clears every row.
     */
    private boolean selectAllCarFlag = true;
    private boolean selectAllBikeFlag = true;
    /**
     * doBusiness replaces this with the BJApplication.CorpList reference itself, so the screen
     * reads the shared list rather than a copy.
     */
    private List<SearchCorpResult> CorpList = new ArrayList<SearchCorpResult>();
    private ScreenCarAdapter carAdapter,bikeAdapter;


    @Override
    public int bindLayout() {
        return R.layout.activity_renter_hour_screen;
    }

    /**
     * Reads the title bar views into fields this class does not declare. It sends the back text's
     * taps to goBack, registers this activity as click listener for both select-all labels, and
     * registers it as checked-change listener for both switches.
     */
    @Override
    public void initView(View view) {
        actionBarRelativeLayout = (RelativeLayout)findViewById(R.id.actionbar_my_title_rl);
        title_back = (TextView)findViewById(R.id.my_new_fanhui);
        my_title = (TextView)findViewById(R.id.my_new_bartitle);
        my_title_imgBtn = (ImageButton)findViewById(R.id.my_new_right_imgBtn);
        my_title_right = (TextView)findViewById(R.id.my_new_bartaction);

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                goBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        my_title.setText("选择");
        havaCarSiteBtn = view.findViewById(R.id.sb_have_car);
        freeReturnBtn = view.findViewById(R.id.sb_free_return);

        checkAllCar = view.findViewById(R.id.tv_check_all_car);
        checkAllBike = view.findViewById(R.id.tv_check_all_bike);

        rl_danche = view.findViewById(R.id.rl_danche);
        rl_car = view.findViewById(R.id.rl_car);


        carListView = (NoScrollListView) view.findViewById(R.id.listView_car);
        bikeListView = (NoScrollListView) view.findViewById(R.id.listView_bike);

        checkAllCar.setOnClickListener(this);
        checkAllBike.setOnClickListener(this);

        carListView.setFocusable(false);
        bikeListView.setFocusable(false);

        // If initDate runs after this, its setChecked calls may reach onCheckedChanged, which then
        // only writes the same flag values back.
        havaCarSiteBtn.setOnCheckedChangeListener(this);
        freeReturnBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Fills carlist and bikelist through initDate before the adapters are created, so each adapter
     * starts with its rows. A null shared list leaves both lists empty.
     */
    @Override
    public void doBusiness(final Context mContext) {
        Intent i = getIntent();
        i.getExtras();//接收跳转传递过来的参数

        CorpList = BJApplication.CorpList;
        initDate();

        carAdapter = new ScreenCarAdapter(carlist,mContext,1);
        carListView.setAdapter(carAdapter);
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
                ScreenCarAdapter.ViewHolder holder = (ScreenCarAdapter.ViewHolder) arg1.getTag();
                if (holder.cb.isChecked()) {
                }
                NBSEventTraceEngine.onItemClickExit();
            }

        });

        bikeAdapter = new ScreenCarAdapter(bikelist,mContext,2);
        bikeListView.setAdapter(bikeAdapter);
        bikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
                ScreenCarAdapter.ViewHolder holder = (ScreenCarAdapter.ViewHolder) arg1.getTag();
                if (holder.cb.isChecked()) {
                }
                NBSEventTraceEngine.onItemClickExit();
            }

        });
    }

    @Override
    public void doConnect(Context mContext) {

    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * First copies the stored flags onto the two switches. It then splits CorpList by
     * getCorpCarType: 1 or 3 go to carlist, 2 goes to bikelist, and anything else is dropped. For
     * example, types 1, 2, 3, 4 give two car rows and one bike row, and 4 is skipped. Items are
     * appended without clearing, so a second call would duplicate the rows.
     */
    private void initDate() {
        if(BJApplication.getMYIntance().selectHavaCarSite){
            havaCarSiteBtn.setChecked(true);
        }else{
            havaCarSiteBtn.setChecked(false);
        }

        if(BJApplication.getMYIntance().selctFreeReturn){
            freeReturnBtn.setChecked(true);
        }else{
            freeReturnBtn.setChecked(false);
        }

        // With no shared list, both sections are hidden and no rows are built.
        if(CorpList == null){
            rl_danche.setVisibility(View.GONE);
            rl_car.setVisibility(View.GONE);
        }else{
            for(int i = 0;i<CorpList.size();i++){
                if((CorpList.get(i).getCorpCarType() == 1)||(CorpList.get(i).getCorpCarType() == 3)){
                    carlist.add(CorpList.get(i));
                }else if(CorpList.get(i).getCorpCarType() == 2){
                    bikelist.add(CorpList.get(i));
                }
            }

            // Each section stays visible only when its list has at least one entry.
            if(carlist.size() == 0){
                rl_car.setVisibility(View.GONE);
            }else{
                rl_car.setVisibility(View.VISIBLE);
            }

            if(bikelist.size() == 0){
                rl_danche.setVisibility(View.GONE);
            }else{
                rl_danche.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Each select-all label flips its flag and writes the new value for every position from 0 to
     * size-1 into its adapter's selection map. It then swaps the label between the select-all and
     * cancel-all texts. Finally it calls notifyDataSetChanged so the rows redraw. For example,
     * with three car rows and the flag at true, a tap sets the flag to false, stores false for
     * keys 0, 1 and 2, and shows the select-all text.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.tv_check_all_car:
                selectAllCarFlag = !selectAllCarFlag;
                if(selectAllCarFlag){
                    for(int i =0;i<carlist.size();i++){
                        carAdapter.getIsSelectedCarMap().put(i,true);
                    }
                    checkAllCar.setText("取消全部");
                }else{
                    for(int i =0;i<carlist.size();i++){
                        carAdapter.getIsSelectedCarMap().put(i,false);
                    }
                    checkAllCar.setText("选择全部");
                }
                carAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_check_all_bike:
                selectAllBikeFlag = !selectAllBikeFlag;

                if(selectAllBikeFlag){
                    for(int i =0;i<bikelist.size();i++){
                        bikeAdapter.getIsSelectedBikeMap().put(i,true);
                    }
                    checkAllBike.setText("取消全部");
                }else{
                    for(int i =0;i<bikelist.size();i++){
                        bikeAdapter.getIsSelectedBikeMap().put(i,false);
                    }
                    checkAllBike.setText("选择全部");
                }

                bikeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Stores each switch's new state in the BJApplication singleton, where initDate reads it again
     * the next time this screen is set up. Events from any other button are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.sb_have_car:
                if(isChecked){
                    BJApplication.getMYIntance().selectHavaCarSite = true;
                }else{
                    BJApplication.getMYIntance().selectHavaCarSite = false;
                }
                break;
            case R.id.sb_free_return:
                if(isChecked){
                    BJApplication.getMYIntance().selctFreeReturn = true;
                }else{
                    BJApplication.getMYIntance().selctFreeReturn = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes to /1/MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
     * existing instance of the target, then ends this screen through
     * ActivityManager.finishCurrent. Only when buttonPosition is non-zero does it also set
     * IndexPageController.notExecuteOnResume and CarFlag, then broadcast the
     * INDEX_PAGE_VIEW_STATE_AND_JUMP action carrying position 11 and groupId "-1".
     */
    @Override
    public void goBack() {
        RouteManager.Builder.create().path("/1/MainActivity").withFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).build(RenterHourScreenActivity.this).navigation();
        if (BJApplication.getMYIntance().buttonPosition != 0) {
            IndexPageController.notExecuteOnResume = true;
            BJApplication.getMYIntance().CarFlag=1;
            Intent intent = new Intent();
            intent.putExtra("position", 11);
            intent.putExtra("groupId", "-1");
            intent.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
            overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
            sendBroadcast(intent);
        }

        ActivityManager.finishCurrent();
    }

    /**
     * This hook and onPostResume report the class name to the event-trace engine before calling
     * the superclass method.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * onStart and onStop report the class name to the application state monitor before the
     * superclass runs.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
