// Stand-in for the framework SDK's drag request: the dragged node, the drop target and the drop position.
package com.dratador.framework.sdk.base.model;

import com.dratador.framework.sdk.enums.common.DragTargetPositionEnum;
import lombok.Data;

@Data
public class DragOrderParam {

    private String currentId;

    private String parentId;

    private String targetId;

    private String targetParentId;

    private DragTargetPositionEnum position;
}
