/*
 * Base fragment for order screens. It keeps the attaching activity and reads an order id and the
 * isKuaijie flag from the fragment arguments. It holds two optional listeners, one for step
 * results and refreshes and one for hour-rental fragment switches and completion. Text that the
 * host activity passes in goes through getDataFromActivity to parseJson, which is empty here.
 */
package com.dalribex.bjyx.fragment.common.order.jiake;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalribex.bjyx.fragment.BjFragment;
import com.dalribex.bjyx.model.OrderStepInfoBean;

public class OrderBaseFragment extends BjFragment {
    private Activity mActivity;
    private View mContentView;

    protected String orderId;
    //是否是快洁服务
    protected boolean isKuaijie=false;

    /**
     * Sets the bundle on the given instance and returns that same instance, so a factory can build
     * and return it in one expression.
     */
    protected static OrderBaseFragment setArguments(OrderBaseFragment orderBaseFragment, Bundle bundle){
        orderBaseFragment.setArguments(bundle);
        return orderBaseFragment;
    }
    /* 实现数据请求
     */
    public void doConnect() {
    }

    /**
     * The raw result string is forwarded unchanged to parseJson.
     */
    public void getDataFromActivity(String result) {
        parseJson(result);
    }

    public void parseJson(String result) {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only here. Until this runs, or when no bundle was set, orderId stays
        // null and isKuaijie stays false.
        final Bundle bundle = getArguments();
        if(bundle != null){
            orderId = bundle.getString("orderId");
            // A missing key also yields false.
            isKuaijie=bundle.getBoolean("isKuaijie",false);
        }
    }

    /**
     * Stays null until a setter assigns it.
     */
    protected OrderBaseResultCallback orderBaseResultCallback;
    public interface OrderBaseResultCallback {
        public void onResultCallback(OrderStepInfoBean orderStepInfoBean);
        public void onRefreshCallback();
    }
    public OrderBaseResultCallback getOrderBaseResultCallback() {
        return orderBaseResultCallback;
    }

    public void setOrderBaseResultCallback(OrderBaseResultCallback orderBaseResultCallback) {
        this.orderBaseResultCallback = orderBaseResultCallback;
    }

    protected OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback;
    public interface OrderHourRentedBaseResultCallback {
        public void onFragmentChanged(int fragmentChangeFlag);
        public void onFragmentCompleted(String returncarStoreInfoString);
    }
    public OrderHourRentedBaseResultCallback getOrdeHourRentedrBaseResultCallback() {
        return orderHourRentedBaseResultCallback;
    }

    /**
     * Overload of the setter above, picked by argument type. It sets only the hour-rental listener
     * and leaves the order listener unchanged.
     */
    public void setOrderBaseResultCallback(OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback) {
        this.orderHourRentedBaseResultCallback = orderHourRentedBaseResultCallback;
    }
}
