// Stand-in for DataFixerUpper's Pair (a library the 1.16.5 server carries; the server is a host program, not served).
package com.mojang.datafixers.util;

public record Pair<F, S>(F getFirst, S getSecond) {
}
