package com.dratador.platform.business.approve.service.filler;

import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceNodeDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceUserDTO;
import com.dratador.framework.sdk.user.model.UserBasicDTO;
import com.dratador.framework.sdk.user.model.UserDTO;
import com.dratador.platform.business.approve.entity.ApproveProcessExecutorDO;
import lombok.Data;

import java.util.List;

/**
 * What a filler needs to fill the users of one instance node.
 */
@Data
public class ApproveProcessInstanceNodeFillParam {

    /**
     * Fillers replace this node's user list.
     */
    private ApproveProcessInstanceNodeDTO instanceNode;

    /**
     * The executor rows of the node's process node; null when it has none.
     */
    private List<ApproveProcessExecutorDO> executorEntities;

    /**
     * The node's users in the current user's earlier submission of the form; null when there is none.
     */
    private List<ApproveProcessInstanceUserDTO> historyProcessInstanceUsers;

    /**
     * Used only when a node resolves no users and its empty strategy is TO_MANAGER.
     */
    private List<UserBasicDTO> managerUsers;

    /**
     * A null initiator leaves initiator-filled nodes without users.
     */
    private UserDTO initiatorUser;

    private String formData;
}
