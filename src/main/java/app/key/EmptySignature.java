package app.key;

import keys.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override // keys.Key
    public final void updateDigest(MessageDigest messageDigest) {
    }

    public final String toString() {
        return "EmptySignature";
    }
}
