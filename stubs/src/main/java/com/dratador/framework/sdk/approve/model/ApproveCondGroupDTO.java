// Stand-in for the framework SDK's process trigger condition group.
package com.dratador.framework.sdk.approve.model;

import lombok.Data;

import java.util.List;

@Data
public class ApproveCondGroupDTO {

    private String id;

    private List<ApproveProcessCondCompDTO> comparisons;
}
