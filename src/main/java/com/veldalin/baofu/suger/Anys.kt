/*
 * Null checks and if/else choosers as plain functions. The lambda-condition overloads invoke the
 * condition once and pass the result to the Boolean overloads. The value form therefore takes both
 * results already computed, while the function form invokes only the chosen branch.
 */
package com.veldalin.baofu.suger

/**
 *
 * 功能描述：Any类相关工具
 */


object Anys {

    /**
     * The caller evaluates both values before the call, whatever the condition is.
     */
    fun <T> ifTrueOrElse(condition: Boolean
                         , valueToUseIfTrue: T, valueToUseIfFalse: T) =
            if (condition) valueToUseIfTrue else valueToUseIfFalse

    /**
     * Only the lambda of the chosen branch is invoked.
     */
    fun <T> ifTrueOrElse(condition: Boolean
                         , functionToInvokeIfTrue: () -> T, functionToInvokeIfFalse: () -> T) =
            if (condition) functionToInvokeIfTrue() else functionToInvokeIfFalse()

    /**
     * 当前数据是否都为空
     */
    fun allNull(vararg objs: Any?): Boolean {
        // With zero arguments nothing is collected, so the result is true.
        val notnull = mutableListOf<Any>()
        objs.forEach {
            if (it != null)
                notnull.add(it)
        }
        return notnull.size == 0
    }

    /**
     * The condition lambda is invoked exactly once, then the choice is made from its result.
     */
    fun <T> ifTrueOrElse(condition: () -> Boolean
                         , valueToUseIfTrue: T, valueToUseIfFalse: T) =
            ifTrueOrElse(condition(), valueToUseIfTrue, valueToUseIfFalse)

    fun <T> ifTrueOrElse(condition: () -> Boolean
                         , functionToInvokeIfTrue: () -> T, functionToInvokeIfFalse: () -> T) =
            ifTrueOrElse(condition(), functionToInvokeIfTrue, functionToInvokeIfFalse)

    fun bothNull(obj1: Any?, obj2: Any?): Boolean = obj1 == null && obj2 == null

    /**
     * 一个为空另外一个为非空
     */
    fun oneNullAndOnlyOne(obj1: Any?, obj2: Any?): Boolean = (obj1 == null && obj2 != null) || (obj1 != null && obj2 == null)
}
