// Stand-in for the framework SDK's message send channel.
package com.dratador.framework.sdk.enums.message;

public enum MessageSendChannelEnum {

    SYSTEM
}
