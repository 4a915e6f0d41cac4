/*
 * A mutable holder with a single doubleType string.
 */
package com.veldalin.baofu.forms

class DoubleTypeForm(
    var doubleType: String
)
