// Stand-in for the platform menu service: the approve engine holds it but calls nothing on it.
package com.dratador.framework.sdk.platform;

import com.dratador.framework.sdk.menu.api.MenuApi;
import org.springframework.stereotype.Service;

@Service
public class MenuStandIn implements MenuApi {
}
