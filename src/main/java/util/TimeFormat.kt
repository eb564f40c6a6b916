package util

object TimeFormat {
    /** "mm:ss", so 75,400 ms gives "01:15". */
    fun formatMillis(millis: Long): String = String.format("%02d:%02d", millis / 60000, millis / 1000 % 60)
}
