/*
 * Construction logs each item of a one-item list through LogUtil, then calls sds and ignores its
 * result.
 */
package com.dalribex

import com.dalribex.sdk.util.LogUtil

class TestKotlin(var a1: String, a2: Int) {


    init {
        val list = ArrayList<String?>()
        list.add("1")
        for (ss in list) {
            LogUtil.i("asdasd", "$ss")
        }
        sds(12)
    }

    fun sds(sd: Int): Int? {
        val list = ArrayList<String?>()
        list.add("asd")
        return null
    }
}
