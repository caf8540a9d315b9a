// Stand-in for the framework SDK's executor, initiator and manager types.
package com.dratador.framework.sdk.enums.approve;

public enum ApproveExecutorTypeEnum {

    ALL("所有人"),
    USER("成员"),
    DEPT("部门"),
    ROLE("角色"),
    POST("岗位");

    public final String description;

    ApproveExecutorTypeEnum(String description) {
        this.description = description;
    }
}
