/*
 * Wraps a single mutable signal id string as a data class.
 */
package com.veltarel.convenience.model.indicator

data class SignalType(
        var signalId: String

)
