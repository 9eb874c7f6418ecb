/*
 * Reads a document by content URI, or overwrites it only when its stored version still matches the
 * caller's. Kind 0 reads only; any other kind writes the bytes, reads them back to check, and
 * reports the outcome as a status map.
 */
package app.documents

import android.net.Uri
import app.channel.MethodArguments
import java.io.FileNotFoundException

internal class DocumentSaver(
    private val store: DocumentPlugin,
    private val params: MethodArguments,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Kind 0 returns the read result unchanged; every other kind takes the write path below.
        if (kind == 0) {
            val uri = Uri.parse(params["uri"] as String)
            return store.readContent(uri)
        }

        val uri = Uri.parse(params["uri"] as String)
        val expectedVersion = params["expectedVersion"] as String
        val bytes = params["bytes"] as ByteArray
        val contentResolver = store.contentResolver
        
        val current = store.readContent(uri)
        // Only an available document has a version to compare, so any other status from the read
        // goes back to the caller as is.
        if (current["status"] != "available") return current
        // A mismatch, such as expected v1 against stored v2, returns the current bytes and version
        // so the caller can merge them rather than overwrite.
        if (current["version"] != expectedVersion) {
            return mapOf(
                "status" to "conflict",
                "bytes" to current["bytes"],
                "version" to current["version"],
            )
        }

        try {
            val output = try {
                // If rwt throws FileNotFoundException, wt is tried next; a null stream from either
                // mode maps to unavailable.
                contentResolver.openOutputStream(uri, "rwt")
            } catch (e: FileNotFoundException) {
                contentResolver.openOutputStream(uri, "wt")
            } ?: return mapOf("status" to "unavailable")
            output.use { stream ->
                stream.write(bytes)
                stream.flush()
            }
        } catch (e: FileNotFoundException) {
            // Reached when the wt retry also throws FileNotFoundException.
            return mapOf("status" to "missing")
        } catch (e: SecurityException) {
            return mapOf("status" to "readOnly")
        } catch (e: Exception) {
            return mapOf("status" to "unavailable")
        }
        // Read the document back to confirm the written bytes are really there
        val saved = store.readContent(uri)
        // A failed re-read or differing bytes reports unavailable along with whatever was read, so
        // a lost or partial write is never reported as saved.
        return if (saved["status"] != "available" || !(saved["bytes"] as ByteArray).contentEquals(bytes)) {
            mapOf(
                "status" to "unavailable",
                "bytes" to saved["bytes"],
                "version" to saved["version"],
            )
        } else {
            mapOf("status" to "saved", "version" to saved["version"])
        }
    }
}
