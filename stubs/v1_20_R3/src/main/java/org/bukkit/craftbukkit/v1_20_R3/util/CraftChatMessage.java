// Stand-in for the 1.20.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_20_R3.util;

import net.minecraft.network.chat.IChatBaseComponent;

import standin.StandInServer;

public final class CraftChatMessage {
    private CraftChatMessage() {
    }

    /** The message as a chat component, or null for no message. */
    public static IChatBaseComponent fromStringOrNull(String message, boolean keepNewlines) {
        return message == null || message.isEmpty() ? null : (IChatBaseComponent) StandInServer.get().toNmsComponent(message);
    }
}
