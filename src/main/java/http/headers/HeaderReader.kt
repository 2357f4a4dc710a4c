package http.headers

import okio.d_2
import qc.n_2

internal class HeaderReader(private val source: d_2) {
  /**
   * Shared budget for all header lines; each line read lowers it by its length.
   */
  var limit = HEADER_LIMIT.toLong()

  fun readHeaders(): n_2 {
    val result = n_2.a_2()
    while (true) {
      val line = readLine()
      // An empty line ends the header block.
      if (line.isEmpty()) break
      result.c(line)
    }
    return result.f()
  }

  fun readLine(): String {
    val line = source.G(limit)
    limit -= line.length.toLong()
    return line
  }

  companion object HeaderReaderMarker {
    private const val HEADER_LIMIT = 262144
  }
}
