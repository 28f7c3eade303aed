package com.media.common

import java.io.Serializable

/** A photo, video or audio file found on storage, with its selection state in the lists. */
class MediaItem(
    var name: String,
    var path: String,
    var size: Long,
    var dateModified: Long,
    var isSelected: Boolean = false,
) : Serializable
