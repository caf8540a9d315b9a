// Stand-in for the framework SDK's approval form group.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

import java.util.List;

@Data
public class ApproveFormGroupDTO {

    private String id;

    private String name;

    private String remark;

    private Integer sortOrder;

    private Boolean sortable;

    private Boolean deletable;

    private Boolean renamable;

    private List<ApproveFormBasicDTO> forms;

    private Integer formCount;
}
