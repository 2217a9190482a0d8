package cn.jiguang.crypto;

import android.util.Base64;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

import cn.jiguang.log2.Logger2;

/**
 * Elliptic Curve Diffie-Hellman (ECDH) key agreement utilities.
 * 
 * <p>Provides high-level key generation and agreement operations:
 * <ul>
 *   <li>KeyPair generation for a named curve</li>
 *   <li>Public key serialization/parsing</li>
 *   <li>Shared secret computation</li>
 *   <li>Combined key agreement operation</li>
 * </ul>
 */
public class EcdhKeys {

    // Key algorithm, agreement algorithm and default curve name
    private static final String keyAlgorithm = ByteStringDecoder.decode(new byte[]{});
    private static final String agreementAlgorithm = ByteStringDecoder.decode(new byte[]{});
    private static final String curveName = ByteStringDecoder.decode(new byte[]{});
    
    private static final String logTag = HostRegistry2.secretKeyAlgorithm;
    @SuppressWarnings("unused")
    private static final String logTagAlt = HostRegistry2.symmetricTransform;

    /**
     * Generate a new key pair using the default curve.
     * 
     * @return Generated key pair, or null on failure
     */
    public static KeyPair generateKeyPair() {
        return generateKeyPairForCurve(curveName);
    }

    /**
     * Generate a new key pair using the specified elliptic curve.
     * 
     * @param curve Name of the elliptic curve
     * @return Generated key pair, or null on failure
     */
    public static KeyPair generateKeyPairForCurve(String curve) {
        String tag = NPStringFog.decode("");
        
        if (curve == null || curve.isEmpty()) {
            Logger2.warn(tag, NPStringFog.decode(""));
            return null;
        }

        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(keyAlgorithm);
            ECGenParameterSpec spec = new ECGenParameterSpec(curve);
            SecureRandom random = new SecureRandom();
            
            generator.initialize(spec, random);
            return generator.generateKeyPair();
            
        } catch (Throwable t) {
            Logger2.errorWithCause(tag, NPStringFog.decode("") + t.getMessage(), t);
        }
        return null;
    }

    /**
     * Compute a shared secret from our private key and their public key.
     * 
     * @param privateKey Our ECDH private key
     * @param publicKey Their ECDH public key
     * @return Shared secret bytes, or null on failure
     */
    public static byte[] computeSharedSecret(PrivateKey privateKey, PublicKey publicKey) {
        String tag = NPStringFog.decode("");
        
        if (privateKey == null || publicKey == null) {
            Logger2.warn(tag, NPStringFog.decode(""));
            return null;
        }
        
        try {
            KeyAgreement agreement = KeyAgreement.getInstance(agreementAlgorithm);
            agreement.init(privateKey);
            agreement.doPhase(publicKey, true);
            
            return agreement.generateSecret();
            
        } catch (Throwable t) {
            Logger2.errorWithCause(tag, NPStringFog.decode("") + t.getMessage(), t);
        }
        return null;
    }

    /**
     * Parse a Base64-encoded public key.
     * 
     * @param base64Key Base64-encoded X.509 public key
     * @return Parsed public key, or null on failure
     */
    public static PublicKey parsePublicKey(String base64Key) {
        String tag = NPStringFog.decode("");
        
        if (base64Key == null || base64Key.isEmpty()) {
            Logger2.warn(tag, NPStringFog.decode(""));
            return null;
        }
        
        try {
            byte[] keyBytes = Base64.decode(base64Key, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            
            KeyFactory factory = KeyFactory.getInstance(keyAlgorithm);
            return factory.generatePublic(keySpec);
            
        } catch (Throwable t) {
            Logger2.errorWithCause(tag, NPStringFog.decode("") + t.getMessage(), t);
        }
        return null;
    }

    /**
     * Perform full ECDH key agreement with another party.
     * 
     * <p>This method generates a local key pair, parses the remote public key,
     * and computes the shared secret in one operation.
     * 
     * @param remotePublicKeyBase64 Their public key in Base64 format
     * @return Key agreement result containing shared secret and our public key, or null on failure
     */
    public static KeyAgreementResult agree(String remotePublicKeyBase64) {
        try {
            // Generate local key pair
            KeyPair localKeyPair = generateKeyPair();
            String tag = NPStringFog.decode("");
            
            if (localKeyPair == null) {
                Logger2.warn(tag, NPStringFog.decode(""));
                return null;
            }
            
            // Get local private key and encoded public key
            PrivateKey localPrivateKey = localKeyPair.getPrivate();
            byte[] localPublicKeyEncoded = localKeyPair.getPublic().getEncoded();
            String localPublicKeyBase64 = Base64.encodeToString(localPublicKeyEncoded, Base64.NO_WRAP);

            // Parse remote public key
            PublicKey remotePublicKey = parsePublicKey(remotePublicKeyBase64);
            if (remotePublicKey == null) {
                Logger2.warn(tag, NPStringFog.decode(""));
                return null;
            }

            // Compute shared secret
            byte[] sharedSecret = computeSharedSecret(localPrivateKey, remotePublicKey);
            if (sharedSecret == null) {
                return null;
            }
            
            return new KeyAgreementResult(sharedSecret, localPublicKeyBase64, localPublicKeyEncoded);
            
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Result container for ECDH key agreement.
     */
    public static class KeyAgreementResult {
        /** The computed shared secret bytes */
        public final byte[] secret;
        /** Our public key in Base64 format (for sharing with peer) */
        public final String publicKeyString;
        /** Our public key in X.509 encoded bytes */
        public final byte[] publicKeyEncoded;

        public KeyAgreementResult(byte[] secret, String publicKeyString, byte[] publicKeyEncoded) {
            this.secret = secret;
            this.publicKeyString = publicKeyString;
            this.publicKeyEncoded = publicKeyEncoded;
        }
    }
}
