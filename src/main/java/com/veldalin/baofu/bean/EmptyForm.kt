/*
 * Declares an empty class with no fields, constructor parameters or behaviour.
 */
package com.veldalin.baofu.bean

class EmptyForm
