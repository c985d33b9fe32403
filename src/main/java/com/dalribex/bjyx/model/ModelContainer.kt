package com.dalribex.bjyx.model

/**
 * model容器
 */

class ModelContainer<T> {
    /**
     * 状态码
     */
    var code: Int = 0
    /**
     * 提示信息
     */
    var message: String? = null
    /**
     * 数据
     */
    var data: T? = null
}
