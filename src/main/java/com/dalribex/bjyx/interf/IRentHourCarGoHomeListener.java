/*
 * Single callback, showHomeFromRentHourCar, with no parameters and no return value.
 */
package com.dalribex.bjyx.interf;

public interface IRentHourCarGoHomeListener {
    public void showHomeFromRentHourCar();
}
