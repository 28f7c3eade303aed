package app.scan.data

/**
 * Holds the junk (in bytes) that the last junk scan found and the user did not clean.
 */
object SimpleCollectionCacheManager {

    var totalSize: Double = 0.0

    @JvmStatic
    fun getInstance(): SimpleCollectionCacheManager = this
}
