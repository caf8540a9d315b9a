/*
 * Flattens the permission entries of process nodes into permission rows. Each row is linked to its
 * form, process and owning node, and gets a fresh id.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveProcessNodeDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveProcessPermissionDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessViewPermissionMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessViewPermissionRepository extends ServiceImpl<ApproveProcessViewPermissionMapper, ApproveProcessPermissionDO> {

    /**
     * Appends each node's converted permissions in node order, then in the order the node lists
     * them.
     */
    public Collection<ApproveProcessPermissionDO> entityBatchConvert(String formId, String processId, List<ApproveProcessNodeDTO> nodes) {
        List<ApproveProcessPermissionDO> result = new ArrayList<>();
        // The node id comes from the enclosing node DTO and not from the permission, so every
        // permission row points at the node it was listed under.
        nodes.forEach(node -> result.addAll(Tools.Coll.convertList(node.getPermissions(), permission -> {
            ApproveProcessPermissionDO entity = Tools.Bean.copy(permission, ApproveProcessPermissionDO.class);
            entity.setId(Tools.Id.uuid());
            entity.setFormId(formId);
            entity.setProcessId(processId);
            entity.setNodeId(node.getId());

            return entity;
        })));

        return result;
    }
}
