/*
 * Continuation that chains a Play Integrity token request onto a task yielding the cloud project
 * number. On success it records the number in the DeviceState, hashes the nonce and requests a
 * token for that project and the encoded hash. On failure it logs the error and returns a task
 * failed with the same exception, so the chain stays failed.
 */
package ru.privatix.lifenews.domain.api;

import android.util.Base64;
import android.util.Log;

import com.google.android.gms.internal.firebase_auth_api.zzafa;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityTokenRequest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class IntegrityTokenContinuation implements Continuation {

    public final DeviceState holder;

    public final IntegrityManager integrityManager;

    public final String nonce;

    public IntegrityTokenContinuation(DeviceState deviceState, String str, IntegrityManager integrityManager) {
        this.holder = deviceState;
        this.nonce = str;
        this.integrityManager = integrityManager;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        Task forException;
        if (task.isSuccessful()) {
            this.holder.projectNumber = ((zzafa) task.getResult()).zza();
            // The nonce is hashed from its UTF-8 bytes with SHA-256, so a nonce of any length
            // becomes a fixed 32-byte digest before Base64 encoding.
            byte[] encode = Base64.encode(MessageDigest.getInstance("SHA-256").digest(this.nonce.getBytes("UTF-8")), 11);
            IntegrityManager integrityManager = this.integrityManager;
            // Long.parseLong throws NumberFormatException out of then if the project number string
            // is not a decimal number.
            IntegrityTokenRequest.Builder nonce = IntegrityTokenRequest.builder().setCloudProjectNumber(Long.parseLong(((zzafa) task.getResult()).zza())).setNonce(new String(encode));
            forException = integrityManager.requestIntegrityToken(nonce.build());
        } else {
            Log.e("ae3", "Problem retrieving Play Integrity producer project:  " + task.getException().getMessage());
            forException = Tasks.forException(task.getException());
        }
        return forException;
    }
}
