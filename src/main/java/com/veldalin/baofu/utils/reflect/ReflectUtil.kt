/*
 * Wraps a Class in ClassInfo so callers can ask whether it is a given type or one of that type's
 * subtypes.
 */
package com.veldalin.baofu.utils.reflect

/**
 * 反射工具
 */
object ReflectUtil {

    fun getClassInfo(clazz: Class<*>): ClassInfo = ClassInfo(clazz)

    class ClassInfo(val clazz: Class<*>) {

        /**
         * clazz 是否为 type 本身或其子类/实现
         */
        fun isOf(type: Class<*>): Boolean = type.isAssignableFrom(clazz)
    }
}
