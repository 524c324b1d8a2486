package ru.privatix.lifenews.domain.api;

import javax.crypto.Cipher;

import kotlin.Pair;

/** The ciphers that protect the PIN kept for biometric sign-in (AndroidKeyStoreCipherProvider). */
public interface CryptoManager {
    Cipher createEncryptCipher() throws Exception;

    Cipher createDecryptCipher(byte[] iv) throws Exception;

    byte[] runCipher(Cipher cipher, byte[] data);

    /** (iv, ciphertext). */
    Pair<byte[], byte[]> runCipherWithIv(Cipher cipher, byte[] data);
}
