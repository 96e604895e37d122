// Stand-in for Paper's world config (part of the Paper server, a host program; not served).
package com.destroystokyo.paper;

public class PaperWorldConfig {
    public boolean antiXray;
}
