// Stand-in for the framework SDK's department summary.
package com.dratador.framework.sdk.department.model;

import lombok.Data;

@Data
public class DeptBasicDTO {

    private String id;

    private String name;
}
