/*
 * Keeps cookbook entries in a single SQLite table and offers read-all, insert, update by id and
 * delete by id. Every operation goes through db(). On first use, db() builds the open helper. It
 * builds a new one when MainApplication returns a different context object than the one the helper
 * was built with. The helper creates the table the first time the database is opened. Reads return
 * rows in ascending id order, with a null name or content turned into an empty string.
 */
package app.feature.tools.cookbook

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.core.app.MainApplication

/**
 * The cookbook's storage: table cookbook(id, name, content) in the app's SQLite database "cookbook.db".
 */
object CookbookRepository {

    /**
     * Schema version 1. SQLiteOpenHelper runs onCreate only when the database file does not exist
     * yet.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "cookbook.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE cookbook(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, content TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Only version 1 exists: nothing to migrate.
        }
    }

    /**
     * This field and helperContext are swapped together under the object's lock in db(), so they
     * always belong to each other.
     */
    private var helper: Helper? = null
    private var helperContext: Context? = null

    // One helper per application context (a new application gets its own).
    @Synchronized
    private fun db(): SQLiteDatabase {
        val context = MainApplication.getAppContext()
        // This is an identity comparison (!==), so a different context object always gets a new
        // helper.
        if (helper == null || helperContext !== context) {
            helper = Helper(context)
            helperContext = context
        }
        // writableDatabase opens the database, creating it on the first call. Every method here,
        // reads included, uses this writable handle.
        return helper!!.writableDatabase
    }

    fun getAll(): List<CookbookItem> {
        val list = mutableListOf<CookbookItem>()
        // Columns are read by position, so this projection's order must match getLong(0),
        // getString(1) and getString(2) below. use closes the cursor even if reading throws.
        db().query("cookbook", arrayOf("id", "name", "content"), null, null, null, null, "id ASC").use { c ->
            while (c.moveToNext()) {
                // Null columns become "" so the non-null fields of CookbookItem can be filled.
                list.add(CookbookItem(c.getLong(0), c.getString(1) ?: "", c.getString(2) ?: ""))
            }
        }
        return list
    }

    fun add(name: String, content: String) {
        val values = ContentValues()
        values.put("name", name)
        values.put("content", content)
        // The id is left out, so AUTOINCREMENT assigns it. The row id that insert returns is not
        // used.
        db().insert("cookbook", null, values)
    }

    fun update(item: CookbookItem) {
        val values = ContentValues()
        values.put("name", item.name)
        values.put("content", item.content)
        // Matches on id only. An id with no row changes nothing and raises no error.
        db().update("cookbook", values, "id = ?", arrayOf(item.id.toString()))
    }

    fun delete(item: CookbookItem) {
        db().delete("cookbook", "id = ?", arrayOf(item.id.toString()))
    }
}
