/*
 * Wraps a status, message and showLevel around one non-null EbikeDetailData payload.
 */
package com.dalribex.bjyx.model

class EbikeDetail(
        val status: Int,
        val msg: String,
        val showLevel: Int,
        val data: EbikeDetailData
)
