package com.jalrolix.vts.vpqh.security

/**
 * Result of root/device security detection.
 *
 * @param riskLevel Overall risk assessment (SAFE, WARNING, or BLOCK)
 * @param groupAReasons Reasons found by the group A checks
 * @param groupBReasons Reasons found by the group B checks
 * @param isEmulator Whether the device appears to be an emulator
 */
data class RootDetectionResult(
    val riskLevel: RiskLevel,
    val groupAReasons: List<String>,
    val groupBReasons: List<String>,
    val isEmulator: Boolean
)
