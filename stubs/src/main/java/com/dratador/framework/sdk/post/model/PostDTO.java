// Stand-in for the framework SDK's post.
package com.dratador.framework.sdk.post.model;

import lombok.Data;

@Data
public class PostDTO {

    private String id;

    private String name;
}
