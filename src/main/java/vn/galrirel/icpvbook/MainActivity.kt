/*
 * Connects Flutter Dart code to Android features through three method channels that are registered
 * when the engine is configured. The first reports which biometric hardware the device declares.
 * The second reads and deletes token data in another app's content provider, and opens URLs
 * through view intents. The third runs RootDetector and returns its findings as a map. Each
 * handler answers a call with one result, and unknown method names get notImplemented.
 */
package vn.galrirel.icpvbook

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import com.jalrolix.vts.vpqh.security.RootDetector
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterFragmentActivity() {

    companion object {
        private const val CHANNEL = "com.jalrolix.vts.csdl/channel"
        private const val BIOMETRIC_CHANNEL = "biometric/type"
        private const val SHARED_ICPV_CONTENT_URI = "content://vn.galrirel.icpv.provider"
        private const val ROOT_DETECTION_CHANNEL = "com.jalrolix.vts.vpqh/root_detection"
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        // Channel sinh trắc học
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, BIOMETRIC_CHANNEL)
            .setMethodCallHandler { call, result ->
                when (call.method) {
                    "getBiometricType" -> {
                        val pm = applicationContext.packageManager
                        // hasSystemFeature only tells whether the device declares the hardware
                        // feature, not whether a fingerprint or face is enrolled.
                        val hasFingerprint = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                        val hasFace = pm.hasSystemFeature(PackageManager.FEATURE_FACE)

                        // Dart reads these keys by name; a fingerprint-only phone, for example,
                        // returns {fingerprint: true, face: false}.
                        val map = HashMap<String, Any?>()
                        map["fingerprint"] = hasFingerprint
                        map["face"] = hasFace
                        result.success(map)
                    }
                    else -> result.notImplemented()
                }
            }

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
            .setMethodCallHandler { call, result ->
                when (call.method) {
                    "getShareICPVData" -> getShareIcpvData(call, result)
                    "openApp" -> openApp(call, result)
                    "deleteShareIcpvData" -> deleteShareIcpvData(call, result)
                    else -> result.notImplemented()
                }
            }

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, ROOT_DETECTION_CHANNEL)
            .setMethodCallHandler { call, result ->
                when (call.method) {
                    "detectRootRisk" -> {
                        try {
                            // A new RootDetector is built on every call. riskLevel is sent as its
                            // enum name string, so Dart must compare strings. Any exception is
                            // logged and returned as a ROOT_DETECTION_ERROR carrying the exception
                            // message.
                            val detection = RootDetector(applicationContext).detectRootRisk()
                            result.success(
                                mapOf(
                                    "riskLevel" to detection.riskLevel.name,
                                    "groupAReasons" to detection.groupAReasons,
                                    "groupBReasons" to detection.groupBReasons,
                                    "isEmulator" to detection.isEmulator
                                )
                            )
                        } catch (e: Exception) {
                            Log.e("MainActivity", "detectRootRisk failed", e)
                            result.error("ROOT_DETECTION_ERROR", e.message, null)
                        }
                    }

                    else -> result.notImplemented()
                }
            }
    }

    private fun getShareIcpvData(call: MethodCall, result: MethodChannel.Result) {
        try {
            // A missing clientId becomes an empty string, so selectionArgs always holds exactly
            // one non-null value.
            val clientId = call.argument<String>("clientId").orEmpty()
            val selectionArgs = arrayOf(clientId) // ClientID
            // Projection, selection and sort order are all null, and the clientId reaches the
            // provider only as a selection argument.
            val cursor = contentResolver.query(
                Uri.parse(SHARED_ICPV_CONTENT_URI),
                null,
                null,
                selectionArgs,
                null
            )

            // A null cursor is the only case reported to Dart as an error (APP_NOT_INSTALL). Every
            // other failure returns an empty string instead.
            if (cursor == null) {
                Log.e("ContentProviderReader", "Cursor null")
                result.error("APP_NOT_INSTALL", "Error", null)
                return
            }

            // use closes the cursor on both branches. Only the first row's token column is read.
            // If that column is missing, getColumnIndexOrThrow throws and the catch block returns
            // "".
            cursor.use { c ->
                if (c.moveToFirst()) {
                    val token = c.getString(c.getColumnIndexOrThrow("token"))
                    Log.e("ContentProviderReader", "Share sso token received")
                    result.success(token)
                } else {
                    Log.e("ContentProviderReader", "Chưa có dữ liệu")
                    result.success("")
                }
            }

        } catch (e: Exception) {
            Log.e("ContentProviderReader", "Lỗi đọc dữ liệu", e)
            // Dart therefore gets the same "" for "no data" and for a read failure, and cannot
            // tell the two apart.
            result.success("")
        }
    }

    private fun openApp(call: MethodCall, result: MethodChannel.Result) {
        // A missing url still builds an intent with an empty Uri. If no activity handles it,
        // startActivity throws and false is returned.
        val url = call.argument<String>("url").orEmpty()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK makes the target activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
            result.success(true)
        } catch (e: Exception) {
            result.success(false)
        }
    }

    private fun deleteShareIcpvData(call: MethodCall, result: MethodChannel.Result) {
        try {
            val uri = Uri.parse(SHARED_ICPV_CONTENT_URI)
            val clientId = call.argument<String>("clientId").orEmpty()
            val selectionArgs = arrayOf(clientId)

            Log.e(
                "ContentProviderReader",
                "Delete data with clientId " + clientId
            )
            // delete returns the number of rows removed. The result is true only when that count
            // is above zero; for example, 0 rows, or any exception, gives false.
            val deletedRows =
                contentResolver.delete(uri, null, selectionArgs)
            Log.e("ContentProviderReader", deletedRows.toString())
            if (deletedRows > 0) {
                result.success(true)
            } else
                result.success(false)
        } catch (e: Exception) {
            Log.e("ContentProviderReader", "Lỗi delete dữ liệu", e)
            result.success(false)
        }
    }
}
