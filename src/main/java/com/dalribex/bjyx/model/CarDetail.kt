/*
 * Serializable wrapper pairing status, msg and showLevel with one CarDetailData payload.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

class CarDetail(val status: Int, val msg: String, val showLevel: Int, val data: CarDetailData) : Serializable
