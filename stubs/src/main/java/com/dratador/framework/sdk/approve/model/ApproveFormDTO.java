// Stand-in for the framework SDK's approval form with its view, advance config and process.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ApproveFormDTO extends ApproveFormBasicDTO {

    private ApproveFormViewDTO formViewConfig;

    private ApproveFormAdvanceConfigDTO formAdvanceConfig;

    private ApproveProcessDTO process;
}
