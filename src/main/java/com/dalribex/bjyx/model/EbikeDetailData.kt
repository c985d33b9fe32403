/*
 * Pairs an optional EbikeDetailVo list with an optional single EbikeDetailVo; either may be null.
 */
package com.dalribex.bjyx.model

class EbikeDetailData(val corporCarList: List<EbikeDetailVo>?, val carDetailVo: EbikeDetailVo?)
