package multipart

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.charset.Charset

/**
 * This utility class provides an abstraction layer for sending multipart HTTP POST requests to a web server.
 */
class MultipartUploader
/**
 * This constructor initializes a new HTTP POST request with content type
 * is set to multipart/form-data
 * @param requestURL target URL
 * @param charset charset (ex. "UTF-8")
 * @throws IOException
 */
(requestURL: String, charset: String) {
    private val charsetName: String
    private val boundary: String
    private var connection: HttpURLConnection? = null
    private var writer: PrintWriter? = null
    private var output: OutputStream? = null
    private val bufferSize: Int
    private val url: URL
    private val textParts: MutableList<TextPart> = ArrayList()
    private val fileParts: MutableList<FilePart> = ArrayList()
    private var totalBytes: Long = 0

    init {
        // The server splits the body on this boundary, so it must never appear inside any field
        // value or file content.
        boundary = "===" + System.currentTimeMillis() + "==="
        bufferSize = 4096
        this.charsetName = charset
        this.url = URL(requestURL)
    }

    /**
     * Adds a form field to the request
     * @param name field name
     * @param value field value
     */
    fun addFormField(name: String, value: String) {
        var str = ""
        str += "--" + boundary + "\r\n"
        str += "Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n"
        str += "Content-Type: text/plain; charset=" + charsetName + "\r\n"
        str += "\r\n"
        str += value + "\r\n"
        // Counts encoded bytes rather than characters, so multibyte characters in the chosen
        // charset add more than one each.
        totalBytes += str.toByteArray(Charset.forName(charsetName)).size
        textParts.add(TextPart(name , value))
    }

    /**
     * Adds a upload file section to the request
     * @param fieldName name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws IOException
     */
    fun addFilePart(fieldName: String, uploadFile: File) {
        val fileName = uploadFile.name
        var str = ""
        str += "--" + boundary + "\r\n"
        str += "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + "\r\n"
        str += "Content-Type: " + contentTypeOf(fileName) + "\r\n"
        str += "Content-Transfer-Encoding: binary" + "\r\n"
        str += "\r\n"
        str += "\r\n"
        totalBytes += str.toByteArray(Charset.forName(charsetName)).size
        // File content is sent as raw bytes, so its length is added unencoded.
        totalBytes += uploadFile.length()
        fileParts.add(FilePart(fieldName, uploadFile))
    }

    /**
     * Completes the request and receives response from the server.
     * @return a list of Strings as response in case the server returned
     * status OK, otherwise an exception is thrown.
     * @throws IOException
     */
    fun execute(): List<String> {
        val response: MutableList<String> = ArrayList()
        var str = ""
        // Two trailing dashes after the boundary mark the end of the whole multipart body.
        str += "--" + boundary + "--" + "\r\n"
        totalBytes += str.toByteArray(Charset.forName(charsetName)).size
        // openConnection either returns true or throws, so the empty-list return is reached only
        // if that changes.
        val success = openConnection()
        if (!success) {
            return response
        }
        writeParts()
        // Reading the status code completes the request, so all parts must already be written and
        // the writer closed.
        val status = connection!!.responseCode
        if (status == HttpURLConnection.HTTP_OK) {
            val reader = BufferedReader(InputStreamReader(connection!!.inputStream))
            while (true) {
                // readLine strips line terminators, so each element holds one response line
                // without them.
                val line = reader.readLine() ?: break
                response.add(line)
            }
            reader.close()
            connection!!.disconnect()
        } else {
            // Any status other than 200 throws, including other 2xx codes such as 201.
            connection!!.disconnect()
            throw IOException("Server returned non-OK status: $status")
        }
        return response
    }

    /**
     * Opens the connection, and set up headers, output stream, etc.
     * @return always true; failures are thrown as IOException
     */
    private fun openConnection(): Boolean {
        connection = this.url.openConnection() as HttpURLConnection
        connection!!.setUseCaches(false)
        // With output enabled, HttpURLConnection sends the request as POST.
        connection!!.setDoOutput(true) // indicates POST method
        connection!!.setDoInput(true)
        connection!!.setRequestProperty("Connection", "Keep-Alive")
        connection!!.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        // Text goes through the writer while file bytes go straight to this stream, so the writer
        // must be flushed before raw writes to keep the byte order.
        output = BufferedOutputStream(connection!!.getOutputStream())
        // Autoflush applies only to println, not append, which is why each part is flushed
        // explicitly.
        writer = PrintWriter(OutputStreamWriter(output, charsetName),
            true)
        return true
    }

    /**
     * Writes the entire bytes of form fields and their values
     */
    private fun writeParts() {
        // All text parts are written before all file parts, whatever order they were added in.
        val writer = writer
        for (textPart in textParts) {
            writer!!.append("--" + boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"" + textPart.name + "\"")
                .append("\r\n").append(
                    "Content-Type: text/plain; charset=" + charsetName
                ).append("\r\n").append(
                    "\r\n").append(
                    textPart.value)
                .append("\r\n")
            writer.flush()
        }
        for (uploadFile in fileParts) {
            val fileName = uploadFile.file.name
            writer!!.append("--" + boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"" + uploadFile.name
                        + "\"; filename=\"" + fileName + "\""
                ).append("\r\n").append("Content-Type: "
                    + contentTypeOf(fileName))
                .append("\r\n")
                .append(
                    "Content-Transfer-Encoding: binary"
                ).append("\r\n")
                .append("\r\n")
            // Headers must reach the stream before the file bytes written directly to output.
            writer.flush()
            FileInputStream(uploadFile.file).use { inputStream ->
                val buffer = ByteArray(bufferSize)
                var bytesRead: Int
                // read returns -1 at end of file; only bytesRead bytes are written because the last
                // chunk may be shorter than 4096.
                while (inputStream.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
                    output!!.write(buffer, 0, bytesRead)
                }
                output!!.flush()
            }
            // This CRLF ends the file content before the next boundary line.
            writer.append("\r\n")
            writer.flush()
        }
        writer!!.append("--" + boundary + "--").append("\r\n")
        // Closing the writer also closes the underlying connection stream, finishing the request
        // body.
        writer.close()
    }

    /** Guessed from the file name; an unknown type is sent as plain bytes. */
    private fun contentTypeOf(fileName: String): String =
        URLConnection.guessContentTypeFromName(fileName) ?: "application/octet-stream"

    // Holds a field until execute writes it, so nothing is sent while parts are still being added.
    inner class TextPart
    /**
     * Creates a holder for a text part.
     * @param name name of the text part
     * @param value value of the text part
     */
        (
        /**
         * Gets name of the text part.
         * @return name of the text part.
         */
        val name: String,
        /**
         * Gets value of the text part.
         * @return value of the text part
         */
        val value: String
    )

    // Keeps the File rather than its bytes; the content is read from disk only during execute.
    inner class FilePart
    /**
     * Creates a holder for a file part.
     * @param name   name of the file field in web form
     * @param file holds file instance to be added in this part
     */
        (
        /**
         * Gets name of the file field in web form.
         * @return name of the file field in web form.
         */
        val name: String,
        /**
         * Gets file which holds file instance to be added in this part.
         * @return file which holds file instance to be added in this part.
         */
        val file: File)

    companion object
}
