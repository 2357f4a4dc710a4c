/*
 * Reads header lines from the source into a Headers object, stopping at the first empty line; each
 * line read also shrinks one shared length limit that bounds the next strict line read.
 */
package http.headers

import okhttp3.Headers
import okio.BufferedSource

internal class HeaderReader(private val source: BufferedSource) {
  var limit = HEADER_LIMIT.toLong()

  fun readHeaders(): Headers {
    val result = Headers.Builder()
    while (true) {
      val line = readLine()
      if (line.isEmpty()) break
      result.add(line)
    }
    return result.build()
  }

  fun readLine(): String {
    val line = source.readUtf8LineStrict(limit)
    limit -= line.length.toLong()
    return line
  }

  companion object {
    private const val HEADER_LIMIT = 262144
  }
}
