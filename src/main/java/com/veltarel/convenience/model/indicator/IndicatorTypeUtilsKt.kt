/*
 * Exposes a cycleId check under a fixed JVM class name.
 */
@file:JvmName("IndicatorTypeUtilsKt")

package com.veltarel.convenience.model.indicator

/**
 * cycleId是否为3或4
 * @param [cycleId] 根据cycleId来判断
 */
public fun isThreeOrFour(cycleId:Int):Boolean{
    return cycleId==3||cycleId==4
}
