/*
 * Serializable holder for a nullable list of CarDetailVo and a nullable single CarDetailVo.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

class CarDetailData(val corporCarList: List<CarDetailVo>?, val carDetailVo: CarDetailVo?) : Serializable
