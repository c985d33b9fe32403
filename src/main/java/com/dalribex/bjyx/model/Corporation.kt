package com.dalribex.bjyx.model

import java.io.Serializable

/**
 * Corporation 被租车的企业
 */
class Corporation(
        // 企业ID
        val id: Int,
        // 企业名称
        val name: String?,
        val dataStatus: Int,
        val description: String?,
        val createTime: Int,
        val address: String?,
        val telephone: String?,
        val email: String?,
        val parentId: Int,
        val financeUserId: Int?,
        val type: Int,
        val linkmanName: String?,
        val linkmanMobile: String?,
        val provinceId: Int,
        val cityId: String?,
        val zoneId: String?,
        val personCount: Int,
        val submitBy: Int,
        val submitTime: Int,
        val verifyFlag: Int,
        val sort: Int,
        // 企业级别
        val companyLevel: Int,
        val gisLat: String?,
        val gisLng: String?,
        val logo: String?,
        // 距离
        val juli: Int,
        // 企业车辆类型
        val carTypeFlags: String?
): Serializable
