package com.data.bean

/**
 * One junk category on the junk-clean screen: its icon, name, note, size in bytes and whether it is picked for cleaning.
 */
data class RubbishItem(
    val iconRes: Int,
    val name: String,
    val desc: String,
    val size: Long,
    var checked: Boolean
)
