/*
 * Finds files on external storage and deletes them. scan walks the storage tree lazily and skips
 * folders whose names start with a dot. Each query filters that walk by extension or size into a
 * fresh list of items. Nothing is cached, so every call to loadFiles or a getter walks storage
 * again, and getInstance hands out one shared instance.
 */
package common.file.scan

import android.content.Context
import android.os.Environment
import app.file.file.file.FileExtensions
import com.data.model.FileItem
import com.media.common.MediaItem
import java.io.File

/** Walks external storage (hidden folders skipped) for packages, large files, photos, videos and music, and deletes them. */
class FileScanManager private constructor(private val context: Context) {

    /** Every regular file under external storage, read at call time. */
    private fun scan(): Sequence<File> {
        // Without an external storage directory the scan yields nothing, so every query returns an
        // empty list.
        val root = Environment.getExternalStorageDirectory() ?: return emptySequence()
        // onEnter prunes hidden folders but always enters the root, even if the root's own name
        // starts with a dot.
        return root.walkTopDown()
            .onEnter { it == root || !it.name.startsWith(".") }
            .filter { it.isFile }
    }

    /**
     * Every item starts unselected.
     */
    private fun mediaOf(extensions: Set<String>): MutableList<MediaItem> =
        scan().filter { FileExtensions.getExtension(it) in extensions }
            .map { MediaItem(it.name, it.path, it.length(), it.lastModified(), false) }
            .toMutableList()

    /** Type 1: the .apk files. */
    fun loadFiles(type: Int): MutableList<ApkInfo> {
        // Any type other than 1 returns an empty list without walking storage.
        if (type != 1) return mutableListOf()
        return scan().filter { FileExtensions.getExtension(it) == "apk" }
            .map { ApkInfo(it.name, it.length(), it.path, it.lastModified()) }
            .toMutableList()
    }

    /**
     * A file of exactly 10485760 bytes already counts as large; each item is type 2 and
     * unselected.
     */
    val largeFile: MutableList<FileItem>
        get() = scan().filter { it.length() >= LARGE_SIZE }
            .map { FileItem(it.name, it.length(), it.path, false, it.lastModified(), 2) }
            .toMutableList()

    val photos: MutableList<MediaItem>
        get() = mediaOf(PHOTO)

    val videos: MutableList<MediaItem>
        get() = mediaOf(VIDEO)

    val musics: MutableList<MediaItem>
        get() = mediaOf(MUSIC)

    /** Deletes the file; true when it no longer exists. */
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        if (file.exists()) file.delete()
        // Also true when the file was already gone; false when it still exists after the delete
        // attempt.
        return !file.exists()
    }

    fun delete(item: MediaItem): Boolean = deleteFile(item.path)

    companion object {
        private const val LARGE_SIZE = 10L * 1024 * 1024
        private val PHOTO = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
        private val VIDEO = setOf("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm")
        private val MUSIC = setOf("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr", "wma")

        @Volatile
        private var instance: FileScanManager? = null

        @JvmStatic
        fun getInstance(context: Context): FileScanManager =
            instance ?: synchronized(this) {
                // Double-checked locking: once the volatile field is set, callers skip the lock.
                // The application context is kept, so no activity is held, and later context
                // arguments are ignored.
                instance ?: FileScanManager(context.applicationContext).also { instance = it }
            }
    }
}
