/*
 * Builds AES/CBC/PKCS7 ciphers that use a single secret key stored under one alias in the Android
 * key store, and creates that key when the alias has none. An encrypt cipher is run through
 * runCipherWithIv to get both the IV and the ciphertext. That IV must later be passed to
 * createDecryptCipher before runCipher can decrypt. Checked failures in the constructor and while
 * running a cipher are rethrown without being declared.
 */
package ru.privatix.lifenews.domain.api;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import kotlin.Pair;

public final class AndroidKeyStoreCipherProvider implements CryptoManager {
    private static final String BIOMETRY_KEY_ALIAS = "biometryKeyAlias_11";
    private static final String PROVIDER_NAME = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    /**
     * Loaded once in the constructor and shared by every key lookup.
     */
    public final KeyStore keyStore;

    public AndroidKeyStoreCipherProvider() {
        try {
            KeyStore instance = KeyStore.getInstance(PROVIDER_NAME);
            // Loading with a null parameter initializes the store; without it, getEntry throws
            // KeyStoreException.
            instance.load(null);
            this.keyStore = instance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Cipher createEncryptCipher() throws NoSuchPaddingException, NoSuchAlgorithmException, KeyStoreException,
            InvalidKeyException, InvalidAlgorithmParameterException, UnrecoverableEntryException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // No IV is supplied here, so the cipher picks a fresh one, which runCipherWithIv reads
        // back after encrypting.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateBiometryKey());
        return cipher;
    }

    @Override
    public Cipher createDecryptCipher(final byte[] iv) throws NoSuchPaddingException,
            NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV must be 16 bytes, the AES block size, or init throws
        // InvalidAlgorithmParameterException.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateBiometryKey(), new IvParameterSpec(iv));
        return cipher;
    }

    @Override
    public byte[] runCipher(final Cipher cipher, final byte[] data) {
        try {
            return cipher.doFinal(data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public Pair<byte[], byte[]> runCipherWithIv(final Cipher cipher, final byte[] data) {
        try {
            final byte[] output = cipher.doFinal(data);
            // The IV is read after doFinal. The pair holds the IV first and the output second.
            final byte[] iv = cipher.getIV();

            return new Pair<>(iv, output);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public SecretKey getOrCreateBiometryKey() throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException, InvalidAlgorithmParameterException {
        KeyStore.Entry entry = keyStore.getEntry(BIOMETRY_KEY_ALIAS, null);
        // The entry is null when the alias is absent, and any entry that is not a secret-key entry
        // also gives null, which leads to generating a key.
        SecretKey secretKey = (entry instanceof KeyStore.SecretKeyEntry) ? ((KeyStore.SecretKeyEntry) entry).getSecretKey() : null;

        if (secretKey == null) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

            // The key is limited to encrypt and decrypt with CBC and PKCS7, matching
            // TRANSFORMATION. Randomized encryption means callers must not supply their own IV
            // when encrypting.
            KeyGenParameterSpec.Builder keyGenParameterSpec = new KeyGenParameterSpec.Builder(BIOMETRY_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(true);

            keyGenerator.init(keyGenParameterSpec.build());
            secretKey = keyGenerator.generateKey();
        }
        return secretKey;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
