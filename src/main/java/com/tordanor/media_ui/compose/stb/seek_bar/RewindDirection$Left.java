/*
 * Stateless Left case of RewindDirection, shared through the single INSTANCE; any instance of this
 * class equals any other, hashes to a fixed constant and prints as "Left".
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$Left extends RewindDirection {
    public static final RewindDirection$Left INSTANCE = new RewindDirection$Left();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RewindDirection$Left)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return -266091115;
    }

    public String toString() {
        return "Left";
    }
}
