// Stand-in for the framework SDK's message send channel.
package com.dratador.framework.sdk.enums.message;

public enum MessageSendChannelEnum {

    SYSTEM("站内信");

    public final String description;

    MessageSendChannelEnum(String description) {
        this.description = description;
    }
}
