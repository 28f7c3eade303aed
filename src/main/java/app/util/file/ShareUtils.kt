/*
 * Shares files with other apps. Each file becomes a content URI from the FileProvider whose
 * authority is the package name plus ".fileprovider". The send intent gets read permission on
 * those URIs and is wrapped in a system chooser titled "分享".
 */
package app.util.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.file.file.file.FileExtensions
import java.io.File

/**
 * Shares one file or several through the app's FileProvider and the system chooser.
 */
object ShareUtils {

    fun shareFile(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileExtensions.getExtension(file)) ?: "*/*"
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, file))
        startChooser(context, intent)
    }

    fun shareFiles(context: Context, files: List<File>) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "*/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { uriOf(context, it) }))
        startChooser(context, intent)
    }

    /**
     * getUriForFile throws IllegalArgumentException for a file outside the paths configured for
     * the provider.
     */
    private fun uriOf(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    private fun startChooser(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, "分享")
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
