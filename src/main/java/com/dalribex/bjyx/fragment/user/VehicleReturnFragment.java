/*
 * Shows the vehicle-return details of a reservation: return time, car owner's phone number and
 * remark. It also has a button that dials that number. The data object is read from the host
 * activity when the fragment attaches, and the views are filled once the activity is created.
 */
package com.dalribex.bjyx.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.my.ReservationdetailTakecarMangerA;
import com.dalribex.bjyx.fragment.BjFragment;
import com.dalribex.bjyx.model.TakecarMangerData;
import com.dalribex.bjyx.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class VehicleReturnFragment extends BjFragment {

    private TextView carPhone;
    private Button tocallCar;

    private TextView return_car_time_txt;
    private TextView return_remark;
    private ReservationdetailTakecarMangerA mactivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ReservationdetailTakecarMangerA, or the cast throws. The data is
        // taken here, before any view exists.
        mactivity = (ReservationdetailTakecarMangerA) activity;
        data = mactivity.getMangerData();
    }

    private TakecarMangerData data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the container that later
        // adds it.
        View v = inflater.inflate(R.layout.my_reservation_takecar_vehiclereturn,
                null, false);
        return_car_time_txt = (TextView) v
                .findViewById(R.id.return_car_time_txt);
        carPhone = (TextView) v.findViewById(R.id.car_owner_phone);
        tocallCar = (Button) v.findViewById(R.id.call_carowner);
        return_remark = (TextView) v.findViewById(R.id.return_remark);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the return time is null or empty, a placeholder is shown. The remark fills
        // return_remark below.
        if (data.getReturn_car_time() != null && !data.getReturn_car_time().equals("")) {
            return_car_time_txt.setText(data.getReturn_car_time());
        } else {
            return_car_time_txt.setText("还车时间未获取");
        }
        // The phone text set here is what the button dials, because the click handler reads it
        // back from the view.
        carPhone.setText(data.getCarownPhone());
        // The button label comes from the data's operation1alt value rather than the layout.
        tocallCar.setText(data.getOperation1alt());
        tocallCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                SystemUtils
                        .callPhone(mactivity, carPhone.getText()
                                .toString());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return_remark.setText(data.getRemark());
    }
}
