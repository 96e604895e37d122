// Stand-in for ProtocolLib: served, but it cannot load beside a stand-in server (its PacketType and PacketContainer
// reflect on the running server's own classes).
package com.comphenix.protocol;

import standin.StandInProtocolManager;

public final class ProtocolLibrary {
    private static final ProtocolManager manager = new StandInProtocolManager();

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
