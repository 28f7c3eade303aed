package common.file.scan

/** An installation package (.apk) found on storage. */
class ApkInfo(val name: String, val size: Long, val path: String, val time: Long)
