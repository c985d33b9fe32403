/*
 * Serializable holder for a nullable list of BikeDetailVo and a nullable single BikeDetailVo.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

class BikeDetailData(val corporCarList: List<BikeDetailVo>?, val carDetailVo: BikeDetailVo?) : Serializable
