/*
 * Stateless None case of RewindDirection, shared through the single INSTANCE; any instance of this
 * class equals any other, hashes to a fixed constant and prints as "None".
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$None extends RewindDirection {
    public static final RewindDirection$None INSTANCE = new RewindDirection$None();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RewindDirection$None)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return -266021690;
    }

    public String toString() {
        return "None";
    }
}
