/*
 * Stateless Right case of RewindDirection, shared through the single INSTANCE; any instance of
 * this class equals any other, hashes to a fixed constant and prints as "Right".
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$Right extends RewindDirection {
    public static final RewindDirection$Right INSTANCE = new RewindDirection$Right();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RewindDirection$Right)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 346771022;
    }

    public String toString() {
        return "Right";
    }
}
