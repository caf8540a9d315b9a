// Stand-in for the framework SDK's node condition group.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

import java.util.List;

@Data
public class ApproveProcessCondGroupDTO {

    private String id;

    private List<ApproveProcessCondCompDTO> comparisons;
}
