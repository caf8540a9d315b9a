// Stand-in for the framework SDK's form group name check.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveFormGroupNameCheckParamDTO {

    private String id;

    private String name;
}
