/*
 * Models the stages of an SDP offer/answer negotiation as a sealed hierarchy. Offer,
 * RenegotiateOffer and OfferAnswer hide their primary constructors, so they can only be built from
 * an allowed earlier state: New leads to Offer, Offer or RenegotiateOffer leads to OfferAnswer,
 * and OfferAnswer or RenegotiateOffer leads to RenegotiateOffer. The toString overrides return
 * just the class name, so the SDP text is left out of the string form.
 */
package com.solvidor.clientcore.core.reducers.call

sealed class NegotiationState {
    data class New(val streamId: String?): NegotiationState()
    data class Offer private constructor(val streamId: String, val offerSDP: String): NegotiationState() {
        /**
         * The New argument fixes the allowed source state, but streamId is taken from the
         * argument, not from the New state.
         */
        internal constructor(prev: New, streamId: String, offerSDP: String): this(
            streamId, offerSDP
        )
        override fun toString(): String {
            return this::class.simpleName ?: "Offer"
        }
    }
    data class RenegotiateOffer private constructor(val streamId: String, val offerSDP: String, val legId: String): NegotiationState() {
        internal constructor(prev: RenegotiateOffer, streamId: String, offerSDP: String): this(
            streamId, offerSDP, prev.legId
        )
        internal constructor(prev: OfferAnswer, streamId: String, offerSDP: String): this(
            streamId, offerSDP, prev.legId
        )
        override fun toString(): String {
            return this::class.simpleName ?: "RenegotiateOffer"
        }
    }
    data class OfferAnswer private constructor(val streamId: String, val offerSDP: String, val answerSDP: String, val legId: String): NegotiationState() {
        internal constructor(prev: Offer, sdp: String, legId: String): this(
            prev.streamId, prev.offerSDP, sdp, legId
        )
        internal constructor(prev: RenegotiateOffer, sdp: String, legId: String): this(
            prev.streamId, prev.offerSDP, sdp, legId
        )
        override fun toString(): String {
            return this::class.simpleName ?: "OfferAnswer"
        }
    }
    /**
     * Closed is not a data class, so two instances compare by identity.
     */
    class Closed: NegotiationState()
    data class Failed(val streamId: String?): NegotiationState()
}
