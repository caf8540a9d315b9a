// Stand-in for the framework SDK's process executor.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveProcessExecutorDTO {

    private String executorId;

    private String executorType;
}
