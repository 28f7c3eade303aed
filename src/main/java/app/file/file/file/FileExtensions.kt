package app.file.file.file

import java.io.File

/**
 * File name helpers.
 */
object FileExtensions {

    /** The extension of [file]'s name in lower case, without the dot; "" when it has none. */
    fun getExtension(file: File): String = file.name.substringAfterLast('.', "").lowercase()
}
