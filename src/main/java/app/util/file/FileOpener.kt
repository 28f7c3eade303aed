/*
 * Opens a file at a given path in whatever installed app handles its type, by firing an
 * ACTION_VIEW intent. On Android 7.0 and later the file is shared as a FileProvider content URI
 * with a read grant; earlier versions get a plain file URI. The MIME type comes from the file's
 * extension. Any exception is caught, logged and reported with a toast.
 */
package app.util.file

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.file.file.file.FileExtensions
import java.io.File

object FileOpener {

    //打开文件
    fun openFile(context: Context, filePath: String) {
        try {
            //使用 android.content.Intent.ACTION_VIEW 打开文件
            val intent = Intent(Intent.ACTION_VIEW)

            intent.addCategory(Intent.CATEGORY_DEFAULT)

            // A new task is required when the context is not an Activity, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            //Build.VERSION.SDK_INT兼容7.0
            val uri: Uri
            val file: File
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                file = File(filePath)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The authority must match a provider declared as packageName + ".fileprovider"; a
                // path outside its configured roots throws here and lands in the catch.
                uri = FileProvider.getUriForFile(
                    context, context.packageName + ".fileprovider", file
                )
            } else {
                file = File(filePath)
                uri = Uri.fromFile(file)
            }

            //定位不同文件类型的打开方式
            intent.setDataAndType(
                uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    FileExtensions.getExtension(file)
                )
            )
            // Throws ActivityNotFoundException when no app accepts this data and type, which the
            // catch below turns into the toast.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show("没有找到应用打开该类型的文件")
        }
    }

}
