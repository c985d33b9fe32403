/*
 * Callbacks for an e-bike flow: navagate takes an order number, start and end AMap points with
 * their addresses and carriers, plus a carrier type int.
 */
package com.dalribex.bjyx.interf;

import com.amap.api.services.core.LatLonPoint;

public interface IEbikeGoHomeListener {

    public void navagate(String orderNo, LatLonPoint start, LatLonPoint end, String startAddress, String endAddress, String startCarrier, String endCarrier, int carriertype);

    public void recoveryEbikeView();

    public void showEbikeOrder(String order);

    public void showHomeFromEbike(boolean isVisible);

}
