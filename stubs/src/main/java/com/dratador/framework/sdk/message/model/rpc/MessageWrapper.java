// Stand-in for the framework SDK's base of a message: its template and fields come from the subclass.
package com.dratador.framework.sdk.message.model.rpc;

import lombok.Data;

@Data
public class MessageWrapper {

    private Boolean ignoreRedirect;
}
