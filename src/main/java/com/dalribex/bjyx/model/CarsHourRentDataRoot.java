/*
 * Wraps an int status and one hourly-rent search result in public fields.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public  class CarsHourRentDataRoot  implements Serializable {
    public int status;//1:成功
    public RentHourSearchCarListMapGroupResult data;

}
