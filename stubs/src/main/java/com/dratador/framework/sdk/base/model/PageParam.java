// Stand-in for the framework SDK's paging parameters shared by the query DTOs.
package com.dratador.framework.sdk.base.model;

import lombok.Data;

@Data
public class PageParam {

    private Integer page = 1;

    private Integer rows = 10;
}
