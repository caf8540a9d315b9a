// Stand-in for the framework SDK's user.
package com.dratador.framework.sdk.user.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserDTO extends UserBasicDTO {
}
