package com.jalrolix.vts.vpqh.security

/**
 * Risk assessment levels for root/device detection results.
 */
enum class RiskLevel {
    /**
     * Declaration order sets ordinal and compareTo, so reordering changes comparisons.
     */
    SAFE,
    WARNING,
    BLOCK
}
