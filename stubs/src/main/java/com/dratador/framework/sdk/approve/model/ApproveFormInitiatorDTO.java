// Stand-in for the framework SDK's approval form initiator.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveFormInitiatorDTO {

    private String id;

    private String formId;

    private String initiatorId;

    private String initiatorType;

    private String initiatorName;
}
