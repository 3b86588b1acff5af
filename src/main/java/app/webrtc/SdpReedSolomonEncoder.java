/*
 * Holds two final fields whose types depend on the constructor, and each method casts them to what
 * it needs. The SdpObserver callbacks need a PeerConnection and a Function2 listener, which
 * receives results as an (error, sdp) pair. buildGenerator and encode need a GenericGF and a list
 * that caches generator polynomials by degree. encode performs systematic Reed–Solomon encoding:
 * it divides the data polynomial shifted by x^ecBytes by the generator and writes the remainder
 * into the tail of the same array. zza needs a Bezier and a String.
 */
package app.webrtc;

import android.util.Log;

import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzbf;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.database.collection.ImmutableSortedSet;
import com.google.firebase.firestore.core.ViewSnapshot;
import com.google.firebase.inject.Provider;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.GenericGFPoly;
import com.rssignaturecapture.utils.Bezier;
import com.solvidor.voice.utils.MediaUtils;
import com.solvidor.webrtc.PeerConnection;
import com.solvidor.webrtc.SdpObserver;
import com.solvidor.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

/**
 * {@link SdpObserver} {@link Function2} listener wrapper.
 */

public class SdpReedSolomonEncoder
        implements SdpObserver, zzbf {

    private static final String LOG_TAG = "VGWebrtcClient";

    /**
     * Set once by the constructor; it holds a PeerConnection, GenericGF, sorted map, ViewSnapshot,
     * Provider or Bezier.
     */
    public final Object source;
    /**
     * Its meaning follows source: a callback, the generator cache, a set, a list, a synchronized
     * map or a name.
     */
    public final Object listener;

    public SdpReedSolomonEncoder(PeerConnection peerConnection, Function2 listener) {
        this.source = peerConnection;
        this.listener = listener;
    }

    /**
     * Seeds the cache with the constant polynomial 1, so index 0 holds the degree-0 generator and
     * index d always holds the degree-d generator.
     */
    public SdpReedSolomonEncoder(GenericGF genericGF) {
        this.source = genericGF;
        this.listener = new ArrayList();
        ((List) this.listener).add(new GenericGFPoly(genericGF, new int[]{1}));
    }

    public SdpReedSolomonEncoder(ImmutableSortedMap immutableSortedMap, ImmutableSortedSet immutableSortedSet) {
        this.source = immutableSortedMap;
        this.listener = immutableSortedSet;
    }

    public SdpReedSolomonEncoder(ViewSnapshot viewSnapshot, List list) {
        this.source = viewSnapshot;
        this.listener = list;
    }

    public SdpReedSolomonEncoder(Provider provider) {
        this.listener = Collections.synchronizedMap(new HashMap());
        this.source = provider;
    }

    public SdpReedSolomonEncoder(Bezier drawListener, String animationName) {
        this.source = drawListener;
        this.listener = animationName;
    }

    @Override
    public void onCreateSuccess(final SessionDescription sdp) {

        Log.d(LOG_TAG, "createAnswer onCreateSuccess");

        // The description is applied as local with this object as its observer, so the outcome of
        // that set call arrives in onSetSuccess or onSetFailure below. The listener is called with
        // a null error first.
        if (sdp != null) {
            PeerConnection peerConnection = (PeerConnection) this.source;

            peerConnection.setLocalDescription(this, sdp);

            // The listener gets the result of MediaUtils.modifySdp applied to the description, not the
            // SessionDescription itself.
            String maskedSdp = MediaUtils.modifySdp(sdp.description);

            ((Function2) this.listener).invoke(null, maskedSdp);
        } else {
            Log.e(LOG_TAG, "createAnswer SDP null");
            ((Function2) this.listener).invoke(new Exception("SDP null"), null);
        }
    }

    @Override
    public void onSetSuccess() {
        Log.d(LOG_TAG, "createOffer onSetSuccess");
    }

    /**
     * The listener gets the failure message wrapped in an Exception and a null description; set
     * failures only log and never reach the listener.
     */
    @Override
    public void onCreateFailure(String errorMessage) {
        Log.e(LOG_TAG, "createOffer onCreateFailure");
        ((Function2) this.listener).invoke(new Exception(errorMessage), null);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e(LOG_TAG, "createOffer onSetFailure");
    }

    /**
     * Extends the cache lazily from its current size up to degree, multiplying the last generator
     * by (x + α^(generatorBase + size − 1)) at each step. Example: with only {1} cached, degree 2
     * multiplies by (x + α^base), then by (x + α^(base+1)), and stores both results. Calls with
     * degree below the cache size return at once.
     */
    public GenericGFPoly buildGenerator(int degree) {
        if (degree >= ((List) this.listener).size()) {
            GenericGFPoly generator = (GenericGFPoly) ((List) this.listener).get(((List) this.listener).size() - 1);
            for (int size = ((List) this.listener).size(); size <= degree; size++) {
                // Coefficients are ordered from highest degree down, so {1, a} is x + a.
                GenericGFPoly factor = new GenericGFPoly((GenericGF) this.source, new int[]{1, ((GenericGF) this.source).expTable[((GenericGF) this.source).generatorBase + (size - 1)]});
                if (generator.field.equals(factor.field)) {
                    if (generator.isZero() || factor.isZero()) {
                        generator = generator.field.zero;
                    } else {
                        int[] coefficients = generator.coefficients;
                        int length = coefficients.length;
                        int[] factorCoefficients = factor.coefficients;
                        int factorLength = factorCoefficients.length;
                        // A product of polynomials of lengths m and n has m + n − 1 coefficients;
                        // every term x^j·x^k accumulates into index j + k.
                        int[] product = new int[((length + factorLength) - 1)];
                        for (int j = 0; j < length; j++) {
                            int coefficient = coefficients[j];
                            for (int k = 0; k < factorLength; k++) {
                                int index = j + k;
                                // Addition in GF(2^n) is XOR
                                product[index] = generator.field.multiply(coefficient, factorCoefficients[k]) ^ product[index];
                            }
                        }
                        generator = new GenericGFPoly(generator.field, product);
                    }
                    ((List) this.listener).add(generator);
                } else {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }
            }
        }
        return (GenericGFPoly) ((List) this.listener).get(degree);
    }

    /**
     * toEncode holds dataBytes data symbols followed by ecBytes slots that are overwritten with
     * parity. ecBytes must be non-zero and smaller than the array length, or
     * IllegalArgumentException is thrown before the array is changed.
     */
    public void encode(int[] toEncode, int ecBytes) {
        if (ecBytes != 0) {
            int dataBytes = toEncode.length - ecBytes;
            if (dataBytes > 0) {
                GenericGFPoly generator = buildGenerator(ecBytes);
                int[] infoCoefficients = new int[dataBytes];
                System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
                // Shifting the data by x^ecBytes leaves ecBytes zero low-order terms, so the
                // remainder has degree below ecBytes and fits in the parity slots.
                GenericGFPoly info = new GenericGFPoly((GenericGF) this.source, infoCoefficients).multiplyByMonomial(ecBytes, 1);
                GenericGFPoly[] initial = {info.field.zero, info};
                if (initial[1].field.equals(generator.field)) {
                    GenericGFPoly quotient = initial[0];
                    GenericGFPoly dividend = initial[1];
                    if (generator.isZero()) {
                        throw new IllegalArgumentException("Divide by 0");
                    }
                    int degree = generator.getDegree();
                    // For generators from buildGenerator this is 1, because every factor has
                    // leading 1 and their product keeps it.
                    int coefficient = generator.getCoefficient(degree);
                    GenericGF field = dividend.field;
                    if (coefficient == 0) {
                        throw new ArithmeticException();
                    }
                    // Inverse of the generator's leading coefficient
                    int inverse = field.expTable[field.size - field.logTable[coefficient] - 1];
                    GenericGFPoly[] quotientAndRemainder = new GenericGFPoly[2];
                    GenericGFPoly remainder = dividend;
                    // Polynomial long division: each pass cancels the remainder's leading term by
                    // subtracting scale·x^diff·generator, so the degree falls until it drops below
                    // the generator's degree or the remainder becomes zero.
                    while (remainder.getDegree() >= generator.getDegree() && !remainder.isZero()) {
                        int degreeDifference = remainder.getDegree() - generator.getDegree();
                        int scale = dividend.field.multiply(remainder.getCoefficient(remainder.getDegree()), inverse);
                        GenericGFPoly term = generator.multiplyByMonomial(degreeDifference, scale);
                        GenericGF termField = dividend.field;
                        // The loop condition keeps the difference non-negative whenever this
                        // branch is reached.
                        if (degreeDifference >= 0) {
                            GenericGFPoly monomial;
                            if (scale == 0) {
                                monomial = termField.zero;
                            } else {
                                // Builds scale·x^diff as a leading scale followed by diff zeros.
                                int[] monomialCoefficients = new int[degreeDifference + 1];
                                monomialCoefficients[0] = scale;
                                monomial = new GenericGFPoly(termField, monomialCoefficients);
                            }
                            quotient = quotient.addOrSubtract(monomial);
                            remainder = remainder.addOrSubtract(term);
                        } else {
                            throw new IllegalArgumentException();
                        }
                    }
                    quotientAndRemainder[0] = quotient;
                    quotientAndRemainder[1] = remainder;
                    int[] remainderCoefficients = quotientAndRemainder[1].coefficients;
                    // The remainder can be shorter than ecBytes because leading zero coefficients
                    // are not stored. Example: ecBytes 4 and remainder 3x + 5 give padding 2, so
                    // the tail becomes 0, 0, 3, 5.
                    int padding = ecBytes - remainderCoefficients.length;
                    for (int j = 0; j < padding; j++) {
                        toEncode[dataBytes + j] = 0;
                    }
                    System.arraycopy(remainderCoefficients, 0, toEncode, dataBytes + padding, remainderCoefficients.length);
                    return;
                } else {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }
            } else {
                throw new IllegalArgumentException("No data bytes provided");
            }
        } else {
            throw new IllegalArgumentException("No error correction bytes");
        }
    }

    /**
     * Takes a fresh Bezier from source, applies value under the stored name through zze, and
     * records that name as true in the result's endPoint map before returning it.
     */
    @Override
    public Bezier zza(zzap value) {
        Bezier result = ((Bezier) this.source).zza();
        result.zze((String) this.listener, value);
        ((Map) result.endPoint).put((String) this.listener, Boolean.TRUE);
        return result;
    }
}
