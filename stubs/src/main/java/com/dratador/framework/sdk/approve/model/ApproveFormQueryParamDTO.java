// Stand-in for the framework SDK's form query.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

@Data
public class ApproveFormQueryParamDTO {

    private String name;

    private String businessType;

    private String type;

    private Boolean initiatorViewOnly;

    private Boolean configured;
}
