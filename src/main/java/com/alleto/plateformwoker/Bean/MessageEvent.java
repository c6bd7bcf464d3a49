/*
 * Carries a single int type through EventBus. The type is fixed at construction, and subscribers
 * compare it to decide which event arrived.
 */
package com.alleto.plateformwoker.Bean;

/**
 * EventBus 消息, type 例如 NewHYConfig.LOCATION_SUCCESS
 */
public class MessageEvent {
    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
