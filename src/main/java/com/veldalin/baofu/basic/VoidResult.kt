/*
 * Empty class with no properties or methods; its instances carry no data.
 */
package com.veldalin.baofu.basic

class VoidResult
