// Stand-in for ProtocolLib: served, but it cannot load beside a stand-in server (its PacketType and PacketContainer
// reflect on the running server's own classes).
package com.comphenix.protocol.wrappers;

public final class WrappedEnumEntityUseAction {
    private final EnumWrappers.EntityUseAction action;

    private WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction action) {
        this.action = action;
    }

    public static WrappedEnumEntityUseAction attack() {
        return new WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction.ATTACK);
    }

    public static WrappedEnumEntityUseAction interact() {
        return new WrappedEnumEntityUseAction(EnumWrappers.EntityUseAction.INTERACT);
    }

    public EnumWrappers.EntityUseAction getAction() {
        return action;
    }
}
