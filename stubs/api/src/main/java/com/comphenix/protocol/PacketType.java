// Stand-in for ProtocolLib: served, but it cannot load beside a stand-in server (its PacketType and PacketContainer
// reflect on the running server's own classes).
package com.comphenix.protocol;

public final class PacketType {
    public static final class Play {
        public static final class Server {
            public static final PacketType GAME_STATE_CHANGE = new PacketType("GAME_STATE_CHANGE");
            public static final PacketType ABILITIES = new PacketType("ABILITIES");
            public static final PacketType ENTITY_DESTROY = new PacketType("ENTITY_DESTROY");
            public static final PacketType ENTITY_EFFECT = new PacketType("ENTITY_EFFECT");
            public static final PacketType BLOCK_CHANGE = new PacketType("BLOCK_CHANGE");
            public static final PacketType MULTI_BLOCK_CHANGE = new PacketType("MULTI_BLOCK_CHANGE");
            public static final PacketType ENTITY_EQUIPMENT = new PacketType("ENTITY_EQUIPMENT");
            public static final PacketType MOUNT = new PacketType("MOUNT");
            public static final PacketType SET_SLOT = new PacketType("SET_SLOT");
            public static final PacketType ENTITY_TELEPORT = new PacketType("ENTITY_TELEPORT");
            public static final PacketType SPAWN_ENTITY = new PacketType("SPAWN_ENTITY");
            public static final PacketType ENTITY_METADATA = new PacketType("ENTITY_METADATA");
            public static final PacketType OPEN_WINDOW = new PacketType("OPEN_WINDOW");
            public static final PacketType SCOREBOARD_SCORE = new PacketType("SCOREBOARD_SCORE");
        }

        public static final class Client {
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY");
            public static final PacketType CHAT = new PacketType("CHAT");
        }
    }

    /**
     * A type here carries only its name. ProtocolLib's PacketType also holds its protocol,
     * direction and packet class.
     */
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
