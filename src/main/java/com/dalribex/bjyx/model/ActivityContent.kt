/*
 * Serializable holder for three read-only strings: name, pic and link.
 */
package com.dalribex.bjyx.model

import java.io.Serializable

class ActivityContent(val name: String, val pic: String, val link: String) : Serializable
