/*
 * Serializable wrapper pairing status, msg and showLevel with one BikeDetailData payload.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

class BikeDetail(val status: Int, val msg: String, val showLevel: Int, val data: BikeDetailData) : Serializable
