/*
 * Serializable wrapper pairing a status code and info text with an ActivityContent list.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

class ActivityData(val status: Int, val info: String, val data: List<ActivityContent>) : Serializable
