/*
 * Holds a single public string constant, TAG, for shared use.
 */
package com.veldalin.baofu;

public class Const {

    public static final String TAG = "ZhuanYu";

}
