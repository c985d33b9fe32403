package com.dalribex.bjyx.car;

import android.content.Context;
import android.os.Handler;

import com.dalribex.bjyx.model.CostBean;
import com.dalribex.bjyx.my.ReservationCostClearHourRentedAdapter;

import java.util.List;

/**
 * 车东（门店）结算账单：与时租结算账单同一张表，车东可改超时费、其它费用
 */
public class ReservationCostClearAadpter extends ReservationCostClearHourRentedAdapter {

	public interface ReservationCostClearAdapterListener extends ReservationCostClearDListener {
	}

	public ReservationCostClearAadpter(Context context, List<CostBean> list, ReservationCostClearAdapterListener listener, Handler handler) {
		super(context, list, true, listener, handler);
	}
}
