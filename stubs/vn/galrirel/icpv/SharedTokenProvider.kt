// Stand-in for the other app's content provider (authority vn.galrirel.icpv.provider), which
// can't be had here: it keeps each clientId's token in memory.
package vn.galrirel.icpv

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class SharedTokenProvider : ContentProvider() {
    private val tokens = HashMap<String, String>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        tokens[values!!.getAsString("clientId")] = values.getAsString("token")
        return uri
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val cursor = MatrixCursor(arrayOf("token"))
        tokens[selectionArgs!![0]]?.let { cursor.addRow(arrayOf(it)) }
        return cursor
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        if (tokens.remove(selectionArgs!![0]) != null) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null
}
