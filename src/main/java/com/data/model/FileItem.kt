package com.data.model

/** A row of the large-file / installation-package list (type 1 package, 2 large file). */
class FileItem(
    var name: String,
    var size: Long,
    var path: String,
    var isSelect: Boolean,
    var time: Long,
    var type: Int = 2,
)
