// Stand-in for the framework SDK's role.
package com.dratador.framework.sdk.role.model;

import lombok.Data;

@Data
public class RoleDTO {

    private String id;

    private String name;
}
