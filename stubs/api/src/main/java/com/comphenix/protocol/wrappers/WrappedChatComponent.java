// Stand-in for ProtocolLib: served, but it cannot load beside a stand-in server (its PacketType and PacketContainer
// reflect on the running server's own classes).
package com.comphenix.protocol.wrappers;

import standin.StandInServer;

/** Its handle is the running version's own chat component, as the server makes it from the text. */
public class WrappedChatComponent {
    private final String text;

    private WrappedChatComponent(String text) {
        this.text = text;
    }

    public static WrappedChatComponent fromLegacyText(String message) {
        return new WrappedChatComponent(message);
    }

    public Object getHandle() {
        return StandInServer.get().toNmsComponent(text);
    }
}
