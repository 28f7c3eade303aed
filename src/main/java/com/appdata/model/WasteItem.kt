package com.appdata.model

import android.graphics.drawable.Drawable

/**
 * One row of the app scan and speed-up lists: an app (or a step) with its icon; package_name "success"
 * marks a running speed-up step, isSelect a finished one.
 */
class WasteItem(var name: String, var package_name: String, var icon: Drawable?, var isSelect: Boolean)
