/*
 * Turns a node's type and approval category into a ProcessInstanceUserFiller lambda, which writes
 * its result into the instance node of the fill param it gets. Users come from the param itself,
 * or are resolved through UserApi from executor rows. One shared fill step then applies the
 * manager fallback, numbers the users and marks them WAITING.
 */
package com.dratador.platform.business.approve.service.filler;

import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceUserDTO;
import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.enums.approve.ApproveApprovalCategoryEnum;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorCategoryEnum;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorEmptyStrategyEnum;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessInstanceUserStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessNodeTypeEnum;
import com.dratador.framework.sdk.user.api.UserApi;
import com.dratador.framework.sdk.user.model.UserBasicDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveProcessExecutorDO;
import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks the filler of an instance node: the initiator for the initiator node and for nodes the
 * initiator approves, the earlier submission's users for nodes whose users the initiator chooses,
 * and the node's executor rows otherwise. A node left without users goes to the form managers when
 * its empty-executor strategy says so.
 */
@Component
@RequiredArgsConstructor
public class ProcessInstanceUserFillerAdapter {

    private final UserApi userApi;

    /**
     * Checks run in order: an INITIATOR node type wins over any category, so an initiator node
     * with INITIATOR_SPECIFIED still gets the initiator.
     */
    public ProcessInstanceUserFiller suit(ApproveProcessNodeTypeEnum type, ApproveApprovalCategoryEnum approvalCategory) {
        if (ApproveProcessNodeTypeEnum.INITIATOR.equals(type) || ApproveApprovalCategoryEnum.INITIATOR_SELF.equals(approvalCategory)) {
            // A missing initiator user gives an empty list, which fill may then replace with the
            // managers.
            return fillParam -> this.fill(fillParam, null == fillParam.getInitiatorUser() ? new ArrayList<>() : Tools.Coll.newList(fillParam.getInitiatorUser()));
        }
        if (ApproveApprovalCategoryEnum.INITIATOR_SPECIFIED.equals(approvalCategory)) {
            // Only id, name and avatar are carried over from the earlier submission's users.
            return fillParam -> this.fill(fillParam, Tools.Coll.convertList(fillParam.getHistoryProcessInstanceUsers(), user -> {
                UserBasicDTO userInfo = new UserBasicDTO();
                userInfo.setId(user.getUserId());
                userInfo.setName(user.getUserName());
                userInfo.setAvatar(user.getUserAvatar());
                return userInfo;
            }));
        }
        // Executor rows are resolved when the lambda runs, not when suit is called, so UserApi is
        // queried on each fill.
        return fillParam -> this.fill(fillParam, this.resolveExecutors(fillParam.getExecutorEntities()));
    }

    /**
     * Resolves the approvers, or the reserve approvers when the approvers give nobody, to users
     * in executor order, each user once.
     */
    private List<UserBasicDTO> resolveExecutors(List<ApproveProcessExecutorDO> executorEntities) {
        // Reserve approvers are consulted only when the approver rows yield no user id at all.
        Set<String> userIds = this.resolveExecutors(executorEntities, ApproveExecutorCategoryEnum.APPROVAL);
        if (userIds.isEmpty()) {
            userIds = this.resolveExecutors(executorEntities, ApproveExecutorCategoryEnum.RESERVE_APPROVAL);
        }
        // UserApi is called only with a non-empty id list, copied from the set so its order is
        // kept.
        Map<String, UserBasicDTO> userMap = userIds.isEmpty() ? Map.of() : this.userApi.mapInfoByIds(BatchParam.build(new ArrayList<>(userIds))).getData();
        // Ids UserApi returns no info for are dropped and the rest keep the set's order. Example:
        // ids [u1, u2, u3] with info only for u1 and u3 give [u1, u3].
        return Tools.Coll.convertList(userIds, userMap::containsKey, userMap::get);
    }

    /**
     * A LinkedHashSet lets the first occurrence fix a user's position and collapses duplicates
     * across rows. Example: USER u1, then a DEPT holding u2 and u1, gives [u1, u2].
     */
    private Set<String> resolveExecutors(List<ApproveProcessExecutorDO> executorEntities, ApproveExecutorCategoryEnum category) {
        Set<String> userIds = new LinkedHashSet<>();
        // Rows of other categories are dropped, and the rest are resolved in sortOrder.
        Tools.Coll.sort(Tools.Coll.filter(executorEntities, executor -> category.name().equals(executor.getExecutorCategory())), ApproveProcessExecutorDO::getSortOrder)
                .forEach(executor -> {
                    // Executor types other than USER, DEPT, ROLE and POST contribute no users.
                    if (ApproveExecutorTypeEnum.USER.name().equals(executor.getExecutorType())) {
                        userIds.add(executor.getExecutorId());
                    } else if (ApproveExecutorTypeEnum.DEPT.name().equals(executor.getExecutorType())) {
                        userIds.addAll(this.userApi.listIdByDeptId(executor.getExecutorId()).getData());
                    } else if (ApproveExecutorTypeEnum.ROLE.name().equals(executor.getExecutorType())) {
                        userIds.addAll(this.userApi.listIdByRoleId(executor.getExecutorId()).getData());
                    } else if (ApproveExecutorTypeEnum.POST.name().equals(executor.getExecutorType())) {
                        userIds.addAll(this.userApi.listIdByPostId(executor.getExecutorId()).getData());
                    }
                });
        return userIds;
    }

    /**
     * Always sets the node's user list, even to an empty one, replacing any users the node held.
     */
    private void fill(ApproveProcessInstanceNodeFillParam fillParam, List<UserBasicDTO> users) {
        // The manager fallback applies only when the chosen source gave nobody and the node's
        // strategy is TO_MANAGER.
        if (users.isEmpty() && ApproveExecutorEmptyStrategyEnum.TO_MANAGER.equals(fillParam.getInstanceNode().getExecutorEmptyStrategy())) {
            users = Tools.Coll.filter(fillParam.getManagerUsers(), user -> true);
        }
        List<ApproveProcessInstanceUserDTO> instanceUsers = new ArrayList<>();
        for (UserBasicDTO user : users) {
            ApproveProcessInstanceUserDTO instanceUser = new ApproveProcessInstanceUserDTO();
            instanceUser.setNodeId(fillParam.getInstanceNode().getNodeId());
            instanceUser.setProcessInstanceNodeId(fillParam.getInstanceNode().getId());
            instanceUser.setUserId(user.getId());
            instanceUser.setUserName(user.getName());
            instanceUser.setUserAvatar(user.getAvatar());
            // Every filled user starts WAITING here, including those of the initiator node; submit
            // sets that node's users to END when saving.
            instanceUser.setStatus(ApproveProcessInstanceUserStatusEnum.WAITING.name());
            // Sort order counts from 1 within the node in list order, so the third user gets 3.
            instanceUser.setSortOrder(instanceUsers.size() + 1);
            instanceUsers.add(instanceUser);
        }
        fillParam.getInstanceNode().setUsers(instanceUsers);
    }
}
