/*
 * Models a gate outcome as Accepted or Rejected, each carrying a reason. onAccepted and onRejected
 * run their callback only in the matching case and return the same result, so calls can be
 * chained.
 */
package com.taltelin.bedrock.logic.gate

sealed class GateResult {
    class Accepted(val reason: AcceptReason = AcceptReason.Unspecified) : GateResult() {
        override fun toString() = "Accepted"
    }

    class Rejected(val reason: RejectReason = RejectReason.Unspecified) : GateResult() {
        override fun toString() = "Rejected"
    }

    fun isAccepted() = this is Accepted
    fun isRejected() = this is Rejected

    fun onAccepted(accepted: () -> Unit) = this.apply { if (isAccepted()) accepted() }
    fun onRejected(rejected: () -> Unit) = this.apply { if (isRejected()) rejected() }
}
