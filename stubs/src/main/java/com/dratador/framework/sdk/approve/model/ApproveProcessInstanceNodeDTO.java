// Stand-in for the framework SDK's process instance node with its users.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.enums.approve.ApproveApprovalCategoryEnum;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorEmptyStrategyEnum;
import com.dratador.framework.sdk.enums.approve.ApproveMultiExecutorTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessNodeTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveTypeEnum;
import lombok.Data;

import java.util.List;

@Data
public class ApproveProcessInstanceNodeDTO {

    private String id;

    private String nodeFormId;

    private String nodeId;

    private String formInstanceId;

    private String name;

    private ApproveProcessNodeTypeEnum type;

    private ApproveTypeEnum approveType;

    private String approveTypeName;

    private ApproveApprovalCategoryEnum approvalCategory;

    private Boolean singleApproval;

    private ApproveMultiExecutorTypeEnum multiExecutorType;

    private String multiExecutorTypeName;

    private Boolean reSubmitToBack;

    private Boolean backToInitiator;

    private ApproveExecutorEmptyStrategyEnum executorEmptyStrategy;

    private String executorEmptyStrategyName;

    private String autoExecuteComment;

    private Integer sortOrder;

    private List<ApproveProcessInstanceUserDTO> users;
}
