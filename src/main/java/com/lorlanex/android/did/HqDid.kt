/*
 * Produces a device identifier once and caches it in memory and in a file in the app's external
 * files directory. getDid first uses the in-memory value, then the first line of that file. Only
 * when both are empty does it derive a new id: a name-based UUID from the stored oaid preference,
 * otherwise from the Android ID. It uses a random UUID when the Android ID is missing, empty or
 * equals one fixed excluded value. The new id is written back to the file, and one shared instance
 * comes from the companion's lazy holder.
 */
package com.lorlanex.android.did

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * did通用生成｜获取策略
 */
class HqDid private constructor() {
    /**
     * Did数据源版本
     */
    fun getVersion(context: Context): Int {
        return 0
    }

    /**
     * In-memory cache; once non-empty, getDid returns it without reading the file again.
     */
    private var did: String? = null

    /**
     * 返回Did
     */
    fun getDid(context: Context): String {
        if (did != null && did!!.isNotEmpty()) return did!!
        did = readDidFile(context)
        if (did == null || did!!.isEmpty()) {

            //读取oaid
            val oaid = getOaid(context)
            if (oaid != null && oaid.isNotEmpty()) {
                // nameUUIDFromBytes is deterministic, so the same oaid always yields the same id.
                did = UUID.nameUUIDFromBytes(oaid.toByteArray(Charset.forName("utf8"))).toString()
            } else {
                val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                try {
                    // The random fallback differs on every derivation, so it stays stable only if
                    // writeDidFile succeeds.
                    did = if (androidId == null || androidId.isEmpty() || "9774d56d682e549c" == androidId) {
                        UUID.randomUUID().toString()
                    } else {
                        UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8"))).toString()
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            try {
                // Write failures are only printed; the id is still returned, but a later instance
                // must derive it again.
                writeDidFile(context, did)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return did!!
    }

    fun getOaid(context: Context): String? {
        // The default is an empty string, which getDid treats the same as having no oaid.
        return getPrefs(context).getString("key_oaid", "")
    }

    @Throws(IOException::class)
    private fun writeDidFile(context: Context, did: String?) {
        if (did == null || did.isEmpty()) {
            return
        }
        // Uses the same path as readDidFile; any existing file is deleted and recreated before the
        // single id is written.
        val f = File(context.getExternalFilesDir(null), "hq.did")
        if (f.exists()) {
            f.delete()
        }
        f.createNewFile()
        val writer = BufferedWriter(OutputStreamWriter(FileOutputStream(f)))
        writer.write(did)
        writer.close()
    }

    private fun saveOaid(context: Context, oaid: String?) {
        getPrefs(context).edit().putString("key_oaid", oaid).apply()
    }

    private fun readDidFile(context: Context): String? {
        var did: String? = null
        val f = File(context.getExternalFilesDir(null), "hq.did")
        try {
            if (f.exists()) {
                var line: String? = null
                val reader = BufferedReader(InputStreamReader(FileInputStream(f)))
                // Only the first line is read, matching the single line writeDidFile writes; an
                // empty file gives null.
                line = reader.readLine()
                reader.close()
                did = line
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return did
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("app_hqdid_pref", Context.MODE_PRIVATE)
    }

    private object HOLDER {
        val hqDid: HqDid = HqDid()
    }

    companion object {
        /**
         * The lazy delegate is synchronized by default, and it always returns the one HOLDER
         * instance.
         */
        private val innerInstance: HqDid by lazy { HOLDER.hqDid }

        @JvmStatic
        val instance: HqDid
            get() = innerInstance
    }
}
