// Stand-in for the framework SDK's initiator update.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

import java.util.List;

@Data
public class ApproveFormInitiatorUpdateParamDTO {

    private String formId;

    private List<ApproveFormInitiatorDTO> initiators;
}
