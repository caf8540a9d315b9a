// Stand-in for the framework SDK's approval process.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveProcessDTO {

    private String id;

    private String property;

    private ApproveProcessNodeDTO rootNode;
}
