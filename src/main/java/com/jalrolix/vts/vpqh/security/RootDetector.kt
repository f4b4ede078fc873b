/*
 * detectRootRisk runs every check afresh on each call, keeping no state between calls, and folds
 * the hits into one RootDetectionResult whose reason lists name the exact paths, packages or tag
 * that matched.
 */
package com.jalrolix.vts.vpqh.security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

/**
 * Looks for signs of root (group A) and of a weakened device (group B) on the device.
 * Only Android's own folders are searched for binaries, never the PATH.
 */
class RootDetector(private val context: Context) {

    /**
     * Each entry ends in a slash because findBinaries appends the bare name, so "/system/bin/"
     * plus "su" gives "/system/bin/su".
     */
    private val binaryPaths = listOf(
        "/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/",
        "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/cache/", "/data/"
    )

    private val rootApps = listOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
        "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.kingroot.kinguser"
    )

    private val hookApps = listOf(
        "de.robv.android.xposed.installer", "org.lsposed.manager", "com.saurik.substrate",
        "com.devadvance.rootcloak"
    )

    fun detectRootRisk(): RootDetectionResult {
        val groupAReasons = findBinaries("su") + findApps(rootApps)
        // Build.TAGS may be null or lack "test-keys"; then takeIf gives null and listOfNotNull
        // adds nothing, while "test-keys" adds the reason "Build.TAGS: test-keys".
        val groupBReasons = findBinaries("busybox") + findApps(hookApps) +
            listOfNotNull(Build.TAGS?.takeIf { it.contains("test-keys") }?.let { "Build.TAGS: $it" })
        val isEmulator = isEmulator()
        // Group A outranks everything: one su hit gives BLOCK even on an emulator with group B
        // hits, and an emulator alone, with both lists empty, still gives WARNING.
        val riskLevel = when {
            groupAReasons.isNotEmpty() -> RiskLevel.BLOCK
            groupBReasons.isNotEmpty() || isEmulator -> RiskLevel.WARNING
            else -> RiskLevel.SAFE
        }
        return RootDetectionResult(riskLevel, groupAReasons, groupBReasons, isEmulator)
    }

    /**
     * Checks only that the path exists, not that it can run; hits keep their full paths in
     * binaryPaths order.
     */
    private fun findBinaries(name: String) = binaryPaths.map { it + name }.filter { File(it).exists() }

    private fun findApps(packages: List<String>) = packages.filter {
        try {
            // Flag 0 asks for no extra package data; returning at all means installed, and
            // NameNotFoundException means absent.
            context.packageManager.getPackageInfo(it, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Any single match counts; HARDWARE "ranchu" alone, for example, makes this true.
     */
    private fun isEmulator() =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
}
