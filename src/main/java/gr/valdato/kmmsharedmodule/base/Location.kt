/*
 * Declares top-level compile-time numeric constants shared across this package.
 */
package gr.valdato.kmmsharedmodule.base

const val R = 6371000
const val TWO = 2
const val ONE = 1
/**
 * Derived as 360.0 / 2, giving the Double 180.0.
 */
const val ONEEIGHTY = (360.0/TWO)
