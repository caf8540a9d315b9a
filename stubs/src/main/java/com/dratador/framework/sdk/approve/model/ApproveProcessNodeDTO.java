// Stand-in for the framework SDK's process node, a tree through children and conditions.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.enums.approve.ApproveApprovalCategoryEnum;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorEmptyStrategyEnum;
import com.dratador.framework.sdk.enums.approve.ApproveMultiExecutorTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessNodeTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveTypeEnum;
import lombok.Data;

import java.util.List;

@Data
public class ApproveProcessNodeDTO {

    private String id;

    private String parentId;

    private String nodeFormId;

    private String name;

    private ApproveProcessNodeTypeEnum type;

    private ApproveTypeEnum approveType;

    private ApproveApprovalCategoryEnum approvalCategory;

    private String organizationWidgetName;

    private String deptWidgetName;

    private String userWidgetName;

    private String initiatorSpecifiedScopeType;

    private Boolean singleApproval;

    private ApproveExecutorEmptyStrategyEnum executorEmptyStrategy;

    private ApproveMultiExecutorTypeEnum multiExecutorType;

    private Boolean reSubmitToBack;

    private Boolean backToInitiator;

    private String autoExecuteComment;

    private Boolean initiatorSpecifyCarbonCopy;

    private Integer conditionOrder;

    private List<ApproveProcessCondGroupDTO> conditionGroups;

    private ApproveProcessNodeDTO children;

    private List<ApproveProcessNodeDTO> conditions;

    private ApproveFormViewDTO formView;

    private List<ApproveProcessExecutorDTO> approvals;

    private List<ApproveProcessExecutorDTO> reserveApprovals;

    private List<ApproveProcessPermissionDTO> permissions;
}
