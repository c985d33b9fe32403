/*
 * Publish step fragment that, after a short delay, asks the server how many cars the logged-in
 * user has and routes on the answer. A one-shot timer posts message 0 to handler, which shows the
 * loading dialog and runs init; the request callback posts 1 on a valid reply or -1 on any error.
 * -1 reveals lv_fail, whose click posts 0 again to retry. Users with cars are sent to
 * MineCarActivity, and flags on this class, MineCarActivity and CarInfoActivity carry the result
 * to other screens.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PublishFragment extends BaseFragment
{
  /**
   * Static, so it is shared by every instance; onCreateView resets it to false.
   */
  public static boolean isFromUpdate = false;
  public static boolean isShowButton = true;
  private LinearLayout lv_fail;
  private Activity mActivity;
  ActivityDialog dialog;
  /**
   * Message codes: 0 shows the dialog and starts the request, 1 hides the dialog and lv_fail, and -1
   * hides it and shows the retry view lv_fail. Any other code is ignored.
   */
  @SuppressLint({"HandlerLeak"})
  private Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      default:
        return;
      case -1:
        PublishFragment.this.dialog.dismiss();
        PublishFragment.this.lv_fail.setVisibility(View.VISIBLE);
        return;
      case 0:
        PublishFragment.this.dialog.show();
        PublishFragment.this.init();
        return;
      case 1:
        PublishFragment.this.lv_fail.setVisibility(View.GONE);
      }
      PublishFragment.this.dialog.dismiss();
    }
  };


  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.mActivity = activity;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    isFromUpdate = false;
    return inflater.inflate(R.layout.publish_step_first_brand, container, false);
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The dialog must exist before message 0 arrives, since handler shows and dismisses it.
    this.dialog = Loading.transparentLoadingDialog(this.mActivity);
    // One-shot delay of 500 ms; run cancels the timer after posting so its thread ends.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask()
    {
      public void run()
      {
        PublishFragment.this.handler.sendEmptyMessage(0);
        timer.cancel();
      }
    }
    , 500L);
    this.lv_fail = ((LinearLayout)getView().findViewById(R.id.lv_fail));
    this.lv_fail.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Retry goes through message 0, so the dialog is shown again before init reruns.
        PublishFragment.this.handler.sendEmptyMessage(0);
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }

  private void init()
  {
    // With no logged-in user the dialog is closed and no request is sent, so neither 1 nor -1 is
    // posted and lv_fail keeps its state.
    if (!BJApplication.getInstance().mUser.isLogin())
    {
      this.dialog.dismiss();
      return;
    }
    // The request is attached to the dialog through setRequest; the signed query is built from
    // params.
    this.dialog.setRequest(AppContext.getInstance().getRequestManager().get(getActivity(), Constants.INTER + "Publish/GetUserCarCount?", ParamsUtil.getSignParams("get", this.params), new  BaseCallback()
    {
      public void onSuccess(String content)
      {
        try
        {
          JSONObject json = NBSJSONObjectInstrumentation.init(content);
          // Any status other than 1 ends in -1, the retry state.
          if (json.getInt("status") == 1)
          {
            int car_count = json.getInt("car_count");
            // e.g. car_count 2 sets btn_showmore true and opens MineCarActivity, 1 does the same
            // with btn_showmore false, and 0 clears CarInfoActivity.isUpdata and isHascar and
            // stays here.
            if (car_count > 0)
            {
              if (car_count > 1)
                MineCarActivity.btn_showmore = true;
              else
                MineCarActivity.btn_showmore = false;
              isHascar= true;
              PublishFragment.this.startActivity(new Intent(PublishFragment.this.getActivity(), MineCarActivity.class));
            }
            else
            {
              CarInfoActivity.isUpdata = false;
              isHascar= false;
            }
            // Message 1 hides lv_fail and then dismisses the dialog.
            PublishFragment.this.handler.sendEmptyMessage(1);
            return;
          }
          PublishFragment.this.handler.sendEmptyMessage(-1);
          return;
        }
        catch (Exception e)
        {
          // A missing "status" or "car_count" key lands here and shows the retry view.
          PublishFragment.this.handler.sendEmptyMessage(-1);
        }
      }

      public void onFailure(Throwable error, String data)
      {
        // Network or server failure also shows the retry view.
        PublishFragment.this.handler.sendEmptyMessage(-1);
      }
    }));
  }
}
